package intents;

import android.content.Intent;
import app.game.GameSettings;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Opens a Play Games screen for a result: kind 2 the leaderboards (code 9013), 3 the achievements
 * (9014).
 */
public final class IntentLauncher implements OnSuccessListener<Intent> {
    public final int kind;

    public IntentLauncher(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSuccess(Intent intent) {
        GameSettings.activity.startActivityForResult(intent, 9011 + kind);
    }
}
