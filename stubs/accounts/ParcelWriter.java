// Stand-in for Google Sign-In's GoogleSignIn.getLastSignedInAccount.
package accounts;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import signinstore.SignInStore;

public final class ParcelWriter {
    private ParcelWriter() {
    }

    /** The account saved by the last sign-in, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return SignInStore.getInstance(context).savedAccount();
    }
}
