// Stand-in for Google Sign-In's GoogleSignInClient.
package signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

import convert.SignInResultConverter;
import signinstore.SignInStore;

public final class SignInClient {
    public static final SignInResultConverter resultConverter = new SignInResultConverter();

    private final Activity activity;
    private final GoogleSignInOptions options;

    public SignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public GoogleApiClient asGoogleApiClient() {
        return new GoogleApiClient();
    }

    public Context getApplicationContext() {
        return activity.getApplicationContext();
    }

    public GoogleSignInOptions getApiOptions() {
        return options;
    }

    /** Forgets the saved account. */
    public void signOut() {
        SignInStore.getInstance(activity).save(null, null);
    }

    /**
     * How this device signs in: 4, through the sign-in screen (which the run answers) and the
     * silent call. 3 would be a device with only the fallback screen and no silent sign-in.
     */
    public int signInMode() {
        return 4;
    }
}
