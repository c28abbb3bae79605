// Stand-in for Google Sign-In's builder of the sign-in screen's intent, and its logger.
package r2;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import logging.Logger;
import signinstore.Cell;
import signinstore.SignInStore;

public final class k_2 {
    public static final Logger a = Cell.logger;

    private k_2() {
    }

    /** The intent that opens the sign-in screen for these options. */
    public static Intent a(Context context, GoogleSignInOptions options) {
        SignInStore store = SignInStore.getInstance(context);
        synchronized (store) {
            store.requested = options;
        }
        return new Intent("signin.SIGN_IN");
    }
}
