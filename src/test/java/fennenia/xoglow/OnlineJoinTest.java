/*
 * Plays the joining side of an online game against a database written directly by the test. A join
 * into a listed game with no Rooms entry fails at once with a toast; a join the creator never
 * answers is given up when the expiry task runs; a join the creator starts becomes a game where
 * this side is O and the creator moves first. read and write are OnlineTest's helpers: read takes
 * the value a listener sees at once, write sets a value and runs two frames.
 */
package fennenia.xoglow;

import static fennenia.xoglow.OnlineTest.read;
import static fennenia.xoglow.OnlineTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.board.StatusOverlay;
import app.game.ExpiryTask;
import app.game.OnlineGame;
import app.game.Renderer;

import database.DataRef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Joining another player's game. One test in its own class: a join leaves a 10 s timer running,
 * which would reach into a later test of the same process.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineJoinTest {
    @Test
    public void joinWaitsForTheCreatorAndAGoneGameEndsInAToast() throws Exception {
        Host host = OnlineTest.lobby("Alice");
        new DataRef("Games/gone").setValue(Host.value("{user:u2,name:Bob,size:3,win:3,x:true}"));
        // (0.3, 0.625) is the first lobby entry's Join.
        host.tap(0.3f, 0.625f);
        assertEquals("Game no longer exist", ShadowToast.getTextOfLatestToast());
        assertFalse(StatusOverlay.connecting);
        // No Opponent entry is written for a game that is gone.
        assertNull(read("Opponent/gone"));
        new DataRef("Games/gone").setValue(null);

        // The creator never answers: after 10 s the join gives up and the stale game is deleted.
        new DataRef("Rooms/g0").setValue(System.currentTimeMillis());
        new DataRef("Games/g0").setValue(Host.value("{user:u3,name:Carl,size:3,win:3,x:true}"));
        host.tap(0.3f, 0.625f);
        assertTrue(StatusOverlay.connecting);
        // The 10 s timer's task is run by hand instead of waiting the time out.
        new ExpiryTask().run();
        host.frames(2);
        assertFalse(StatusOverlay.connecting);
        assertEquals("Game no longer exist", ShadowToast.getTextOfLatestToast());
        assertNull(read("Games/g0"));
        assertNull(read("Opponent/g0"));
        // A started flag for the abandoned game no longer pulls this side into it; it stays on the
        // lobby, screen 2.
        write(host, "GameLogs/g0/started", true);
        assertEquals(2, Renderer.screen);

        new DataRef("Rooms/g1").setValue(System.currentTimeMillis());
        new DataRef("Games/g1").setValue(Host.value("{user:u2,name:Bob,size:5,win:4,x:true}"));
        host.tap(0.3f, 0.625f);
        assertTrue(StatusOverlay.connecting);
        // Joining writes this user's id as the game's opponent, then waits for the creator to set
        // started.
        assertEquals(OnlineGame.userId, read("Opponent/g1"));
        assertEquals(2, Renderer.screen);

        write(host, "GameLogs/g1/started", true);
        assertFalse(StatusOverlay.connecting);
        // The game takes size 5 and win length 4 from the listing, and the joiner plays o.
        assertTrue(host.show(), host.show().startsWith("screen=1 dialog=- board=...../...../...../...../..... score=0:0 status=Opponent's turn me=o"));
        assertEquals(4, host.game().winLength);
        // A move is the player letter and a cell index: x12 on a 5x5 board is row 2, column 2, the
        // centre.
        write(host, "GameLogs/g1/lastTurn", "x12");
        assertEquals("Your turn", host.status());
        OnlineTest.cell(host, 0);
        // This side's tap at cell 0 is written back as o0.
        assertEquals("o0", read("GameLogs/g1/lastTurn"));
        assertEquals("O..../...../..X../...../.....", host.board());
    }
}
