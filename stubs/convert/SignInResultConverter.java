// Stand-in for Google Sign-In's reading of results: the sign-in screen's answer as a SignInResult
// (the account it returned is saved), and the account of a result. toIntent makes the answer
// that the sign-in screen gives when the user picks an account.
package convert;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import signin.SignInResult;
import signinstore.SignInStore;

public final class SignInResultConverter {
    private static final String EXTRA_ACCOUNT = "googleSignInAccount";

    public static SignInResult fromIntent(Intent data) {
        Object extra = data == null ? null : data.getParcelableExtra(EXTRA_ACCOUNT);
        if (!(extra instanceof GoogleSignInAccount)) {
            return new SignInResult(null, Status.q);
        }
        GoogleSignInAccount account = (GoogleSignInAccount) extra;
        SignInStore store = SignInStore.getInstance(null);
        synchronized (store) {
            store.save(store.requested, account);
        }
        return new SignInResult(account, Status.m);
    }

    public static Intent toIntent(GoogleSignInAccount account) {
        return new Intent().putExtra(EXTRA_ACCOUNT, account);
    }

    public GoogleSignInAccount convert(SignInResult result) {
        return result.account;
    }
}
