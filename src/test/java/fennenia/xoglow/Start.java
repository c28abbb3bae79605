package fennenia.xoglow;

import java.nio.file.Files;
import java.nio.file.Paths;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.game.OnlineGame;

import database.DataRef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app as its host would and plays the script named by -Dscript, one step a
 * line, printing what the screen shows after each step. Run: mvn -B test -Dtest=Start -Dscript=FILE
 * Steps: tap X Y | back | wait SECONDS | signin ID NAME (answers the open sign-in screen with that
 * account; without ID and NAME it fails) | screen (closes an open Play Games screen) |
 * db PATH VALUE (another player's write; $game stands for the current game's id) | offline (this client's disconnect hooks fire).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        Host host = new Host().start();
        System.out.println("start: " + host.show());
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            String[] w = line.trim().replace("$game", String.valueOf(OnlineGame.gameId)).split("\\s+");
            switch (w[0]) {
                case "tap": host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                case "back": host.back(); break;
                case "wait": host.waitSeconds(Double.parseDouble(w[1])); break;
                case "signin": host.answer(w.length > 2 ? GoogleSignInAccount.create(w[1], w[2]) : null); break;
                case "screen": host.answer(null); break;
                case "db": new DataRef(w[1]).setValue(Host.value(w.length > 2 ? w[2] : "null")); host.frames(2); break;
                case "offline": DataRef.fireDisconnectHooks(); host.frames(2); break;
                default: continue;
            }
            System.out.println(line.trim() + ": " + host.show());
        }
    }
}
