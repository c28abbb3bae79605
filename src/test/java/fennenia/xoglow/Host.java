package fennenia.xoglow;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.game.GameSettings;
import app.game.OnePlayerMenu;
import app.game.OnlineGame;
import app.game.Renderer;
import app.game.TicTacToeGame;
import app.game.Tiles;
import app.game.TwoPlayerMenu;
import app.touch.GameRenderer;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.internal.games.zzn;

import convert.SignInResultConverter;

import game.render.LobbySlot;
import game.render.ToggleSprite;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the game under Robolectric: builds MainActivity through create,
 * start and resume, makes the GL thread's calls (surface created, changed at 1080x1920, frames
 * of 33 ms) and the touch screen's (MotionEvents to the view), and reads what the screen shows.
 */
public class Host {
    public static final int WIDTH = 1080, HEIGHT = 1920;
    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    public GameRenderer renderer;
    private int toasts;
    private String recorded = "{}";

    public Host start() throws Exception {
        reset();
        controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        activity = controller.get();
        Field f = GLSurfaceView.class.getDeclaredField("mRenderer");
        f.setAccessible(true);
        renderer = (GameRenderer) f.get(activity.mainView);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
        frames(3);
        return this;
    }

    /** Puts back the statics that an earlier test of the same class left, as a new process has them. */
    public static void reset() {
        Renderer.screen = 5;
        Tiles.active = false;
        TicTacToeGame.phase = 1;
        TicTacToeGame.mode = 1;
        OnlineGame.defaultBoardSize = OnlineGame.defaultWinLength = 3;
    }

    /** One frame of 33 ms game time: the UI thread runs what was posted, the GL thread draws. */
    public void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(33, TimeUnit.MILLISECONDS);
        renderer.frameTimer.lastTime = System.currentTimeMillis() - 33;
        renderer.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) frame();
    }

    public void waitSeconds(double s) {
        frames((int) Math.ceil(s / 0.033));
    }

    /** A tap at a point in GL units: x from -aspect to aspect, y from -1 to 1. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** One MotionEvent of the first finger at a point in GL units, then two frames. */
    public void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, (x * HEIGHT + WIDTH) / 2f, HEIGHT * (1f - y) / 2f, 0);
        activity.mainView.dispatchTouchEvent(e);
        e.recycle();
        frames(2);
    }

    /** Answers the screen the app opened for a result: the sign-in screen with an account (or a failure), a Play Games screen. */
    public void answer(GoogleSignInAccount account) {
        ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        activity.onActivityResult(r.requestCode, account != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                account != null ? SignInResultConverter.toIntent(account) : null);
        frames(2);
    }

    /** A database value written as text: null, true, false, a whole number, a string or {key:value,...} (one write, as a client writes a map). */
    public static Object value(String s) {
        if (s.equals("null")) return null;
        if (s.startsWith("{")) {
            java.util.Map<String, Object> map = new java.util.TreeMap<>();
            for (String pair : s.substring(1, s.length() - 1).split(",")) map.put(pair.split(":")[0], value(pair.split(":")[1]));
            return map;
        }
        if (s.equals("true") || s.equals("false")) return Boolean.valueOf(s);
        return s.matches("-?\\d+") ? (Object) Long.valueOf(s) : s;
    }

    public void back() {
        activity.onBackPressed();
        frames(2);
    }

    public TicTacToeGame game() {
        return renderer.screenRenderer.game;
    }

    /** On the player's next turn the player wins: a row free of the other mark gets the player's mark but in one cell, which the player taps. */
    public void win() {
        for (int i = 0; i < 300 && !TicTacToeGame.playerTurn; i++) frame();
        TicTacToeGame g = game();
        int mark = TicTacToeGame.startsWithX ? 1 : 2, n = g.boardSize;
        for (int r = 0; r < n; r++) {
            boolean free = true;
            for (int c = 0; c < n; c++) free &= ((ToggleSprite) g.grid.get(r * n + c)).state != 3 - mark;
            if (!free) continue;
            for (int c = 1; c < g.winLength; c++) ((ToggleSprite) g.grid.get(r * n + c)).setState(mark);
            ToggleSprite last = (ToggleSprite) g.grid.get(r * n);
            last.setState(0);
            tap(last.x, last.y);
            return;
        }
    }

    /** The board's rows, X O and . for empty, separated by '/'. */
    public String board() {
        TicTacToeGame g = game();
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < g.boardSize; r++) {
            if (r > 0) sb.append('/');
            for (int c = 0; c < g.boardSize; c++)
                sb.append(".XO".charAt(((ToggleSprite) g.grid.get(r * g.boardSize + c)).state));
        }
        return sb.toString();
    }

    /** Puts marks on the board as board() writes them, e.g. "XX./OO./...". */
    public void setBoard(String rows) {
        String cells = rows.replace("/", "");
        for (int i = 0; i < cells.length(); i++) ((ToggleSprite) game().grid.get(i)).setState(".XO".indexOf(cells.charAt(i)));
    }

    /** The status line the game screen shows, chosen as Renderer.drawFrame chooses it. */
    public String status() {
        if (OnlineGame.connectionLost && TicTacToeGame.mode == 2) return "Connection lost";
        if (TicTacToeGame.phase == 2) {
            if (TicTacToeGame.mode != 2) return "Rematch";
            if (OnlineGame.opponentLeft) return "Opponent left";
            if (!OnlineGame.rematchRequested) return "Rematch";
            return OnlineGame.opponentRematch ? "" : "Waiting for opponent...";
        }
        if (TicTacToeGame.mode == 3) return game().controller.turnLabel.text;
        return TicTacToeGame.playerTurn ? "Your turn" : "Opponent's turn";
    }

    /** One line of what the screen shows. */
    public String show() {
        StringBuilder sb = new StringBuilder("screen=").append(Renderer.screen);
        sb.append(" dialog=").append(Tiles.active ? String.valueOf(Tiles.state) : "-");
        if (Tiles.active && Tiles.state == 5) sb.append(" create=").append(OnlineGame.defaultBoardSize).append('x').append(OnlineGame.defaultBoardSize).append(" win").append(OnlineGame.defaultWinLength);
        if (Tiles.active && Tiles.state == 2) sb.append(' ').append(((app.font.TextLayout) Tiles.connectingDialog.labels.get(1)).text);
        if (app.board.StatusOverlay.connecting) sb.append(" connecting");
        if (Renderer.screen == 1) {
            TicTacToeGame g = game();
            sb.append(" board=").append(board()).append(" score=").append(g.xWins).append(':').append(g.oWins)
              .append(" status=").append(status());
            if (TicTacToeGame.mode == 2) sb.append(" me=").append(OnlineGame.playerKey);
        }
        if (Tiles.active && Tiles.state == 1)
            sb.append(" theme=").append(GameSettings.themeIndex).append(" x=").append(GameSettings.xStyleIndex).append(" o=").append(GameSettings.oStyleIndex)
              .append(" board=").append(GameSettings.boardStyleIndex).append(" switches=").append(GameSettings.vibrationEnabled).append(',')
              .append(GameSettings.animationsEnabled).append(',').append(GameSettings.particlesEnabled);
        if (Renderer.screen == 4) {
            OnePlayerMenu m = renderer.screenRenderer.onePlayerMenu;
            sb.append(" size=").append(m.sizeLabel.text).append(" win=").append(m.winLength).append(" level=").append(m.difficultyLabel.text);
        }
        if (Renderer.screen == 3) {
            TwoPlayerMenu m = renderer.screenRenderer.twoPlayerMenu;
            sb.append(" size=").append(m.sizeLabel.text).append(" win=").append(m.winLength);
        }
        if (Renderer.screen == 2) {
            sb.append(" games=");
            app.game.LobbyState ls = renderer.screenRenderer.lobbyScreen.lobbyState;
            if (ls.games.isEmpty()) sb.append(OnlineGame.lobbyLoaded ? ls.noGamesLabel.text : ls.retrievingLabel.text + "...");
            for (Object o : ls.games) {
                LobbySlot g = (LobbySlot) o;
                sb.append('[').append(g.label).append(g.userId.equals(OnlineGame.userId) ? "(You)" : "").append(' ').append(g.boardSize).append('x').append(g.boardSize)
                  .append(" win").append(g.winLength).append(g.label.equals(OnlineGame.displayName) ? "" : " Join").append(']');
            }
            if (OnlineGame.lobbyLoaded && OnlineGame.displayName != null) sb.append(" Create");
        }
        if (Renderer.screen == 5) sb.append(" signin=").append(GameSettings.signInState).append(GameSettings.hasGoogleScopes() ? " buttons=FG" : " buttons=E");
        if (ui.Layout.view.getVisibility() == android.view.View.VISIBLE) sb.append(" banner");
        ShadowActivity.IntentForResult open = shadowOf(activity).peekNextStartedActivityForResult();
        if (open != null) sb.append(" opened=").append(open.requestCode);
        if (!zzn.recorded.toString().equals(recorded)) sb.append(" recorded=").append(recorded = zzn.recorded.toString());
        int n = ShadowToast.shownToastCount();
        if (n != toasts) {
            toasts = n;
            sb.append(" toast=").append(ShadowToast.getTextOfLatestToast());
        }
        return sb.toString();
    }
}
