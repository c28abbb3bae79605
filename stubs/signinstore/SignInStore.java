// Stand-in for Google Sign-In's storage: the account a sign-in returned and the options it was
// asked with, kept in memory for the life of the process. Empty until a sign-in succeeds.
package signinstore;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class SignInStore {
    private static SignInStore instance;

    public GoogleSignInOptions savedOptions;
    /** The options of the sign-in screen opened last. */
    public GoogleSignInOptions requested;
    private GoogleSignInAccount account;

    private SignInStore() {
    }

    public static synchronized SignInStore getInstance(Context context) {
        if (instance == null) {
            instance = new SignInStore();
        }
        return instance;
    }

    public synchronized GoogleSignInAccount savedAccount() {
        return account;
    }

    public synchronized void save(GoogleSignInOptions options, GoogleSignInAccount account) {
        this.savedOptions = options;
        this.account = account;
    }
}
