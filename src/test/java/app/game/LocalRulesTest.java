package app.game;

import static org.junit.Assert.assertEquals;

import fennenia.xoglow.Host;

import java.util.function.Consumer;
import java.util.function.IntSupplier;

import game.render.ToggleSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules local play rests on: the win and draw checks, and the menus' arrows at both ends. */
@RunWith(RobolectricTestRunner.class)
public class LocalRulesTest {
    /** Plays one update of a fresh two-player game of that size and win length on the given board; returns phase, scores, the win line and its angle. */
    static String check(Host host, int size, int win, String board) {
        TicTacToeGame game = host.game();
        game.start(3, size, win, 1);
        host.setBoard(board);
        game.update(0.033);
        StringBuilder line = new StringBuilder();
        for (Object cell : game.winningCells) line.append(((ToggleSprite) cell).rows).append(((ToggleSprite) cell).columns).append(' ');
        return TicTacToeGame.phase + " " + game.xWins + ":" + game.oWins + " " + line + (TicTacToeGame.phase == 2 && game.xWins + game.oWins > 0 ? (int) game.winLineAngle : "");
    }

    @Test
    public void aLineOfTheWinLengthWinsInEachDirection() throws Exception {
        Host host = new Host().start();
        assertEquals("2 1:0 10 11 12 13 0", check(host, 5, 4, "...../XXXX./OOO../...../....."));
        assertEquals("2 0:1 01 11 21 31 90", check(host, 5, 4, ".O.../XO.../XO.../XO.../....."));
        assertEquals("2 1:0 00 11 22 33 45", check(host, 5, 4, "XOO../.X.../.OX../...X./....."));
        assertEquals("2 0:1 40 31 22 13 315", check(host, 5, 4, "...../XXXO./..O../.O.../O...X"));
        assertEquals("1 0:0 ", check(host, 5, 4, "XXX../OOO../...../...../.....")); // shorter than the win length
    }

    @Test
    public void aLongerLineWinsFromALaterCellAndAFullBoardIsADraw() throws Exception {
        Host host = new Host().start();
        assertEquals("2 1:0 01 02 03 0", check(host, 4, 3, "XXXX/OO../O.../...."));
        assertEquals("2 1:0 12 13 14 0", check(host, 5, 3, "OO.../XXXXX/O..../O..../....."));
        assertEquals("2 0:0 ", check(host, 3, 3, "XOX/XOO/OXX"));
    }

    /** Steps the size (+1 / -1) and win length (+2 / -2) with the menu's arrows; returns "size:win" after each step. */
    static String arrows(IntSupplier size, IntSupplier win, Consumer<Boolean> sizeArrow, Consumer<Boolean> winArrow, int... steps) {
        StringBuilder sb = new StringBuilder();
        for (int step : steps) {
            if (Math.abs(step) == 1) sizeArrow.accept(step > 0);
            else winArrow.accept(step > 0);
            sb.append(size.getAsInt()).append(':').append(win.getAsInt()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void menuArrowsWrapAndClampAtBothEnds() throws Exception {
        Host host = new Host().start();
        OnePlayerMenu one = host.renderer.screenRenderer.onePlayerMenu;
        TwoPlayerMenu two = host.renderer.screenRenderer.twoPlayerMenu;
        int[] steps = {2, -2, -1, 2, -2, -2, -2, 1, 1, -2, -2, 2, 2, 1, 2, 2, -2, -2, 1, 1, 1, 1, 1};
        String walk = "3:3 3:3 12:6 12:6 12:5 12:4 12:4 3:3 4:4 4:3 4:3 4:4 4:4 5:4 5:5 5:5 5:4 5:4 6:5 7:5 8:5 9:5 10:6";
        assertEquals(walk, arrows(() -> one.boardSize, () -> one.winLength, one::changeBoardSize, one::adjustWinLength, steps));
        assertEquals(walk, arrows(() -> two.boardSize, () -> two.winLength, two::changeBoardSize, two::adjustWinLength, steps));
        assertEquals(10 * 10, one.boardPreview.cells.size()); // the example board is laid out again

        // Difficulty arrows, through the menu screen: Easy, left wraps to Hard, right wraps to Easy.
        host.tap(0, -0.1f);
        StringBuilder levels = new StringBuilder(one.difficultyLabel.text);
        for (float x : new float[] {-0.275f, -0.275f, 0.275f, 0.275f, 0.275f}) {
            host.tap(x, -0.55f);
            levels.append(' ').append(one.difficultyLabel.text).append(one.difficultyLevel);
        }
        assertEquals("Easy Hard3 Medium2 Hard3 Easy1 Medium2", levels.toString());
        host.tap(0, -0.85f); // Play takes the menu's choice
        TicTacToeGame game = host.game();
        assertEquals("10 6 2", game.boardSize + " " + game.winLength + " " + game.bot.difficulty);
        assertEquals(100, game.grid.size());
    }
}
