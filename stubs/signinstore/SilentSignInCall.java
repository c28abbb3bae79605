// Stand-in for Google Sign-In's silent sign-in call: the account saved by an earlier sign-in gets
// a fresh id token; with none saved it fails with status 4 (sign-in required).
package signinstore;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.d_2;

import signin.SignInResult;

public final class SilentSignInCall extends d_2 {
    private final Context context;
    private final GoogleSignInOptions options;

    public SilentSignInCall(GoogleApiClient client, Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public void run() {
        SignInStore store = SignInStore.getInstance(context);
        GoogleSignInAccount saved = store.savedAccount();
        if (saved == null) {
            setResult(new SignInResult(null, new Status(4, null)));
        } else {
            GoogleSignInAccount account = GoogleSignInAccount.create(saved.id, saved.displayName);
            store.save(options, account);
            setResult(new SignInResult(account, Status.m));
        }
    }
}
