/*
 * Plays whole games through Host with a signed-in account and reads zzn.recorded, keyed by account
 * id and achievement; unlocked ones show -1, stepped ones their steps so far.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.internal.games.zzn;

import database.DataRef;

import fennenia.xoglow.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import signinstore.SignInStore;

/** The player's wins unlock and step the Play Games achievements (TicTacToeGame.onGameOver). */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {
    /**
     * Clears the stored sign-in and earlier recorded calls, taps the main menu's sign-in icon and
     * answers with an account of this id.
     */
    private static Host signedIn(String id) throws Exception {
        SignInStore.getInstance(null).save(null, null);
        zzn.recorded.clear();
        Host host = new Host().start();
        host.tap(0, -0.82f);
        host.answer(GoogleSignInAccount.create(id, "Ann"));
        return host;
    }

    @Test
    public void onePlayerWinsUnlockVictoryAndAtHardTheHardOnes() throws Exception {
        Host host = signedIn("a1");
        // One Player, then Play at the default Easy level; a win unlocks victory and steps the
        // master achievement.
        host.tap(0, -0.1f);
        host.tap(0, -0.85f);
        host.win();
        assertEquals("{a1/achievement_tic_tac_toe_master=1, a1/achievement_victory=-1}", zzn.recorded.toString());

        host.back();
        host.tap(0, -0.1f);
        // Two presses of the right difficulty arrow go Easy, Medium, Hard, so this win also counts
        // toward the hard ones and steps master to 2.
        host.tap(0.275f, -0.55f);
        host.tap(0.275f, -0.55f);
        host.tap(0, -0.85f);
        host.win();
        assertEquals("{a1/achievement_hard_challenge_100_wins=1, a1/achievement_hard_challenge_10_wins=1, a1/achievement_hard_difficulty=-1,"
                + " a1/achievement_tic_tac_toe_master=2, a1/achievement_victory=-1}", zzn.recorded.toString());
    }

    @Test
    public void onlineWinUnlocksTheMultiplayerOnes() throws Exception {
        Host host = signedIn("a2");
        // Opens the online lobby and seeds room g1 with a 3 by 3 game from Bob. It joins that game
        // once two frames have shown it, then starts the game with a first turn before winning.
        host.tap(0, -0.55f);
        new DataRef("Rooms/g1").setValue(123L);
        new DataRef("Games/g1").setValue(Host.value("{user:u2,name:Bob,size:3,win:3,x:true}"));
        host.frames(2);
        host.tap(0.3f, 0.625f);
        new DataRef("GameLogs/g1/started").setValue(true);
        new DataRef("GameLogs/g1/lastTurn").setValue("x0");
        host.win();
        assertEquals("{a2/achievement_player_vs_player_100_wins=1, a2/achievement_player_vs_player_10_wins=1, a2/achievement_tic_tac_toe_master=1,"
                + " a2/achievement_victory=-1, a2/achievement_welcome_to_multiplayer=-1}", zzn.recorded.toString());
    }
}
