package app.game;

import app.board.Animation;
import app.board.ButtonShape;
import app.board.DialogFrame;
import app.board.MoveHandler;
import app.board.RingShape;
import app.board.Switch;
import app.font.TextLayout;
import app.touch.GameRenderer;
import app.touch.PointerState;
import app.view.AnimationView;
import assets.Resources;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import database.ServerValues;
import fennenia.xoglow.MainActivity;
import graphics.Canvas;
import signin.SignInClient;
import tasks.UiTask;
import ui.Layout;

import java.util.HashMap;
import java.util.Vector;

/**
 * The modal dialogs, drawn over every screen while active: 1 settings, 2 waiting for an opponent,
 * 3 leave the game, 4 exit, 5 create an online game, 6 sign in. setNextState opens one; its
 * buttons, or cancel (the back key), close it.
 */
public final class Tiles {
    public static boolean active = false;
    public static int state;
    public static DialogFrame currentDialog;
    public static DialogFrame settingsDialog;
    public static DialogFrame connectingDialog;
    public static DialogFrame leaveDialog;
    public static DialogFrame exitDialog;
    public static DialogFrame createDialog;
    public static DialogFrame signInDialog;
    /**
     * Timer of the waiting dots; GameRenderer runs it while connectingDialog is open.
     */
    public static double elapsed = 0.0;

    public final LobbyScreen lobby;
    public final AnimationView background;
    public MoveHandler pressed = null;

    static ButtonShape themeLeft, themeRight, xLeft, xRight, oLeft, oRight, boardLeft, boardRight;
    static Switch vibrationSwitch, animationsSwitch, particlesSwitch;
    static Animation cancelButton, leaveYes, leaveNo, exitYes, exitNo, createButton, signInButton;
    static ButtonShape sizeLeft, sizeRight, winLeft, winRight;
    static TextLayout sizeLabel;
    static Canvas winCanvas;
    static RingShape winRing;

    public Tiles(LobbyScreen lobby) {
        this.lobby = lobby;
        background = new AnimationView(0, 0, GameRenderer.aspectRatio, 1.0F);

        settingsDialog = new DialogFrame("Settings", true, 0.7F);
        settingsDialog.dialogLines.add(new TextLayout("Theme", 0, 0.4F, 0.03F, 3));
        themeLeft = arrow(settingsDialog, 0.4F, false);
        themeRight = arrow(settingsDialog, 0.4F, true);
        // Previews of the X, O and board colours, through the programs that draw those pieces.
        xLeft = arrow(settingsDialog, 0.24F, false);
        xRight = arrow(settingsDialog, 0.24F, true);
        settingsDialog.borders.add(new RingShape(0.24F, 0.06F, 0.06F, new Canvas(4, 4, 15), texture("x"), texture("xblur"), GameRenderer.scaledTintProgram));
        oLeft = arrow(settingsDialog, 0.08F, false);
        oRight = arrow(settingsDialog, 0.08F, true);
        settingsDialog.borders.add(new RingShape(0.08F, 0.06F, 0.06F, new Canvas(4, 4, 15), texture("o"), texture("oblur"), GameRenderer.scaledTintProgramAlt));
        boardLeft = arrow(settingsDialog, -0.08F, false);
        boardRight = arrow(settingsDialog, -0.08F, true);
        settingsDialog.borders.add(new RingShape(-0.08F, 0.06F, 0.06F, new Canvas(1, 1), texture("border"), texture("borderblur"), GameRenderer.scaledOverlayProgram));
        vibrationSwitch = toggle(settingsDialog, -0.26F, "Vibration");
        animationsSwitch = toggle(settingsDialog, -0.42F, "Animations");
        particlesSwitch = toggle(settingsDialog, -0.58F, "Particles");

        // labels[1] holds the dots that GameRenderer animates.
        connectingDialog = new DialogFrame("Waiting for opponent", false, 0.3F);
        connectingDialog.labels.add(new TextLayout(".", 0, 0.02F, 0.036F, 3));
        cancelButton = button(connectingDialog, 0, -0.17F, "Cancel");

        leaveDialog = new DialogFrame("Leave the game?", false, 0.22F);
        leaveYes = button(leaveDialog, -0.2F, -0.09F, "Yes");
        leaveNo = button(leaveDialog, 0.2F, -0.09F, "No");

        exitDialog = new DialogFrame("Exit?", false, 0.22F);
        exitYes = button(exitDialog, -0.2F, -0.09F, "Yes");
        exitNo = button(exitDialog, 0.2F, -0.09F, "No");

        createDialog = new DialogFrame("Create Game", true, 0.45F);
        sizeLeft = arrow(createDialog, 0.15F, false);
        sizeRight = arrow(createDialog, 0.15F, true);
        sizeLabel = new TextLayout("3x3", 0, 0.15F, 0.032F, 3);
        createDialog.dialogLines.add(sizeLabel);
        winLeft = arrow(createDialog, -0.05F, false);
        winRight = arrow(createDialog, -0.05F, true);
        winCanvas = new Canvas(4, 1, 0);
        winRing = new RingShape(-0.05F, 0.22F, 0.055F, winCanvas, texture("objectiveo"), texture("objectiveoblur"), GameRenderer.scaledTintProgramAlt);
        createDialog.borders.add(winRing);
        createButton = button(createDialog, 0, -0.3F, "Create");

        // lines[0] is the button GameRenderer relabels "Sign In" or "Sign Out" every frame.
        signInDialog = new DialogFrame("Online", true, 0.3F);
        signInButton = button(signInDialog, 0, -0.15F, "Sign In");
        signInDialog.dialogLines.add(new TextLayout("Sign in to play online", 0, 0.03F, 0.026F, 3));
        currentDialog = settingsDialog;
    }

    static int texture(String key) {
        return (Integer) Resources.textures.get(key);
    }

    /**
     * A left (frames 0-3) or right (frames 4-7) arrow of the "buttons" sheet, as in the menus.
     */
    static ButtonShape arrow(DialogFrame dialog, float y, boolean right) {
        ButtonShape button = new ButtonShape(right ? 0.275F : -0.275F, y, 0.06F, 0.06F, texture("buttons"), new Canvas(4, 4), right ? 4 : 0);
        dialog.buttons.add(button);
        return button;
    }

    static Switch toggle(DialogFrame dialog, float y, String caption) {
        dialog.dialogLines.add(new TextLayout(caption, -0.36F, y, 0.03F, 1));
        Switch toggle = new Switch(0.26F, y, 0.09F, 0.045F, true);
        dialog.xLines.add(toggle);
        return toggle;
    }

    static Animation button(DialogFrame dialog, float x, float y, String text) {
        Animation button = new Animation(x, y, 0.18F, 0.06F, texture("buttonmid"), new Canvas(4, 1), text, 0.03F);
        dialog.lines.add(button);
        return button;
    }

    /**
     * Opens dialog n, refreshed from the current state, and starts its zoom.
     */
    public static void setNextState(int n) {
        state = n;
        if (n == 1) {
            currentDialog = settingsDialog;
            setSwitch(vibrationSwitch, GameSettings.vibrationEnabled);
            setSwitch(animationsSwitch, GameSettings.animationsEnabled);
            setSwitch(particlesSwitch, GameSettings.particlesEnabled);
        } else if (n == 2) {
            currentDialog = connectingDialog;
        } else if (n == 3) {
            currentDialog = leaveDialog;
        } else if (n == 4) {
            currentDialog = exitDialog;
        } else if (n == 5) {
            currentDialog = createDialog;
            updateCreateDialog();
        } else {
            currentDialog = signInDialog;
        }
        currentDialog.lineWidth = 0.2F;
        currentDialog.pressed = true;
        elapsed = 0.0;
        active = true;
    }

    static void setSwitch(Switch toggle, boolean on) {
        if (toggle.on != on) {
            toggle.toggle();
        }
    }

    /**
     * The back key: the same as the dialog's close, No or Cancel button.
     */
    public static void cancel() {
        if (state == 1) {
            GameSettings.saveSettings();
        } else if (state == 2) {
            cancelWaiting();
        }
        active = false;
    }

    /**
     * Drops the created game while nobody has joined it yet.
     */
    static void cancelWaiting() {
        OnlineGame.removeBoardListeners();
        OnlineGame.deleteGame(OnlineGame.gameId);
    }

    /**
     * Same pattern as the screens: down captures the widget under the finger, held presses or
     * releases it, and up runs it if still inside, then always releases it.
     */
    public final void handleTouch(PointerState pointer) {
        DialogFrame dialog = currentDialog;
        if (pointer.phase == 1) {
            pressed = find(dialog.buttons, pointer);
            if (pressed == null) {
                pressed = find(dialog.lines, pointer);
            }
            if (pressed == null) {
                pressed = find(dialog.xLines, pointer);
            }
        } else if (pointer.phase == 2) {
            if (pressed != null) {
                if (pressed.containsLoose(pointer.x, pointer.y)) {
                    pressed.press();
                } else {
                    pressed.release();
                }
            }
        } else if (pointer.phase == 3 && pressed != null) {
            if (pressed.containsLoose(pointer.lastX, pointer.lastY)) {
                run(dialog, pressed);
                MainActivity.vibrate(50);
                MainActivity.playClickSound();
            }
            pressed.release();
            pressed = null;
        }
    }

    static MoveHandler find(Vector widgets, PointerState pointer) {
        for (Object widget : widgets) {
            if (((MoveHandler) widget).containsLoose(pointer.lastX, pointer.lastY)) {
                return (MoveHandler) widget;
            }
        }
        return null;
    }

    final void run(DialogFrame dialog, MoveHandler widget) {
        if (dialog.buttons.indexOf(widget) == 0) {
            // The corner close button, always the first of a dialog's buttons.
            cancel();
        } else if (widget == themeLeft || widget == themeRight) {
            GameSettings.cycleTheme(widget == themeRight);
        } else if (widget == xLeft || widget == xRight) {
            GameSettings.cycleXStyle(widget == xRight);
        } else if (widget == oLeft || widget == oRight) {
            GameSettings.cycleOStyle(widget == oRight);
        } else if (widget == boardLeft || widget == boardRight) {
            GameSettings.cycleBoardStyle(widget == boardRight);
        } else if (widget == vibrationSwitch) {
            vibrationSwitch.toggle();
            GameSettings.vibrationEnabled = vibrationSwitch.on;
        } else if (widget == animationsSwitch) {
            animationsSwitch.toggle();
            GameSettings.animationsEnabled = animationsSwitch.on;
        } else if (widget == particlesSwitch) {
            particlesSwitch.toggle();
            GameSettings.particlesEnabled = particlesSwitch.on;
        } else if (widget == cancelButton || widget == leaveNo || widget == exitNo) {
            cancel();
        } else if (widget == leaveYes) {
            // The same steps as back after a round (TicTacToeGame, MainActivity.onBackPressed).
            active = false;
            if (TicTacToeGame.mode == 2) {
                OnlineGame.notifyDisconnect();
            }
            Renderer.screen = 5;
            Layout.activity.runOnUiThread(new UiTask(1));
            Layout.showMenu();
        } else if (widget == exitYes) {
            active = false;
            // Finishing does not call onUserLeaveHint, so the settings are saved here.
            GameSettings.saveSettings();
            GameSettings.activity.runOnUiThread(GameSettings.activity::finish);
        } else if (widget == sizeLeft || widget == sizeRight) {
            changeBoardSize(widget == sizeRight);
        } else if (widget == winLeft || widget == winRight) {
            adjustWinLength(widget == winRight);
        } else if (widget == createButton) {
            createGame();
            setNextState(2);
        } else if (widget == signInButton) {
            active = false;
            if (GameSettings.hasGoogleScopes()) {
                new SignInClient(GameSettings.activity, GoogleSignInOptions.s).signOut();
                GameSettings.auth.signOut();
            } else {
                GameSettings.startSignIn(lobby);
            }
        }
    }

    /**
     * Wraps the size within 3..12 and resets the win length to that size's default, as the menus do.
     */
    static void changeBoardSize(boolean increase) {
        int size = OnlineGame.defaultBoardSize + (increase ? 1 : -1);
        if (size > 12) {
            size = 3;
        } else if (size < 3) {
            size = 12;
        }
        OnlineGame.defaultBoardSize = size;
        OnlineGame.defaultWinLength = size == 3 ? 3 : size < 6 ? 4 : size < 10 ? 5 : 6;
        updateCreateDialog();
    }

    /**
     * Steps the win length and clamps it for the size, as the menus do: 3 for 3x3, 3..4 for 4x4,
     * 4..5 for 5x5 and 4..6 from 6x6.
     */
    static void adjustWinLength(boolean increase) {
        int size = OnlineGame.defaultBoardSize;
        int length = OnlineGame.defaultWinLength + (increase ? 1 : -1);
        int min = size < 5 ? 3 : 4;
        int max = size < 6 ? Math.min(size, 5) : 6;
        OnlineGame.defaultWinLength = Math.max(min, Math.min(max, length));
        updateCreateDialog();
    }

    static void updateCreateDialog() {
        sizeLabel.setText(OnlineGame.defaultBoardSize + "x" + OnlineGame.defaultBoardSize);
        winCanvas.setFrame(OnlineGame.defaultWinLength - 3);
        winRing.bounds.applyFrame(winCanvas);
    }

    /**
     * Writes a new game for others to join, the lobby entry last so that a joiner never sees it
     * half written, and listens for a joiner. The creator holds X or O at random.
     */
    static void createGame() {
        String gameId = OnlineGame.userId + "-" + System.currentTimeMillis();
        OnlineGame.gameId = gameId;
        OnlineGame.playsX = OnlineGame.random.nextBoolean();
        OnlineGame.playerKey = OnlineGame.playsX ? "x" : "o";
        OnlineGame.opponentKey = OnlineGame.playsX ? "o" : "x";
        OnlineGame.clearPlayers();
        HashMap<String, Object> room = new HashMap<>();
        room.put("size", OnlineGame.defaultBoardSize);
        room.put("win", OnlineGame.defaultWinLength);
        room.put("x", OnlineGame.playsX);
        room.put("user", OnlineGame.userId);
        OnlineGame.roomDataRef.child(gameId).setValue(room);
        OnlineGame.roomsRef.child(gameId).setValue(ServerValues.timestamp);
        // If this player drops while waiting, the game disappears with it.
        OnlineGame.roomsRef.child(gameId).onDisconnect().setValueOnDisconnect(null);
        OnlineGame.roomDataRef.child(gameId).onDisconnect().setValueOnDisconnect(null);
        OnlineGame.gamesRef.child(gameId).onDisconnect().setValueOnDisconnect(null);
        OnlineGame.opponentRef.child(gameId).onDisconnect().setValueOnDisconnect(null);
        OnlineGame.opponentRef.child(gameId).addListener(OnlineGame.opponentListener);
        OnlineGame.roomDataRef.child(gameId).addListener(OnlineGame.roomListener);
        HashMap<String, Object> game = new HashMap<>(room);
        game.put("name", OnlineGame.displayName);
        OnlineGame.gamesRef.child(gameId).setValue(game);
    }
}
