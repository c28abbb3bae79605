package tasks;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.internal.games.zzn;

import accounts.ParcelWriter;
import app.game.GameSettings;
import games.AccountOptions;

/**
 * Achievement work posted to the UI thread: kind 0 unlocks achievement index, kind 1 adds one step
 * to it (GameSettings.getAchievementResId gives the id). Nothing is recorded while no account is
 * signed in.
 */
public final class GameTask implements Runnable {
    public final int index;
    public final int kind;

    public GameTask(int index, int kind) {
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void run() {
        GoogleSignInAccount account = ParcelWriter.getLastSignedInAccount(GameSettings.activity);
        if (account == null) {
            return;
        }
        zzn achievements = new zzn(GameSettings.activity, AccountOptions.forAccount(account));
        String id = GameSettings.activity.getString(GameSettings.getAchievementResId(index));
        if (kind == 0) {
            achievements.unlock(id);
        } else {
            achievements.increment(id, 1);
        }
    }
}
