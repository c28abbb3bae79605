/*
 * Plays online games as the creator, with the test acting as the second client by writing the
 * shared database through DataRef. The helpers build each test's start in order: lobby signs in
 * and opens the lobby on an emptied database, started creates a 3x3 game and writes a joiner,
 * xWins plays a won round. Moves travel through GameLogs/<id>/lastTurn as a letter and a cell
 * index, such as x0 or o4, and flags for rematch and disconnect sit under the same game log. The
 * tests cover the lobby list, creating and abandoning games, turns, rematches, leaving,
 * disconnecting, cleanup of old rooms and guest names.
 */
package fennenia.xoglow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import app.board.StatusOverlay;
import app.game.OnlineGame;
import app.game.Renderer;
import app.game.TicTacToeGame;
import app.game.Tiles;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import database.DataRef;

import game.render.ToggleSprite;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import signinstore.SignInStore;

/** Online play as the creator of the game; the other player is a second client writing the database. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    /** Signs in from the main menu with a new account of that name and opens the lobby; the creator's coin gives it X. */
    static Host lobby(String name) throws Exception {
        SignInStore.getInstance(null).save(null, null);
        // A fresh server: an earlier test's hooks and data are gone.
        DataRef.fireDisconnectHooks();
        new DataRef("").setValue(null);
        Host host = new Host().start();
        // Fixes every draw the game makes: nextBoolean always true and nextInt always 1.
        OnlineGame.random = new Random() {
            @Override public boolean nextBoolean() { return true; }
            @Override public int nextInt(int n) { return 1; }
        };
        // Sign-in from the main menu; answer returns the account as the sign-in result, and the
        // tap at -0.55 then opens the lobby.
        host.tap(0, -0.82f);
        host.answer(GoogleSignInAccount.create("u1", name));
        host.tap(0, -0.55f);
        return host;
    }

    static Object read(String path) {
        Object[] value = new Object[1];
        // The listener runs before addValueListener returns, as these tests' reads show, so
        // value[0] holds the current value, or null for an empty path.
        new DataRef(path).addValueListener(v -> value[0] = v);
        return value[0];
    }

    /** The other client's write. */
    static void write(Host host, String path, Object value) {
        // $game becomes the current game id, and two frames let the app react before the caller
        // checks.
        new DataRef(path.replace("$game", OnlineGame.gameId)).setValue(value);
        host.frames(2);
    }

    static void cell(Host host, int i) {
        ToggleSprite c = (ToggleSprite) host.game().grid.get(i);
        // Taps the cell's own centre, read from its sprite, so any board size works.
        host.tap(c.x, c.y);
    }

    /** Creates a 3x3 game from the lobby and lets a second client join it. */
    static Host started() throws Exception {
        Host host = lobby("Alice");
        // In the lobby -0.85 is Create, opening dialog 5, and -0.3 confirms it.
        host.tap(0, -0.85f);
        host.tap(0, -0.3f);
        // Writing an opponent id is what a joiner does; the creator then starts the game.
        write(host, "Opponent/$game", "u2");
        return host;
    }

    /** X (here) takes the top row while O (there) takes 4 and 8. */
    static void xWins(Host host) {
        // X at 0, 1 and 2 completes the top row, while O's 4 and 8 block none of it.
        cell(host, 0);
        write(host, "GameLogs/$game/lastTurn", "o4");
        cell(host, 1);
        write(host, "GameLogs/$game/lastTurn", "o8");
        cell(host, 2);
    }

    @Test
    public void lobbyListsGamesScrollsAndBackLeaves() throws Exception {
        Host host = lobby("Alice");
        assertEquals(2, Renderer.screen);
        assertEquals("Hello, Alice", ShadowToast.getTextOfLatestToast());
        // With the lobby loaded and empty, the list shows its empty label followed by Create.
        assertTrue(host.show().contains("games=No created games Create"));
        for (int i = 1; i <= 8; i++) {
            // Eight games of sizes 3 to 10; the first belongs to this user, so it shows (You) and
            // offers no Join.
            new DataRef("Games/g" + i).setValue(Host.value("{user:" + (i == 1 ? OnlineGame.userId : "u" + i) + ",name:" + (i == 1 ? "Alice" : "P" + i) + ",size:" + (i + 2) + ",win:3,x:true}"));
        }
        host.frames(2);
        assertTrue(host.show(), host.show().contains("games=[Alice(You) 3x3 win3][P2 4x4 win3 Join]"));
        assertEquals(8, host.renderer.screenRenderer.lobbyScreen.lobbyState.games.size());
        host.tap(0.3f, 0.625f);
        assertFalse("no join into one's own game", StatusOverlay.connecting);

        // Drag the list up by 0.8: it stops where the last game shows, and a tap there picks it.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 9; i++) {
            float y = 0.1f * i;
            // Ten events at y 0 to 0.9 in steps of 0.1: DOWN, eight MOVEs, UP, each followed by
            // two frames.
            host.activity.mainView.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : i == 9 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, Host.WIDTH / 2f, Host.HEIGHT * (1f - y) / 2f, 0));
            host.frames(2);
        }
        // The finger moved 0.8, yet the offset is clamped at -0.5.
        assertEquals(-0.5f, host.renderer.screenRenderer.lobbyScreen.lobbyState.offsetY, 1e-4);
        host.tap(0.3f, -0.625f);
        // The bottom entry is g8, which has no Rooms entry, so the join fails with the toast.
        assertEquals("g8", OnlineGame.gameId);
        assertEquals("Game no longer exist", ShadowToast.getTextOfLatestToast());

        host.back();
        assertEquals(5, Renderer.screen);
        new DataRef("Games/g9").setValue(Host.value("{user:u9,name:P9,size:3,win:3,x:true}"));
        // Once the lobby is left, the list no longer follows the database: a new game is not
        // added.
        assertTrue(OnlineGame.lobbyGames.isEmpty());
    }

    @Test
    public void createListsTheGameBackDeletesItAndAJoinerStartsIt() throws Exception {
        Host host = lobby("Alice");
        host.tap(0, -0.85f);
        host.tap(0.275f, 0.15f);
        host.tap(-0.275f, -0.05f);
        // The dialog shows the chosen size and win length before it is confirmed.
        assertTrue(host.show(), host.show().contains("dialog=5 create=4x4 win3"));
        host.tap(0, -0.3f);
        String id = OnlineGame.gameId;
        // A listing with the creator's name, size, id, win length and x flag appears under
        // Games/<id>.
        assertEquals(Host.value("{name:Alice,size:4,user:" + OnlineGame.userId + ",win:3,x:true}"), read("Games/" + id));
        // Dialog 2 is the waiting dialog, whose label is a row of dots that grows: one at first,
        // two after 0.6 s.
        assertTrue(host.show(), host.show().contains("dialog=2 . games=[Alice(You) 4x4 win3] Create"));
        host.waitSeconds(0.6);
        assertTrue(host.show().contains("dialog=2 .."));
        // Backing out of the wait removes the listing and both room entries.
        host.back();
        assertFalse(Tiles.active);
        assertNull(read("Games/" + id));
        assertNull(read("RoomData/" + id));
        assertNull(read("Rooms/" + id));

        // A joiner that gave waiting up deleted the game: the creator stops waiting.
        host.tap(0, -0.85f);
        host.tap(0, -0.3f);
        // Deleting RoomData is how a joiner gives up, so the creator closes its dialog with a
        // toast.
        write(host, "RoomData/$game", null);
        assertFalse(Tiles.active);
        assertEquals("Game no longer exist", ShadowToast.getTextOfLatestToast());
        assertNull(read("Games/" + OnlineGame.gameId));

        host.tap(0, -0.85f);
        host.tap(0, -0.3f);
        id = OnlineGame.gameId;
        write(host, "Opponent/" + id, "u2");
        // Once an opponent is written, the creator marks the game started and removes its listing.
        assertEquals(Boolean.TRUE, read("GameLogs/" + id + "/started"));
        assertNull(read("Games/" + id));
        // The creator plays x and moves first on the 4x4 board chosen earlier.
        assertTrue(host.show(), host.show().startsWith("screen=1 dialog=- board=..../..../..../.... score=0:0 status=Your turn me=x"));
        assertEquals(3, host.game().winLength);
    }

    @Test
    public void movesGoBothWaysAndTheWinIsSeenOnBothSides() throws Exception {
        Host host = started();
        // A tap writes x0 and hands the turn over.
        cell(host, 0);
        assertEquals("x0", read("GameLogs/" + OnlineGame.gameId + "/lastTurn"));
        assertEquals("Opponent's turn", host.status());
        cell(host, 3);
        assertEquals("not this side's turn", "X../.../...", host.board());
        // The opponent's o4 appears on the board and returns the turn.
        write(host, "GameLogs/$game/lastTurn", "o4");
        assertEquals("X../.O./...", host.board());
        assertEquals("Your turn", host.status());
        cell(host, 1);
        write(host, "GameLogs/$game/lastTurn", "o8");
        cell(host, 2);
        assertEquals("x2", read("GameLogs/" + OnlineGame.gameId + "/lastTurn"));
        assertEquals(2, TicTacToeGame.phase);
        assertEquals(1, host.game().xWins);
        assertEquals("Rematch", host.status());
    }

    @Test
    public void rematchResetsOnlyWhenBothAsk() throws Exception {
        Host host = started();
        // After X's win, O asks for a rematch first; the board stays as it is until this side asks
        // too.
        xWins(host);
        write(host, "GameLogs/$game/Rematch/o", true);
        assertEquals("XXX/.O./..O", host.board());
        host.tap(0, -0.49f);
        assertEquals(".../.../...", host.board());
        // After the reset this side's flag is written back as false; the other client clears its
        // own next.
        assertEquals(Boolean.FALSE, read("GameLogs/" + OnlineGame.gameId + "/Rematch/x"));
        write(host, "GameLogs/$game/Rematch/o", false);

        // O opens the second round and fills the board last: a draw on both sides.
        assertEquals("Opponent's turn", host.status());
        // Even indexes are O's moves, written by the other client, since O lost and opens; O's
        // last move fills the board.
        int[] moves = {4, 0, 2, 6, 3, 5, 1, 7, 8};
        for (int i = 0; i < moves.length; i++) {
            if (i % 2 == 0) write(host, "GameLogs/$game/lastTurn", "o" + moves[i]);
            else cell(host, moves[i]);
        }
        // No line of three, so the round is a draw and the score stays 1:0.
        assertEquals("XOO/OOX/XXO", host.board());
        assertEquals(2, TicTacToeGame.phase);
        assertEquals("1:0", host.game().xWins + ":" + host.game().oWins);
        host.tap(0, -0.49f);
        // This side asked first, so it waits until O's flag arrives.
        assertEquals("Waiting for opponent...", host.status());
        write(host, "GameLogs/$game/Rematch/o", true);
        assertEquals(".../.../...", host.board());
        assertEquals(1, TicTacToeGame.phase);
    }

    @Test
    public void leavingTellsTheOtherSideAndTheBotTakesOverWhenTheyLeave() throws Exception {
        Host host = started();
        xWins(host);
        // Back after the round leaves the game and writes this side's DC flag.
        host.back();
        assertEquals(5, Renderer.screen);
        assertEquals(Boolean.TRUE, read("GameLogs/" + OnlineGame.gameId + "/DC/x"));

        host.tap(0, -0.55f);
        host.tap(0, -0.85f);
        host.tap(0, -0.3f);
        write(host, "Opponent/$game", "u2");
        cell(host, 0);
        // The opponent's DC flag: from here the bot plays O's turns.
        write(host, "GameLogs/$game/DC/o", true);
        assertEquals("Opponent's turn", host.status());
        for (int i = 1; i < 9 && TicTacToeGame.phase == 1; i++) {
            // Each pass waits 3 s for the bot's move before tapping the next cell, and the loop
            // ends as soon as the round does.
            host.waitSeconds(3);
            cell(host, i);
        }
        assertTrue(host.board(), host.board().contains("O"));
        assertEquals("Opponent left", host.status());
        host.tap(0, -0.49f);
        assertEquals("no rematch without the opponent", 2, TicTacToeGame.phase);
    }

    @Test
    public void ownDisconnectShowsConnectionLostAndDropsAWaitingGame() throws Exception {
        Host host = lobby("Alice");
        host.tap(0, -0.85f);
        host.tap(0, -0.3f);
        String waiting = OnlineGame.gameId;
        // A dropped connection runs the disconnect hooks, and a game still waiting for a joiner
        // loses its listing and room.
        DataRef.fireDisconnectHooks();
        host.frames(2);
        assertNull(read("Games/" + waiting));
        assertNull(read("Rooms/" + waiting));

        host.tap(0, -0.85f);
        host.tap(0, -0.3f);
        write(host, "Opponent/$game", "u2");
        // During a started game the hooks write this side's DC flag, and the status shows the lost
        // connection.
        DataRef.fireDisconnectHooks();
        host.frames(2);
        assertEquals(Boolean.TRUE, read("GameLogs/" + OnlineGame.gameId + "/DC/x"));
        assertEquals("Connection lost", host.status());
    }

    @Test
    public void gamesOlderThanAnHourAreCleanedAtMostOnceAnHour() throws Exception {
        Host host = lobby("Alice");
        long hour = 3600000L, now = System.currentTimeMillis();
        // Stamped two hours back, beyond the one-hour age limit; the room stamped now must
        // survive.
        new DataRef("Rooms/old").setValue(now - 2 * hour);
        new DataRef("Rooms/new").setValue(now);
        new DataRef("Games/old").setValue(Host.value("{user:u3,name:Old,size:3,win:3,x:true}"));
        new DataRef("LastClean").setValue(now - 2 * hour);
        host.back();
        OnlineGame.random = new Random() {
            // Every nextInt now answers 0 for the rest of the test.
            @Override public int nextInt(int n) { return 0; }
        };
        host.tap(0, -0.55f);
        assertNull(read("Rooms/old"));
        assertNull(read("Games/old"));
        assertNotNull(read("Rooms/new"));
        // LastClean is restamped with the time of the cleanup.
        assertTrue((Long) read("LastClean") >= now);

        // A room made old again right after a cleanup survives the next lobby opening, because
        // LastClean is under an hour old.
        new DataRef("Rooms/old").setValue(now - 2 * hour);
        host.back();
        host.tap(0, -0.55f);
        assertNotNull("cleaned within the hour", read("Rooms/old"));
    }

    @Test
    public void aPlayerWithoutANameGetsAGuestNumber() throws Exception {
        Host host = lobby(null);
        assertEquals("Hello, Guest1", ShadowToast.getTextOfLatestToast());
        host.back();
        // With GuestNum at 41, the next guest is Guest42 and the counter is written back as 42.
        new DataRef("GuestNum").setValue(41L);
        host.tap(0, -0.55f);
        assertEquals("Hello, Guest42", ShadowToast.getTextOfLatestToast());
        assertEquals(42L, read("GuestNum"));
        // A guest gets a display name, so Create shows as it does for a named player.
        assertTrue(host.show().contains("Create"));
    }
}
