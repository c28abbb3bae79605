// Stand-in for Google Sign-In's GoogleSignInOptions.Builder.
package signin;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class SignInOptionsBuilder {
    private final GoogleSignInOptions base;
    private String serverClientId;

    public SignInOptionsBuilder(GoogleSignInOptions base) {
        this.base = base;
        this.serverClientId = base.n;
    }

    /** Asks for an id token for the given server client. */
    public void setServerClientId(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public GoogleSignInOptions build() {
        return new GoogleSignInOptions(base.c, base.d || serverClientId != null, base.e, serverClientId, base.X0());
    }
}
