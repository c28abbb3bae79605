/*
 * Drives the app through a Host under Robolectric to check three things: the settings dialog
 * changes GameSettings, the game then follows the vibration, animation and particle switches, and
 * the choices are written to a file named settings in the app's files directory. The restore
 * checks first reset the static GameSettings fields with defaults(), then rebuild them from the
 * file, either by starting a new Host or by constructing GameSettings. A file whose first field is
 * 2, rather than the 1 written here, leaves the defaults in place.
 */
package fennenia.xoglow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.game.GameSettings;
import app.game.Tiles;
import app.touch.TouchGLView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

/** The settings dialog, the game following its switches, and the settings file. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** The values a new process starts with. */
    static void defaults() {
        // GameSettings keeps these in static fields that outlive one Host, so each test sets them
        // before its first start.
        GameSettings.vibrationEnabled = GameSettings.animationsEnabled = GameSettings.particlesEnabled = true;
        GameSettings.themeIndex = 8;
        GameSettings.boardStyleIndex = 5;
        GameSettings.xStyleIndex = 0;
        GameSettings.oStyleIndex = 2;
    }

    /**
     * Orders the values as theme, X, O, board, then the three switches; the saved file puts the
     * board before X and O, so 7 11 3 6 here appears as 7 6 11 3 there.
     */
    static String chosen() {
        return GameSettings.themeIndex + " " + GameSettings.xStyleIndex + " " + GameSettings.oStyleIndex + " " + GameSettings.boardStyleIndex
                + " " + GameSettings.vibrationEnabled + " " + GameSettings.animationsEnabled + " " + GameSettings.particlesEnabled;
    }

    /** Two players: the opener takes the top row while the other answers in the middle row. */
    static void playRound(Host host) {
        host.tap(-0.33f, 0.43f);
        host.tap(-0.33f, 0.1f);
        host.tap(0, 0.43f);
        host.tap(0, 0.1f);
        host.tap(0.33f, 0.43f);
    }

    @Test
    public void settingsDialogChangesWhatTheGameDoesAndIsRestored() throws Exception {
        defaults();
        Host host = new Host().start();
        host.tap(0, -0.325f);
        host.tap(0, -0.85f);
        playRound(host);
        assertTrue(host.game().animations.visible); // the win line
        // After a win, a tap at (0, -0.49) yields particles while the particles switch is on; the
        // same tap after the switches are turned off yields none.
        host.tap(0, -0.49f);
        assertFalse(host.game().particles.isEmpty());

        // Opening the dialog vibrates for 50 ms because vibration is still on at this point.
        host.tap(0.46f, 0.9f); // the gear
        assertTrue(Tiles.active);
        assertEquals(1, Tiles.state);
        assertEquals(50, shadowOf(MainActivity.vibrator).getMilliseconds());
        host.tap(-0.275f, 0.4f);  // theme 8 -> 7
        host.tap(-0.275f, 0.24f); // X 0 -> 11
        host.tap(0.275f, 0.08f);  // O 2 -> 3
        host.tap(0.275f, -0.08f); // board 5 -> 6
        // These three taps turn off the vibration, animation and particle switches, as the false
        // false false in the check after closing shows.
        host.tap(0.26f, -0.26f);
        host.tap(0.26f, -0.42f);
        host.tap(0.26f, -0.58f);
        host.tap(0.38f, 0.64f); // close
        assertFalse(Tiles.active);
        assertEquals("7 11 3 6 false false false", chosen());
        // The leading 1 is the format number this reader accepts and Guest is the player name; the
        // rest of the line is not checked.
        String saved = new String(Files.readAllBytes(new File(TouchGLView.context.getFilesDir(), "settings").toPath()));
        assertTrue(saved, saved.startsWith("1 Guest false false false 7 6 11 3 "));

        // Clears the recorded vibration so the next reading reflects only the round played with
        // vibration off.
        ShadowVibrator.reset();
        playRound(host); // O opens after the rematch and wins
        assertEquals(1, host.game().oWins);
        assertEquals(0, shadowOf(MainActivity.vibrator).getMilliseconds());
        assertFalse(host.game().animations.visible);
        host.tap(0, -0.49f);
        assertTrue(host.game().particles.isEmpty());

        // A new Host start reads the file back over the defaults.
        defaults();
        new Host().start();
        assertEquals("7 11 3 6 false false false", chosen());

        GameSettings.playerName = "Ann Lee"; // a space in the name splits no field
        GameSettings.saveSettings();
        // Constructing GameSettings on its own also reloads the file.
        defaults();
        new GameSettings();
        assertEquals("Ann Lee", GameSettings.playerName);
        assertEquals("7 11 3 6 false false false", chosen());
        // Restores the name so the shared static field does not carry Ann Lee into later tests.
        GameSettings.playerName = "Guest";
    }

    @Test
    public void missingFileOrOtherVersionLeavesTheDefaults() throws Exception {
        defaults();
        new Host().start(); // no settings file
        assertEquals("8 0 2 5 true true true", chosen());
        // Same layout with a leading 2: read like the version 1 line it would set theme 3, but the
        // defaults stay.
        Files.write(new File(TouchGLView.context.getFilesDir(), "settings").toPath(), "2 Bob false false false 3 1 1 1 0 0 0".getBytes());
        new GameSettings();
        assertEquals("8 0 2 5 true true true", chosen());
    }
}
