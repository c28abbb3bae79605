/*
 * Keeps the shared static state of an online match and the calls that move a player from the lobby
 * into a game and back out. joinQueue attaches the lobby listener, and updateWaitingList lays out
 * the waiting games. startGameSession either sets up a new match after leaveGame drops the lobby
 * state, or resets the board for a rematch. Per-game nodes are chosen by gameId, playerKey and
 * opponentKey, so these must be set before the per-game methods run.
 */
package app.game;

import app.board.Animation;
import app.board.StatusOverlay;
import app.font.TextLayout;
import app.touch.GameRenderer;
import assets.Resources;
import callbacks.Tag;
import database.DataRef;
import database.ServerValues;
import game.render.LobbySlot;
import fennenia.xoglow.MainActivity;
import listeners.EventKey;
import tasks.UiTask;
import text.StringUtils;
import graphics.Canvas;
import ui.Layout;

import java.util.Random;
import java.util.Vector;

public final class OnlineGame {
    /**
     * The static random is assigned only here, so an instance must be created before joinQueue
     * calls random.nextInt.
     */
    public OnlineGame() {
        random = new Random();
    }

    /**
     * Shared listener keys: the methods below pass the same key when adding and removing a
     * listener on a node, as startGameSession and removeSessionListeners do for lastTurn, Rematch
     * and DC.
     */
    public static final EventKey gamesListener = new EventKey(24);
    public static final EventKey moveListener = new EventKey(25);
    public static final EventKey roomListener = new EventKey(26);
    public static final EventKey opponentListener = new EventKey(27);
    public static final EventKey startListener = new EventKey(28);
    public static final EventKey roomCheckListener = new EventKey(29);
    public static final Tag guestNumListener = new Tag(0);
    public static final Tag lastTurnListener = new Tag(1);
    public static final EventKey rematchListener = new EventKey(19);
    public static final EventKey disconnectListener = new EventKey(20);
    public static final EventKey timeListener = new EventKey(21);
    public static final EventKey lastCleanListener = new EventKey(22);
    public static final EventKey roomsCleanupListener = new EventKey(23);

    /**
     * Holds LobbySlot entries, as updateWaitingList casts them; leaveGame clears it under its own
     * monitor.
     */
    public static final Vector lobbyGames = new Vector<>();
    public static final Vector opponentMoves = new Vector<>();
    /**
     * startGameSession copies these into both the game and its bot.
     */
    public static int defaultBoardSize = 3;
    public static int defaultWinLength = 3;

    public static DataRef opponentRef;
    public static DataRef guestNumRef;
    public static DataRef gamesRef;
    public static DataRef gameLogsRef;
    public static DataRef transactionsRef;
    public static DataRef roomsRef;
    public static DataRef roomDataRef;
    public static DataRef timeRef;
    public static DataRef lastCleanRef;

    public static boolean playsX;

    /**
     * Key of the current game under each reference; leaveGame and notifyDisconnect skip all
     * per-game work while it is null.
     */
    public static String gameId;
    public static String displayName;
    public static String playerKey;
    public static String opponentKey;

    public static Random random;
    public static long lastUpdate;
    public static String userId;
    public static boolean rematchStarting;

    public static boolean connectionLost = false;
    public static boolean opponentLeft = false;
    public static boolean rematchRequested = false;
    public static boolean opponentRematch = false;

    /**
     * startGameSession sets gameExists to true and clearPlayers sets it to false; ExpiryTask reads
     * it to decide whether to delete the game. gameStartPending selects the new-session branch of
     * startGameSession.
     */
    public static boolean gameExists;
    public static boolean lobbyLoaded;
    public static boolean gameStartPending;

    /**
     * Lays out the waiting games from the top down, starting at y 0.675 and spacing them 0.25
     * apart, and rebuilds each slot's join button and text. Example: the third slot sits at 0.175,
     * and its join button and size line sit at 0.125.
     */
    public static void updateWaitingList() {
        float y = 0.675f;
        for (LobbySlot slot : (Vector<LobbySlot>) lobbyGames) {
            slot.centerY = y;
            float width = GameRenderer.aspectRatio;
            slot.upperSlot.setBounds(0, y, width, 0.125f);
            slot.lowerSlot.setBounds(0, y, GameRenderer.aspectRatio, 0.125f);
            float buttonY;
            slot.joinButton = new Animation(
                    0.3f,
                    buttonY = y - 0.05f,
                    0.14f, 0.07f,
                    (Integer) Resources.resourceIds.get("buttonshort"),
                    new Canvas(4, 1), "Join", 0.032f
            );
            int boardSize = slot.boardSize;
            // Boards larger than 9 move the tag slot from x -0.06 to -0.025.
            float x = boardSize > 9 ? -0.025f : -0.06f;
            slot.tagSlot.setBounds(x, buttonY, 0.22f, 0.055f);
            Vector lines = slot.lines;
            // lines is refilled from scratch on each call, so repeated layouts do not pile up
            // vertices; it ends up holding the name text, with a (You) suffix on the user's own
            // slot, followed by the size text.
            lines.clear();
            String tag = slot.userId.equals(userId) ? "(You)" : "";
            TextLayout textLayout = new TextLayout(
                    StringUtils.concat(new StringBuilder(), slot.label, tag),
                    -0.4f,
                    y + 0.05f,
                    0.036f,
                    1
            );
            TextLayout textLayout2 = new TextLayout(
                    boardSize + "x" + boardSize,
                    -0.4f,
                    buttonY,
                    0.032f,
                    1
            );
            lines.addAll(textLayout.vertices);
            lines.addAll(textLayout2.vertices);
            y -= 0.25f;
        }
    }

    /**
     * Listener removal only runs when gamesRef is set. Board listeners also need both opponentRef
     * and roomDataRef, since removeBoardListeners uses both. The lobby list is cleared under its
     * own lock in every case.
     */
    public static void leaveGame() {
        if (gamesRef != null) {
            gamesRef.removeListener(gamesListener);
            if (gameId != null) {
                if (gameLogsRef != null) {
                    gameLogsRef.child(gameId).child("started").removeListener(startListener);
                }
                if (opponentRef != null && roomDataRef != null) {
                    removeBoardListeners();
                }
            }
        }
        synchronized (lobbyGames) {
            lobbyGames.clear();
        }
        lobbyLoaded = false;
    }

    /**
     * Resolves a display name first. A non-Guest player name is copied. A Guest only registers the
     * guest-number listener, and only when roomDataRef is set. The greeting toast is shown only
     * once a name is known.
     */
    public static void joinQueue() {
        if (displayName == null) {
            if (GameSettings.playerName.equals("Guest")) {
                if (roomDataRef != null) {
                    guestNumRef.addValueListener(guestNumListener);
                }
            } else {
                displayName = GameSettings.playerName;
            }
        }
        if (displayName != null) {
            MainActivity.showToast("Hello, " + displayName);
        }
        gamesRef.addListener(gamesListener);
        // About one call in twenty, when nextInt(20) returns 0, writes the server timestamp under
        // this user and listens on that node.
        if (random.nextInt(20) == 0) {
            timeRef.child(userId).setValue(ServerValues.timestamp);
            timeRef.child(userId).addListener(timeListener);
        }
    }

    /**
     * Writes null to this game's child under four references; the parameter, not the static
     * gameId, chooses the node.
     */
    public static void deleteGame(final String gameId) {
        roomDataRef.child(gameId).setValue(null);
        roomsRef.child(gameId).setValue(null);
        opponentRef.child(gameId).setValue(null);
        gamesRef.child(gameId).setValue(null);
    }

    /**
     * Detaches the session listeners before writing this player's DC flag as true.
     */
    public static void notifyDisconnect() {
        if (gameId != null) {
            removeSessionListeners();
            gameLogsRef.child(gameId).child("DC").child(playerKey).setValue(Boolean.TRUE);
        }
    }

    public static void clearPlayers() {
        // The chained assignment sets all four flags to false.
        gameStartPending = (gameExists = (opponentLeft = (connectionLost = false)));
        synchronized (opponentMoves) {
            opponentMoves.clear();
        }
    }

    /**
     * Undoes the registrations made by startGameSession: the three session listeners and the
     * queued DC write on disconnect. It needs gameId, playerKey and opponentKey unchanged since
     * those registrations were made.
     */
    public static void removeSessionListeners() {
        gameLogsRef.child(gameId).child("lastTurn").removeListener(lastTurnListener);
        gameLogsRef.child(gameId).child("Rematch").child(opponentKey).removeListener(rematchListener);
        gameLogsRef.child(gameId).child("DC").removeListener(disconnectListener);
        gameLogsRef.child(gameId).child("DC").child(playerKey).onDisconnect().cancel();
    }

    /**
     * Detaches the opponent and room listeners and cancels the queued disconnect writes on four
     * nodes for this game.
     */
    public static void removeBoardListeners() {
        opponentRef.child(gameId).removeListener(opponentListener);
        roomDataRef.child(gameId).removeListener(roomListener);
        roomsRef.child(gameId).onDisconnect().cancel();
        roomDataRef.child(gameId).onDisconnect().cancel();
        gamesRef.child(gameId).onDisconnect().cancel();
        opponentRef.child(gameId).onDisconnect().cancel();
    }

    /**
     * Starts a new session when gameStartPending is set. Otherwise, when rematchStarting is set, it
     * resets the board for a rematch. If neither is set it does nothing.
     */
    public static void startGameSession(TicTacToeGame game) {
        if (gameStartPending) {
            // Drops the lobby listeners and the waiting list, and clears lobbyLoaded, before the
            // match state is set up.
            leaveGame();
            rematchRequested = false;
            opponentRematch = false;
            rematchStarting = false;
            gameExists = true;
            gameStartPending = false;
            Tiles.active = false;
            StatusOverlay.connecting = false;
            TicTacToeGame.mode = 2;
            game.boardSize = defaultBoardSize;
            game.winLength = defaultWinLength;
            TicTacToeGame.startsWithX = playsX;
            // A single playsX flag decides both who starts and whether it is the player's turn.
            TicTacToeGame.playerTurn = playsX;
            // The bot gets the same board settings, difficulty 2 and a reset timer.
            game.bot.boardSize = defaultBoardSize;
            game.bot.winLength = defaultWinLength;
            game.bot.difficulty = 2;
            game.bot.elapsed = 0.0d;
            game.bot.expired = false;
            game.winningCells.clear();
            game.animations.clear();
            TicTacToeGame.phase = 1;
            game.selectedCell = null;
            game.xWins = 0;
            game.oWins = 0;
            // createBoard runs only after boardSize and winLength are assigned, and both win
            // counters are zeroed for the new session.
            game.createBoard();
            game.xStarted = true;
            TicTacToeGame.xTurnNext = true;
            game.controller.setTurnLabel(true);
            game.controller.updateScores();
            game.controller.updateTurnLayout(game.winLength);
            // mode was set to 2 above, so this vibrates unless a call in between changed mode.
            if (TicTacToeGame.mode == 2) {
                MainActivity.vibrate(500);
            }
            Renderer.screen = 1;
            // Writes this player's DC and Rematch flags as false and registers the three session
            // listeners. It then queues DC true for when the connection drops;
            // removeSessionListeners undoes all of these.
            gameLogsRef.child(gameId).child("DC").child(playerKey).setValue(Boolean.FALSE);
            gameLogsRef.child(gameId).child("Rematch").child(playerKey).setValue(Boolean.FALSE);
            gameLogsRef.child(gameId).child("lastTurn").addListener(lastTurnListener);
            gameLogsRef.child(gameId).child("Rematch").child(opponentKey).addListener(rematchListener);
            gameLogsRef.child(gameId).child("DC").addListener(disconnectListener);
            gameLogsRef.child(gameId).child("DC").child(playerKey).onDisconnect().setValueOnDisconnect(Boolean.TRUE);
            Layout.activity.runOnUiThread(new UiTask(2));
        } else if (rematchStarting) {
            rematchRequested = false;
            opponentRematch = false;
            rematchStarting = false;
            if (GameSettings.particlesEnabled) {
                game.buildParticles();
            }
            game.winningCells.clear();
            game.animations.clear();
            TicTacToeGame.phase = 1;
            game.selectedCell = null;
            game.resetCells();
            game.controller.setTurnLabel(TicTacToeGame.xTurnNext);
            gameLogsRef.child(gameId).child("Rematch").child(playerKey).setValue(Boolean.FALSE);
        }
    }
}
