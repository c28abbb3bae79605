package app.auth;

import app.game.GameSettings;
import app.game.OnlineGame;
import auth.AccountResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import profile.AccountPayload;

/**
 * The end of the Firebase sign-in: online play is allowed (signInState 1) under the user's id, or
 * sign-in failed (3).
 */
public final class AuthCompleteListener implements OnCompleteListener<AccountResult> {
    public AuthCompleteListener(int kind) {
    }

    @Override
    public void onComplete(Task<AccountResult> task) {
        if (task.isSuccessful()) {
            OnlineGame.userId = ((AccountPayload) task.getResult()).data.uid;
            GameSettings.signInState = 1;
        } else {
            GameSettings.signInState = 3;
        }
    }
}
