// Stand-in for Google Sign-In's silent sign-in call. It runs only when no saved account is
// eligible (none, or its token expires within 300 s): with no Google server to renew a token, the
// saved account is forgotten and the call fails with status 4 (sign-in required).
package signinstore;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.d_2;

import signin.SignInResult;

public final class SilentSignInCall extends d_2 {
    private final Context context;

    public SilentSignInCall(GoogleApiClient client, Context context, GoogleSignInOptions options) {
        this.context = context;
    }

    @Override
    public void run() {
        SignInStore.getInstance(context).save(null, null);
        setResult(new SignInResult(null, new Status(4, null)));
    }
}
