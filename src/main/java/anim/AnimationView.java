package anim;

import app.game.GameSettings;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.internal.games.zzay;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import games.AccountOptions;
import signin.SignInClient;
import tasks.UiTask;

/**
 * The end of the silent sign-in that MainActivity.onResume starts: on success the same steps as a
 * sign-in from the sign-in screen, without changing the screen; on failure sign-in has failed (3).
 */
public final class AnimationView implements OnCompleteListener<GoogleSignInAccount> {
    public AnimationView(SignInClient client, int kind) {
    }

    @Override
    public void onComplete(Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            GoogleSignInAccount account = task.getResult();
            GameSettings.firebaseAuthWithGoogle(account);
            new zzay(GameSettings.activity, AccountOptions.forAccount(account)).setViewForPopups(GameSettings.dummyView);
            GameSettings.activity.runOnUiThread(new UiTask(4));
        } else {
            GameSettings.signInState = 3;
        }
    }
}
