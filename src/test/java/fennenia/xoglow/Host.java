package fennenia.xoglow;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.game.OnlineGame;
import app.game.Renderer;
import app.game.TicTacToeGame;
import app.game.Tiles;
import app.touch.GameRenderer;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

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
        float px = (x * HEIGHT + WIDTH) / 2f, py = HEIGHT * (1f - y) / 2f;
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        frames(2);
        touch(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, px, py, 0));
        frames(2);
    }

    private void touch(MotionEvent e) {
        activity.mainView.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Answers the screen the app opened for a result: the sign-in screen with an account (or a failure), a Play Games screen. */
    public void answer(GoogleSignInAccount account) {
        ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        activity.onActivityResult(r.requestCode, account != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                account != null ? SignInResultConverter.toIntent(account) : null);
        frames(2);
    }

    /** A database value written as text: null, true, false, a whole number or a string. */
    public static Object value(String s) {
        if (s.equals("null")) return null;
        if (s.equals("true") || s.equals("false")) return Boolean.valueOf(s);
        return s.matches("-?\\d+") ? (Object) Long.valueOf(s) : s;
    }

    public void back() {
        activity.onBackPressed();
        frames(2);
    }

    public TicTacToeGame game() {
        return renderer.logicController.layers;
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

    /** The status line the game screen shows, chosen as Renderer.drawFrame chooses it. */
    public String status() {
        if (OnlineGame.opponentReady && TicTacToeGame.mode == 2) return "Connection lost";
        if (TicTacToeGame.phase == 2) {
            if (TicTacToeGame.mode != 2) return "Rematch";
            if (OnlineGame.gameStarted) return "Opponent left";
            if (!OnlineGame.resetPending) return "Rematch";
            return OnlineGame.ready ? "" : "Waiting for opponent...";
        }
        if (TicTacToeGame.mode == 3) return game().controller.turnLabel.text;
        return TicTacToeGame.aiTurnPending ? "Your turn" : "Opponent's turn";
    }

    /** One line of what the screen shows. */
    public String show() {
        StringBuilder sb = new StringBuilder("screen=").append(Renderer.screen);
        sb.append(" dialog=").append(Tiles.active ? String.valueOf(Tiles.state) : "-");
        if (Renderer.screen == 1) {
            TicTacToeGame g = game();
            sb.append(" board=").append(board()).append(" score=").append(g.xWins).append(':').append(g.oWins)
              .append(" status=").append(status());
        }
        if (Renderer.screen == 2) {
            sb.append(" games=");
            synchronized (OnlineGame.waitingPlayers) {
                for (Object o : OnlineGame.waitingPlayers) sb.append('[').append(((LobbySlot) o).label).append(" ").append(((LobbySlot) o).maxPlayers).append("x").append(((LobbySlot) o).maxPlayers).append(']');
            }
        }
        int n = ShadowToast.shownToastCount();
        if (n != toasts) {
            toasts = n;
            sb.append(" toast=").append(ShadowToast.getTextOfLatestToast());
        }
        return sb.toString();
    }
}
