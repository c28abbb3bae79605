/*
 * Drives the whole app through Host under Robolectric to play local games: one player against the
 * bot, two players on one device, and the back key on each screen. Taps are in GL units, so the
 * constants name the columns and rows of the 3x3 grid's cells and the height of the rematch
 * button; board strings list rows split by '/' with X, O and '.' for empty. Screens are read from
 * the static Renderer.screen: 5 is the main menu, 4 and 3 the one- and two-player menus, 1 the
 * game.
 */
package fennenia.xoglow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.game.Renderer;
import app.game.TicTacToeGame;
import app.game.Tiles;
import app.touch.TouchGLView;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Local play through the app as it starts: one player against the bot, two players, the back key. */
@RunWith(RobolectricTestRunner.class)
public class LocalPlayTest {
    /**
     * Cell centres: LEFT, MID and RIGHT are columns, TOP, CENTRE and BOTTOM rows, so a tap at
     * (LEFT, TOP) puts a mark at index 0, as in "X../.../...".
     */
    static final float LEFT = -0.33f, MID = 0f, RIGHT = 0.33f, TOP = 0.43f, CENTRE = 0.1f, BOTTOM = -0.22f;
    /**
     * Height of the button shown once a round ends.
     */
    static final float REMATCH = -0.49f;

    /**
     * Counts a mark by how much the string shrinks when it is removed: "XO./.O./..." is 11 long
     * and 9 without O, so O counts 2.
     */
    static int count(String board, char mark) {
        return board.length() - board.replace(String.valueOf(mark), "").length();
    }

    @Test
    public void onePlayerAgainstTheBot() throws Exception {
        Host host = new Host().start();
        // The main menu's one-player button opens screen 4; the tap at y -0.85 below is its Play.
        host.tap(0, -0.1f);
        assertEquals(4, Renderer.screen);
        host.game().random.setSeed(0); // the side drawn at Play is then X
        host.tap(0, -0.85f);
        assertEquals(1, Renderer.screen);
        assertEquals(1, TicTacToeGame.mode);
        assertTrue(TicTacToeGame.startsWithX);
        host.tap(LEFT, TOP);
        assertEquals("X../.../...", host.board());
        // The bot has not answered within one second but has by 1.3 s, so its delay falls in
        // between.
        host.waitSeconds(1.0);
        assertEquals(0, count(host.board(), 'O'));
        host.waitSeconds(0.3);
        assertEquals(1, count(host.board(), 'O'));

        // Forces a position in which X's next tap at the right end of the top row completes it.
        host.setBoard("XX./OO./...");
        host.tap(RIGHT, TOP);
        // X's win gives 1:0 and phase 2, the end-of-round state in which the status line offers a
        // rematch.
        assertEquals("1:0", host.game().xWins + ":" + host.game().oWins);
        assertEquals(2, TicTacToeGame.phase);
        assertEquals("Rematch", host.status());

        host.tap(0, REMATCH);
        // Rematch clears the board and returns to phase 1 but keeps the score.
        assertEquals(".../.../...", host.board());
        assertEquals(1, TicTacToeGame.phase);
        assertEquals("1:0", host.game().xWins + ":" + host.game().oWins);
        host.waitSeconds(1.3); // the player won, so the bot opens
        assertEquals(1, count(host.board(), 'O'));

        // The game's back button: the leave dialog during a round (No goes back to it), the main menu after one.
        host.tap(-0.46f, 0.9f);
        assertEquals(3, Tiles.state);
        assertTrue(Tiles.active);
        host.tap(0.2f, -0.09f);
        assertFalse(Tiles.active);
        assertEquals(1, Renderer.screen);
        // Ending the round here sets up the other case of the same back button.
        host.setBoard("XX./OO./...");
        host.tap(RIGHT, TOP);
        assertEquals(2, host.game().xWins);
        host.tap(-0.46f, 0.9f);
        assertFalse(Tiles.active);
        assertEquals(5, Renderer.screen);
    }

    @Test
    public void twoPlayersAlternateAndTakeTurnsToOpen() throws Exception {
        Host host = new Host().start();
        // The main menu's two-player button, at y -0.325, opens screen 3; mode 3 is local play for
        // two.
        host.tap(0, -0.325f);
        assertEquals(3, Renderer.screen);
        host.tap(0, -0.85f);
        assertEquals(3, TicTacToeGame.mode);
        host.tap(LEFT, TOP);
        host.tap(MID, CENTRE);
        host.tap(MID, TOP);
        host.tap(RIGHT, BOTTOM);
        // In mode 3 each tap alternates X and O; X's next tap at (RIGHT, TOP) completes the top
        // row.
        assertEquals("XX./.O./..O", host.board());
        host.tap(RIGHT, TOP);
        assertEquals("1:0", host.game().xWins + ":" + host.game().oWins);

        host.tap(0, REMATCH);
        host.tap(LEFT, TOP);
        // The loser of the last round opens the next: after X won, the first tap places O.
        assertEquals("O../.../...", host.board());
        host.tap(LEFT, CENTRE);
        host.tap(MID, TOP);
        host.tap(MID, CENTRE);
        host.tap(RIGHT, TOP);
        // O takes the top row, so the score goes to 1:1.
        assertEquals("1:1", host.game().xWins + ":" + host.game().oWins);

        host.tap(0, REMATCH);
        host.tap(MID, CENTRE);
        // X lost the second round, so X opens the third.
        assertEquals(".../.X./...", host.board());
        assertEquals("1:1", host.game().xWins + ":" + host.game().oWins);

        // A gesture the system cancels releases its finger and places no mark.
        host.touch(MotionEvent.ACTION_DOWN, LEFT, TOP);
        host.touch(MotionEvent.ACTION_CANCEL, LEFT, TOP);
        // The cancelled pointer ends in phase 4, no cell stays selected and the board is
        // unchanged.
        assertEquals(4, TouchGLView.pointers.get(0).phase);
        assertNull(host.game().selectedCell);
        assertEquals(".../.X./...", host.board());
    }

    @Test
    public void backKeyOnEachScreen() throws Exception {
        // Back on the main menu opens dialog 4, whose Yes at the end of this test finishes the
        // app; a second back closes it.
        Host host = new Host().start();
        host.back();
        assertEquals(4, Tiles.state);
        assertTrue(Tiles.active);
        host.back(); // an open dialog closes
        assertFalse(Tiles.active);
        host.back();
        // In these dialogs (0.2, -0.09) is No and (-0.2, -0.09) is Yes.
        host.tap(0.2f, -0.09f); // No
        assertFalse(Tiles.active);
        assertEquals(5, Renderer.screen);

        host.tap(0, -0.1f);
        // Back from either setup menu returns to the main menu without a dialog.
        host.back();
        assertEquals(5, Renderer.screen);
        host.tap(0, -0.325f);
        host.back();
        assertEquals(5, Renderer.screen);

        host.tap(0, -0.325f);
        host.tap(0, -0.85f);
        host.tap(LEFT, TOP);
        host.back(); // during a round: the leave dialog
        assertEquals(3, Tiles.state);
        assertTrue(Tiles.active);
        host.tap(0.2f, -0.09f);
        assertEquals(1, Renderer.screen);
        host.back();
        // Yes in the leave dialog ends the round and returns to the main menu.
        host.tap(-0.2f, -0.09f);
        assertEquals(5, Renderer.screen);

        host.tap(0, -0.325f);
        host.tap(0, -0.85f);
        host.setBoard("XX./OO./...");
        host.tap(RIGHT, TOP);
        assertEquals(2, TicTacToeGame.phase);
        host.back(); // after a round: the main menu
        assertFalse(Tiles.active);
        assertEquals(5, Renderer.screen);

        host.back();
        host.tap(-0.2f, -0.09f); // Yes: saves and finishes
        assertTrue(host.activity.isFinishing());
        // Yes saves the settings file before finishing, so it exists in the files directory.
        assertTrue(new java.io.File(host.activity.getFilesDir(), "settings").exists());
    }
}
