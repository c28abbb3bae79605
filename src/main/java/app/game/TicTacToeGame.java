/*
 * Runs a game of X and O on a square grid where winLength equal marks in a row win, in three
 * modes: against the local bot, online through OnlineGame, or two players on one device.
 * handleTouch turns pointer events into button presses and cell marks. When the bot's expired flag
 * is set, it also scores every empty cell and places the bot's mark. update advances score labels,
 * win-line animations, particles and cell toggles each frame, applies queued online moves, then
 * scans for a finished line or a full board and moves the static phase from 1 to 2. start and
 * createBoard set up a game, and the static fields mode, phase, playerTurn, xTurnNext and
 * startsWithX hold the turn state that these methods read and write.
 */
package app.game;

import android.app.Activity;

import anim.AnimationList;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import dialog.ActivityTask;
import app.touch.GameRenderer;
import app.touch.PointerState;
import app.touch.TouchGLView;
import app.touch.ValueRamp;
import fennenia.xoglow.MainActivity;
import ui.Layout;
import game.render.Arrow;
import game.render.Offset;
import game.render.RandomStats;
import game.render.ShadowShape;
import game.render.ToggleSprite;
import stats.Stats;
import tasks.GameTask;
import tasks.UiTask;
import app.view.AnimationView;
import app.board.MoveStrategy;

public final class TicTacToeGame {
    /**
     * Both are set by start from its size and length arguments: boardSize is the side of the
     * square grid and winLength is the exact run of equal marks that wins (see recordWin).
     */
    public int boardSize = 3;
    public int winLength = 3;
    /**
     * Set only by recordWin: true when the completed line was X (mark 1), false when it was O;
     * update and onGameOver read it to pick the tint and to decide whose win it was.
     */
    public boolean lastMoveWasX = false;
    /**
     * Mark that opened the current round in mode 3; the local rematch flips it and start puts it
     * back to true.
     */
    public boolean xStarted = true;
    /**
     * Cell found under the pointer on press; a mark is placed only if the release lands in the
     * same cell, and it is cleared after each release.
     */
    public ToggleSprite selectedCell;
    public final BoardScreen controller;
    public final Random random;
    public final GameBoard bot;
    public final AnimationList animations;
    /**
     * Centre of the last winning line, or (0, 0) after a draw; buildParticles sends its pieces
     * away from this point.
     */
    public final Offset origin;
    /**
     * Maps the Integer key row * boardSize + column to its ToggleSprite; cell state 0 is empty, 1
     * is X and 2 is O. Keys run from 0 to boardSize² − 1, so loops can fetch every cell by index.
     */
    public final HashMap grid;
    public final Vector cellCenters;
    /**
     * Holds the cells of the run being tested during update's scan; after a frame with no win it
     * is cleared, so it is non-empty only once a line has been found.
     */
    public final Vector winningCells;
    /**
     * ShadowShape pieces spawned by buildParticles and aged in update until they turn invisible
     * and are removed.
     */
    public final Vector particles;
    /**
     * Round wins per mark, raised by recordWin and zeroed by start but kept across rematches.
     */
    public int xWins = 0;
    public int oWins = 0;
    public final Vector xParticles;
    public final Vector oParticles;
    public final Vector animatedXPieces;
    public final Vector animatedOPieces;
    public final Vector stillXPieces;
    public final Vector stillOPieces;
    /**
     * 1 while a round is being played, 2 once update has found a win or a draw; touch handling,
     * the rematch and back buttons and the win scan all branch on it.
     */
    public static int phase = 1;
    /**
     * 1 plays the bot, 2 exchanges moves through OnlineGame, and 3 alternates both marks on this
     * device.
     */
    public static int mode = 1;
    /**
     * Extent of the board from its centre in world units, fixed at construction; createBoard
     * splits it across boardSize cells.
     */
    public final float cellSize;
    /**
     * Direction of the winning line passed to the win animation: 0 for a row, 90 for a column, 45
     * for the diagonal towards higher rows and columns, and 315 for the one towards lower rows and
     * higher columns.
     */
    public double winLineAngle;
    /**
     * true when the next mark to be placed is X; it drives the turn label and, in mode 3, which
     * mark a tap places.
     */
    public static boolean xTurnNext = true;
    /**
     * true when the local player holds X in modes 1 and 2; the bot or the remote side then plays O
     * (mark 2), and the reverse when it is false.
     */
    public static boolean startsWithX = false;
    /**
     * true while the local player may place a mark in modes 1 and 2; the bot and the online
     * opponent only move while it is false.
     */
    public static boolean playerTurn = false;

    public TicTacToeGame() {
        // The top edge of the grid lies cellSize above Layout.boardCenterY and its sides lie at
        // ±cellSize, so taking the smaller value keeps the top at or below 0.6 and the width
        // within GameRenderer.aspectRatio.
        cellSize = Math.min(GameRenderer.aspectRatio, 0.6F - Layout.boardCenterY);
        grid = new HashMap();
        cellCenters = new Vector();
        winningCells = new Vector();
        // BoardScreen and GameBoard each receive this game; BoardScreen provides the buttons,
        // score labels and turn label used below.
        controller = new BoardScreen(this);
        random = new Random();
        bot = new GameBoard(this);
        animations = new AnimationList();
        origin = new Offset();
        particles = new Vector();
        xParticles = new Vector();
        oParticles = new Vector();
        animatedXPieces = new Vector();
        animatedOPieces = new Vector();
        stillXPieces = new Vector();
        stillOPieces = new Vector();
    }

    /**
     * Turns a run length found by update into a win. On a match it credits the mark (1 is X,
     * anything else O), records the winning mark in lastMoveWasX and restarts the winner's
     * score-label animation, returning whether the win was recorded; any count other than
     * winLength, shorter or longer, returns false and changes nothing.
     */
    public final boolean recordWin(int count, int mark) {
        if (count != this.winLength) {
            return false;
        } else {
            if (mark == 1) {
                ++this.xWins;
                this.lastMoveWasX = true;
            } else {
                ++this.oWins;
                this.lastMoveWasX = false;
            }

            BoardScreen screen = controller;
            // Called after the increment so the labels show the new totals.
            screen.updateScores();

            // Animate the winning player's score
            MoveStrategy label;
            if (this.lastMoveWasX) {
                label = screen.leftScore;
            } else {
                label = screen.rightScore;
            }
            // Rewinds the label's animation to frame 0 with duration 0.5; update then plays it
            // through leftScore.advance and rightScore.advance.
            label.frame = 0;
            label.active = true;
            label.finished = false;
            label.duration = 0.5;

            return true;
        }
    }

    /**
     * Spawns fly-away pieces for every marked cell, laid out as an X (two diagonal strokes) or as
     * an O (a ring), and is called by the rematch before the board is cleared. offsetsX and
     * offsetsY are built with the same count, so index n pairs them into one piece position. Each
     * piece moves away from origin, which update sets to the centre of the winning line, or to (0,
     * 0) after a draw.
     */
    public final void buildParticles() {
        Random rng = new Random();

        for (Map.Entry entry : (Set<Map.Entry>) grid.entrySet()) {
            ToggleSprite cell = (ToggleSprite) entry.getValue();
            int state = cell.state;
            if (state != 0) {
                // Base particle size
                float width = cell.halfWidth;
                float size = width / 4.0F;
                int count;
                // Bigger boards get fewer, larger pieces: boards up to 5 use 16 pieces a quarter
                // of halfWidth wide, boards of 6 to 9 use 8 pieces a third wide, and boards above
                // 9 use 4 pieces half wide.
                if (this.boardSize > 9) {
                    size = width / 2.0F;
                    count = 4;
                } else if (this.boardSize > 5) {
                    size = width / 3.0F;
                    count = 8;
                } else {
                    count = 16;
                }

                float height = cell.halfHeight;
                Vector offsetsX;
                Vector offsetsY;
                // An X gets count/2 pieces per stroke; both strokes share the same x positions
                // while their y positions run in opposite directions, so the halves trace the two
                // diagonals of the cell.
                if (state == 1) {
                    // X shape — diagonal cross pattern
                    offsetsX = new Vector();
                    int half = count / 2;
                    float halfCount = half;
                    // Pieces sit at the centres of half equal steps across 1.0625 × halfWidth.
                    // With halfWidth 1 and half 8, stepX is 0.1328125 and startX is −0.46484375,
                    // so x runs from −0.46484375 to +0.46484375, centred on the cell.
                    float stepX = width * 1.0625F / halfCount;
                    float startX = stepX / 2.0F + width * -0.53125F;
                    float x = startX;
                    for (int n = 0; n < half; n++) {
                        offsetsX.add(Float.valueOf(x));
                        x += stepX;
                    }
                    // The second stroke repeats the same x values because it continues from
                    // startX, which the first loop left untouched.
                    for (int n = 0; n < half; n++) {
                        offsetsX.add(Float.valueOf(startX));
                        startX += stepX;
                    }

                    offsetsY = new Vector();
                    float stepY = 1.0625F * height / halfCount;
                    float halfStepY = stepY / 2.0F;
                    float rising = -0.53125F * height + halfStepY;
                    for (int n = 0; n < half; n++) {
                        offsetsY.add(Float.valueOf(rising));
                        rising += stepY;
                    }
                    // The first half climbs from negative y while x rises, and this half falls
                    // from positive y over the same x values, so the two strokes cross at the cell
                    // centre.
                    float falling = height * 0.53125F - halfStepY;
                    for (int n = 0; n < half; n++) {
                        offsetsY.add(Float.valueOf(falling));
                        falling -= stepY;
                    }
                } else {
                    // O shape — circular ring pattern
                    offsetsX = new Vector();
                    // The ring radius is 0.5625 of the half-size on each axis. x uses sine and y
                    // uses cosine, so piece 0 sits at (0, radiusY) and the rest follow 360/count
                    // degrees apart, 22.5 degrees for 16 pieces.
                    float radiusX = width * 0.5625F;
                    double angleStep = 360.0 / count;
                    double angle = 0.0;
                    for (int n = 0; n < count; n++) {
                        offsetsX.add(Float.valueOf((float) (radiusX * Math.sin(Math.toRadians(angle)))));
                        angle += angleStep;
                    }

                    offsetsY = new Vector();
                    float radiusY = height * 0.5625F;
                    double angleY = 0.0;
                    for (int n = 0; n < count; n++) {
                        offsetsY.add(Float.valueOf((float) (radiusY * Math.cos(Math.toRadians(angleY)))));
                        angleY += angleStep;
                    }
                }

                // Each particle flies away from the centre of the winning line
                for (int n = 0; n < count; n++) {
                    // Lifetime ranges from 0.1 to 0.28 in steps of 0.02.
                    float lifetime = rng.nextInt(10) / 50.0F + 0.1F;
                    float offsetX = (Float) offsetsX.get(n);
                    float offsetY = (Float) offsetsY.get(n);
                    float px = cell.x + offsetX;
                    float py = cell.y + offsetY;
                    Offset center = this.origin;
                    // atan2 is given the x difference first, so the angle is measured from the +y
                    // axis towards +x: a piece straight above the origin gets 0 degrees and one
                    // straight to its right gets 90.
                    double direction = Math.toDegrees(Math.atan2(px - center.gridOriginX, py - center.gridOriginY));
                    // The direction is jittered by −20 to +20 degrees, the following argument is a
                    // random value from −90 to 90, and the final flag marks X pieces.
                    this.particles.add(new ShadowShape(px, py, size, size, lifetime,
                            direction + rng.nextInt(41) - 20.0, rng.nextInt(181) - 90, cell.state == 1));
                }
            }
        }
    }

    /**
     * Handles one pointer event, first for the rematch and back buttons and then for the cells. In
     * mode 3 the cells take turns on one device. Otherwise a local move needs playerTurn, and
     * while playerTurn is false the bot's move is made here in mode 1, or in mode 2 after the
     * opponent has left.
     */
    public final void handleTouch(PointerState pointer) {
        BoardScreen screen = controller;
        // phase carries the event kind. 1 picks the button under lastX/lastY, 2 tracks
        // whether x/y is still over it, and 3 fires it if the release is still inside.
        int action = pointer.phase;
        if (action == 1) {
            screen.pressedButton = null;
            // Rematch can be pressed only after the round has ended; online it also needs the
            // opponent still present, no rematch already requested and no lost connection.
            if (phase == 2 && screen.rematchButton.contains(pointer.lastX, pointer.lastY)
                    && (mode != 2 || !OnlineGame.opponentLeft && !OnlineGame.rematchRequested && !OnlineGame.connectionLost)) {
                screen.pressedButton = screen.rematchButton;
            } else if (screen.backButton.contains(pointer.lastX, pointer.lastY)) {
                screen.pressedButton = screen.backButton;
            }
        } else if (action == 2) {
            // Moving off the pressed button only deactivates it; the press stays recorded, so
            // moving back onto it activates it again.
            if (screen.pressedButton != null) {
                if (screen.pressedButton.contains(pointer.x, pointer.y)) {
                    screen.pressedButton.activate();
                } else {
                    screen.pressedButton.deactivate();
                }
            }
        } else if (action == 3 && screen.pressedButton != null) {
            if (screen.pressedButton.contains(pointer.lastX, pointer.lastY)) {
                if (screen.pressedButton == screen.rematchButton) {
                    TicTacToeGame game = screen.game;
                    BoardScreen gameScreen = game.controller;
                    // A local rematch keeps xWins and oWins, unlike start.
                    if (mode == 3) {
                        if (GameSettings.particlesEnabled) {
                            // buildParticles runs before resetCells so the pieces are still built
                            // from the old marks.
                            game.buildParticles();
                        }

                        game.winningCells.clear();
                        game.animations.destroy();
                        phase = 1;
                        game.selectedCell = null;
                        game.resetCells();
                        // The other player starts the next round
                        boolean nextStart = !game.xStarted;
                        // xStarted starts true, so the first rematch opens with O, the next
                        // with X, and so on.
                        game.xStarted = nextStart;
                        xTurnNext = nextStart;
                        gameScreen.setTurnLabel(nextStart);
                    } else if (mode == 1) {
                        if (GameSettings.particlesEnabled) {
                            game.buildParticles();
                        }

                        // The bot is given the current board dimensions, and its elapsed time and
                        // expired flag are reset before the new round.
                        GameBoard ai = game.bot;
                        ai.boardSize = game.boardSize;
                        ai.winLength = game.winLength;
                        ai.elapsed = 0.0D;
                        ai.expired = false;
                        game.winningCells.clear();
                        game.animations.destroy();
                        phase = 1;
                        game.selectedCell = null;
                        game.resetCells();
                        // xTurnNext and playerTurn carry over from the round that just ended.
                        gameScreen.setTurnLabel(xTurnNext);
                    } else if (mode == 2) {
                        // Writes true under Rematch/playerKey for this game; the board itself is
                        // not reset here.
                        OnlineGame.gameLogsRef.child(OnlineGame.gameId).child("Rematch").child(OnlineGame.playerKey).setValue(Boolean.TRUE);
                        OnlineGame.rematchRequested = true;
                        // rematchStarting is raised once both sides have asked and it was not
                        // already set.
                        if (!OnlineGame.rematchStarting && OnlineGame.opponentRematch && OnlineGame.rematchRequested) {
                            OnlineGame.rematchStarting = true;
                        }
                    }
                } else if (screen.pressedButton == screen.backButton) {
                    // Back after a round ends leaves an online game and returns to the menu.
                    // During a round it opens the leave dialog instead.
                    if (phase == 2) {
                        if (mode == 2) {
                            OnlineGame.notifyDisconnect();
                        }

                        Renderer.screen = 5;
                        Layout.activity.runOnUiThread(new UiTask(1));
                        Layout.showMenu();
                    } else {
                        Tiles.setNextState(3);
                    }
                }

                // Vibration and the click sound play only for a release inside the pressed button,
                // whichever button it was.
                MainActivity.vibrate(50);
                MainActivity.playClickSound();
            }

            // Whatever the outcome, the release ends the press.
            screen.pressedButton.deactivate();
            screen.pressedButton = null;
        }

        // The cell handling below runs for every event, including one already used by a button.
        int currentMode = mode;
        HashMap cells = this.grid;
        if (currentMode == 3) {
            if (action == 1) {
                this.selectedCell = null;

                // Keys are 0 to boardSize² − 1, so the autoboxed index fetches every cell; the
                // first cell containing the press point is kept.
                for (int index = 0; index < cells.size(); ++index) {
                    if (((ToggleSprite) cells.get(index)).contains(pointer.lastX, pointer.lastY)) {
                        this.selectedCell = (ToggleSprite) cells.get(index);
                        return;
                    }
                }
                return;
            }
            // A mark is placed only during play (phase 1) and only on a release inside the pressed
            // cell while it is still empty; xTurnNext then flips, so marks alternate X, O, X.
            if (action == 3 && phase == 1 && this.selectedCell != null) {
                if (this.selectedCell.contains(pointer.lastX, pointer.lastY) && this.selectedCell.state == 0) {
                    this.selectedCell.setState(xTurnNext ? 1 : 2);
                    xTurnNext ^= true;
                    MainActivity.vibrate(25);
                }

                this.selectedCell = null;
                return;
            }
            return;
        }

        // Local move in modes 1 and 2.
        if (playerTurn) {
            if (action == 1) {
                this.selectedCell = null;

                for (int index = 0; index < cells.size(); ++index) {
                    if (((ToggleSprite) cells.get(index)).contains(pointer.lastX, pointer.lastY)) {
                        this.selectedCell = (ToggleSprite) cells.get(index);
                        return;
                    }
                }
                return;
            }
            if (action == 3 && phase == 1 && this.selectedCell != null) {
                if (this.selectedCell.contains(pointer.lastX, pointer.lastY) && this.selectedCell.state == 0) {
                    // The local player always places their own mark: X when startsWithX, otherwise
                    // O.
                    this.selectedCell.setState(startsWithX ? 1 : 2);
                    int playMode = mode;
                    if (playMode == 2) {
                        // Clearing playerTurn hands the turn to the other side, and xTurnNext
                        // then names their mark.
                        playerTurn = false;
                        xTurnNext = !startsWithX;
                        ToggleSprite placed = this.selectedCell;
                        // Row-major cell key: row 1, column 2 on a 3×3 board gives 5.
                        int cellIndex = placed.rows * this.boardSize + placed.columns;
                        // The value is playerKey followed by the key as text through string
                        // concatenation.
                        OnlineGame.gameLogsRef.child(OnlineGame.gameId).child("lastTurn").setValue(OnlineGame.playerKey + cellIndex);
                        MainActivity.vibrate(25);
                        MainActivity.vibrate(25);
                    } else {
                        // In mode 1 the bot gets the turn, and xTurnNext then names the bot's
                        // mark.
                        if (playMode == 1) {
                            playerTurn = false;
                            xTurnNext = !startsWithX;
                        }
                        MainActivity.vibrate(25);
                    }
                }

                this.selectedCell = null;
                return;
            }
            return;
        }

        // The bot plays in mode 1 and takes over in mode 2 once the opponent has left. Control
        // reaches here only while playerTurn is false.
        if (phase == 1 && (currentMode == 1 || currentMode == 2 && OnlineGame.opponentLeft)) {
            // The bot moves only once its expired flag is set; after moving it clears the flag and
            // hands the turn back.
            GameBoard ai = this.bot;
            if (ai.expired) {
                // The bot takes the mark opposite the player's: O (2) when the player holds X.
                if (startsWithX) {
                    ai.playerMark = 2;
                } else {
                    ai.playerMark = 1;
                }

                // One RandomStats is built for each empty cell from line counts around that cell.
                Vector scores = new Vector();
                TicTacToeGame game = ai.game;

                for (Map.Entry entry : (Set<Map.Entry>) game.grid.entrySet()) {
                    if (((ToggleSprite) entry.getValue()).state == 0) {
                        ToggleSprite cell = (ToggleSprite) entry.getValue();
                        int row = cell.rows;
                        int column = cell.columns;

                        // Count the lines through this cell that can still be completed
                        int openLines = 0;
                        int startRow = row;
                        int startColumn = column;
                        // openLines counts, in each of four directions, the windows of winLength
                        // cells that contain this cell and whose every cell passes isOnBoard and
                        // isAvailable. Each direction tries winLength start positions, moving the
                        // start back one cell per shift; this pass extends windows towards lower
                        // rows and higher columns. If isAvailable holds across an empty 3×3 board
                        // with winLength 3, the centre gets 4, a corner 3 and an edge cell 2.
                        for (int shift = 0; shift < ai.winLength; shift++) {
                            if (ai.isOnBoard(startRow, startColumn) && ai.isAvailable(startRow, startColumn)) {
                                int r = startRow;
                                int c = startColumn;
                                int free = 1;
                                for (int step = 1; step < ai.winLength; step++) {
                                    r--;
                                    c++;
                                    if (ai.isOnBoard(r, c) && ai.isAvailable(r, c)) {
                                        free++;
                                    }
                                }
                                if (free == ai.winLength) {
                                    openLines++;
                                }
                            }
                            startRow++;
                            startColumn--;
                        }

                        // The same count along the row: windows extend towards higher columns
                        // while the start moves left.
                        startColumn = column;
                        for (int shift = 0; shift < ai.winLength; shift++) {
                            if (ai.isOnBoard(row, startColumn) && ai.isAvailable(row, startColumn)) {
                                int c = startColumn;
                                int free = 1;
                                for (int step = 1; step < ai.winLength; step++) {
                                    c++;
                                    if (ai.isOnBoard(row, c) && ai.isAvailable(row, c)) {
                                        free++;
                                    }
                                }
                                if (free == ai.winLength) {
                                    openLines++;
                                }
                            }
                            startColumn--;
                        }

                        startRow = row;
                        startColumn = column;
                        // The same count along the diagonal where windows extend towards higher
                        // rows and higher columns.
                        for (int shift = 0; shift < ai.winLength; shift++) {
                            if (ai.isOnBoard(startRow, startColumn) && ai.isAvailable(startRow, startColumn)) {
                                int r = startRow;
                                int c = startColumn;
                                int free = 1;
                                for (int step = 1; step < ai.winLength; step++) {
                                    r++;
                                    c++;
                                    if (ai.isOnBoard(r, c) && ai.isAvailable(r, c)) {
                                        free++;
                                    }
                                }
                                if (free == ai.winLength) {
                                    openLines++;
                                }
                            }
                            startRow--;
                            startColumn--;
                        }

                        // The same count along the column: windows extend towards higher rows.
                        startRow = row;
                        for (int shift = 0; shift < ai.winLength; shift++) {
                            if (ai.isOnBoard(startRow, column) && ai.isAvailable(startRow, column)) {
                                int r = startRow;
                                int free = 1;
                                for (int step = 1; step < ai.winLength; step++) {
                                    r++;
                                    if (ai.isOnBoard(r, column) && ai.isAvailable(r, column)) {
                                        free++;
                                    }
                                }
                                if (free == ai.winLength) {
                                    openLines++;
                                }
                            }
                            startRow--;
                        }

                        // Longest run of the AI's marks in an unblocked window; shorter runs count as threats
                        ai.threats = 0;
                        // bestOwn ends as the most AI marks in any on-board window through this
                        // cell that holds no player mark. ai.threats grows for every such window
                        // with at least one AI mark except the first, summed over all four
                        // directions, so two such windows give 1. For winLength 3 with an AI mark
                        // just left of this cell in its row, the shift-1 window (that mark, this
                        // cell, the next cell) gives bestOwn 1.
                        int bestOwn = 0;
                        startRow = row;
                        startColumn = column;
                        for (int shift = 0; shift < ai.winLength; shift++) {
                            int marks;
                            // At shift 0 the window starts at this cell, which is empty and adds
                            // nothing. At later shifts the start cell is checked first, and the
                            // scan in this direction stops once the start is off the board or
                            // holds a player mark, because every further window would contain that
                            // cell as well.
                            if (shift > 0) {
                                if (!ai.isOnBoard(startRow, startColumn)) {
                                    break;
                                }
                                if (ai.hasAiMark(startRow, startColumn)) {
                                    marks = 1;
                                } else {
                                    if (ai.hasPlayerMark(startRow, startColumn)) {
                                        break;
                                    }
                                    marks = 0;
                                }
                            } else {
                                marks = 0;
                            }
                            int r = startRow;
                            int c = startColumn;
                            // An off-board or player cell voids the whole window by setting marks
                            // back to 0; empty cells are passed over.
                            for (int step = 1; step < ai.winLength; step++) {
                                r--;
                                c++;
                                if (ai.isOnBoard(r, c)) {
                                    if (ai.hasAiMark(r, c)) {
                                        marks++;
                                        continue;
                                    }
                                    if (!ai.hasPlayerMark(r, c)) {
                                        continue;
                                    }
                                }
                                marks = 0;
                                break;
                            }
                            if (marks > 0) {
                                if (marks > bestOwn) {
                                    if (bestOwn > 0) {
                                        ai.threats++;
                                    }
                                    bestOwn = marks;
                                } else {
                                    ai.threats++;
                                }
                            }
                            startRow++;
                            startColumn--;
                        }

                        startColumn = column;
                        for (int shift = 0; shift < ai.winLength; shift++) {
                            int marks;
                            if (shift > 0) {
                                if (!ai.isOnBoard(row, startColumn)) {
                                    break;
                                }
                                if (ai.hasAiMark(row, startColumn)) {
                                    marks = 1;
                                } else {
                                    if (ai.hasPlayerMark(row, startColumn)) {
                                        break;
                                    }
                                    marks = 0;
                                }
                            } else {
                                marks = 0;
                            }
                            int c = startColumn;
                            for (int step = 1; step < ai.winLength; step++) {
                                c++;
                                if (ai.isOnBoard(row, c)) {
                                    if (ai.hasAiMark(row, c)) {
                                        marks++;
                                        continue;
                                    }
                                    if (!ai.hasPlayerMark(row, c)) {
                                        continue;
                                    }
                                }
                                marks = 0;
                                break;
                            }
                            if (marks > 0) {
                                if (marks > bestOwn) {
                                    if (bestOwn > 0) {
                                        ai.threats++;
                                    }
                                    bestOwn = marks;
                                } else {
                                    ai.threats++;
                                }
                            }
                            startColumn--;
                        }

                        startRow = row;
                        startColumn = column;
                        for (int shift = 0; shift < ai.winLength; shift++) {
                            int marks;
                            if (shift > 0) {
                                if (!ai.isOnBoard(startRow, startColumn)) {
                                    break;
                                }
                                if (ai.hasAiMark(startRow, startColumn)) {
                                    marks = 1;
                                } else {
                                    if (ai.hasPlayerMark(startRow, startColumn)) {
                                        break;
                                    }
                                    marks = 0;
                                }
                            } else {
                                marks = 0;
                            }
                            int r = startRow;
                            int c = startColumn;
                            for (int step = 1; step < ai.winLength; step++) {
                                r++;
                                c++;
                                if (ai.isOnBoard(r, c)) {
                                    if (ai.hasAiMark(r, c)) {
                                        marks++;
                                        continue;
                                    }
                                    if (!ai.hasPlayerMark(r, c)) {
                                        continue;
                                    }
                                }
                                marks = 0;
                                break;
                            }
                            if (marks > 0) {
                                if (marks > bestOwn) {
                                    if (bestOwn > 0) {
                                        ai.threats++;
                                    }
                                    bestOwn = marks;
                                } else {
                                    ai.threats++;
                                }
                            }
                            startRow--;
                            startColumn--;
                        }

                        startRow = row;
                        for (int shift = 0; shift < ai.winLength; shift++) {
                            int marks;
                            if (shift > 0) {
                                if (!ai.isOnBoard(startRow, column)) {
                                    break;
                                }
                                if (ai.hasAiMark(startRow, column)) {
                                    marks = 1;
                                } else {
                                    if (ai.hasPlayerMark(startRow, column)) {
                                        break;
                                    }
                                    marks = 0;
                                }
                            } else {
                                marks = 0;
                            }
                            int r = startRow;
                            for (int step = 1; step < ai.winLength; step++) {
                                r++;
                                if (ai.isOnBoard(r, column)) {
                                    if (ai.hasAiMark(r, column)) {
                                        marks++;
                                        continue;
                                    }
                                    if (!ai.hasPlayerMark(r, column)) {
                                        continue;
                                    }
                                }
                                marks = 0;
                                break;
                            }
                            if (marks > 0) {
                                if (marks > bestOwn) {
                                    if (bestOwn > 0) {
                                        ai.threats++;
                                    }
                                    bestOwn = marks;
                                } else {
                                    ai.threats++;
                                }
                            }
                            startRow--;
                        }
                        // Saved before ai.threats is reused for the player's side.
                        int ownThreats = ai.threats;

                        // The same for the player's marks
                        ai.threats = 0;
                        // Mirror of the scan above with the roles swapped: bestOther is the
                        // player's strongest open window through this cell, and otherThreats
                        // counts their other windows in the same way.
                        int bestOther = 0;
                        startRow = row;
                        startColumn = column;
                        for (int shift = 0; shift < ai.winLength; shift++) {
                            int marks;
                            if (shift > 0) {
                                if (!ai.isOnBoard(startRow, startColumn)) {
                                    break;
                                }
                                if (ai.hasPlayerMark(startRow, startColumn)) {
                                    marks = 1;
                                } else {
                                    if (ai.hasAiMark(startRow, startColumn)) {
                                        break;
                                    }
                                    marks = 0;
                                }
                            } else {
                                marks = 0;
                            }
                            int r = startRow;
                            int c = startColumn;
                            for (int step = 1; step < ai.winLength; step++) {
                                r--;
                                c++;
                                if (ai.isOnBoard(r, c)) {
                                    if (ai.hasPlayerMark(r, c)) {
                                        marks++;
                                        continue;
                                    }
                                    if (!ai.hasAiMark(r, c)) {
                                        continue;
                                    }
                                }
                                marks = 0;
                                break;
                            }
                            if (marks > 0) {
                                if (marks > bestOther) {
                                    if (bestOther > 0) {
                                        ai.threats++;
                                    }
                                    bestOther = marks;
                                } else {
                                    ai.threats++;
                                }
                            }
                            startRow++;
                            startColumn--;
                        }

                        startColumn = column;
                        for (int shift = 0; shift < ai.winLength; shift++) {
                            int marks;
                            if (shift > 0) {
                                if (!ai.isOnBoard(row, startColumn)) {
                                    break;
                                }
                                if (ai.hasPlayerMark(row, startColumn)) {
                                    marks = 1;
                                } else {
                                    if (ai.hasAiMark(row, startColumn)) {
                                        break;
                                    }
                                    marks = 0;
                                }
                            } else {
                                marks = 0;
                            }
                            int c = startColumn;
                            for (int step = 1; step < ai.winLength; step++) {
                                c++;
                                if (ai.isOnBoard(row, c)) {
                                    if (ai.hasPlayerMark(row, c)) {
                                        marks++;
                                        continue;
                                    }
                                    if (!ai.hasAiMark(row, c)) {
                                        continue;
                                    }
                                }
                                marks = 0;
                                break;
                            }
                            if (marks > 0) {
                                if (marks > bestOther) {
                                    if (bestOther > 0) {
                                        ai.threats++;
                                    }
                                    bestOther = marks;
                                } else {
                                    ai.threats++;
                                }
                            }
                            startColumn--;
                        }

                        startRow = row;
                        startColumn = column;
                        for (int shift = 0; shift < ai.winLength; shift++) {
                            int marks;
                            if (shift > 0) {
                                if (!ai.isOnBoard(startRow, startColumn)) {
                                    break;
                                }
                                if (ai.hasPlayerMark(startRow, startColumn)) {
                                    marks = 1;
                                } else {
                                    if (ai.hasAiMark(startRow, startColumn)) {
                                        break;
                                    }
                                    marks = 0;
                                }
                            } else {
                                marks = 0;
                            }
                            int r = startRow;
                            int c = startColumn;
                            for (int step = 1; step < ai.winLength; step++) {
                                r++;
                                c++;
                                if (ai.isOnBoard(r, c)) {
                                    if (ai.hasPlayerMark(r, c)) {
                                        marks++;
                                        continue;
                                    }
                                    if (!ai.hasAiMark(r, c)) {
                                        continue;
                                    }
                                }
                                marks = 0;
                                break;
                            }
                            if (marks > 0) {
                                if (marks > bestOther) {
                                    if (bestOther > 0) {
                                        ai.threats++;
                                    }
                                    bestOther = marks;
                                } else {
                                    ai.threats++;
                                }
                            }
                            startRow--;
                            startColumn--;
                        }

                        startRow = row;
                        for (int shift = 0; shift < ai.winLength; shift++) {
                            int marks;
                            if (shift > 0) {
                                if (!ai.isOnBoard(startRow, column)) {
                                    break;
                                }
                                if (ai.hasPlayerMark(startRow, column)) {
                                    marks = 1;
                                } else {
                                    if (ai.hasAiMark(startRow, column)) {
                                        break;
                                    }
                                    marks = 0;
                                }
                            } else {
                                marks = 0;
                            }
                            int r = startRow;
                            for (int step = 1; step < ai.winLength; step++) {
                                r++;
                                if (ai.isOnBoard(r, column)) {
                                    if (ai.hasPlayerMark(r, column)) {
                                        marks++;
                                        continue;
                                    }
                                    if (!ai.hasAiMark(r, column)) {
                                        continue;
                                    }
                                }
                                marks = 0;
                                break;
                            }
                            if (marks > 0) {
                                if (marks > bestOther) {
                                    if (bestOther > 0) {
                                        ai.threats++;
                                    }
                                    bestOther = marks;
                                } else {
                                    ai.threats++;
                                }
                            }
                            startRow--;
                        }
                        int otherThreats = ai.threats;

                        // RandomStats folds the difficulty and the six counts into modifierA,
                        // modifierB and total; its baseValue is read below as the grid key of this
                        // cell.
                        scores.add(new RandomStats(ai.difficulty, ((Integer) entry.getKey()).intValue(), openLines,
                                bestOwn, bestOther, ownThreats, otherThreats));
                    }
                }

                // To pick the move, the highest modifierA and modifierB are found first, then the
                // highest total among the cells reaching each, and every cell matching both values
                // of the chosen family becomes a candidate.
                int maxModifierB = 0;
                int maxModifierA = 0;
                for (RandomStats score : (Vector<RandomStats>) scores) {
                    if (score.modifierA > maxModifierA) {
                        maxModifierA = score.modifierA;
                    }

                    if (score.modifierB > maxModifierB) {
                        maxModifierB = score.modifierB;
                    }
                }

                // Totals start at 0, so only a total above 0 can raise them.
                int bestTotalA = 0;
                int bestTotalB = 0;
                for (RandomStats score : (Vector<RandomStats>) scores) {
                    int total = score.total;
                    if (score.modifierA == maxModifierA && total > bestTotalA) {
                        bestTotalA = total;
                    }

                    if (score.modifierB == maxModifierB && total > bestTotalB) {
                        bestTotalB = total;
                    }
                }

                Vector candidates = new Vector();
                // Family B is used only when its top modifier is strictly greater; a tie goes to
                // family A.
                if (maxModifierB > maxModifierA) {
                    for (RandomStats score : (Vector<RandomStats>) scores) {
                        if (score.modifierB == maxModifierB && score.total == bestTotalB) {
                            candidates.add(Integer.valueOf(score.baseValue));
                        }
                    }
                } else {
                    for (RandomStats score : (Vector<RandomStats>) scores) {
                        if (score.modifierA == maxModifierA && score.total == bestTotalA) {
                            candidates.add(Integer.valueOf(score.baseValue));
                        }
                    }
                }

                // Ties are broken uniformly at random; three equal candidates each have one chance
                // in three.
                int chosen = (Integer) candidates.get(new Random().nextInt(candidates.size()));
                ((ToggleSprite) game.grid.get(chosen)).setState(ai.playerMark);
                // Handing the turn back leaves xTurnNext naming the player's mark.
                playerTurn = true;
                if (startsWithX) {
                    xTurnNext = true;
                } else {
                    xTurnNext = false;
                }

                ai.expired = false;
                MainActivity.vibrate(25);
            }
        }
    }

    /**
     * Starts a new game in newMode with a size × size grid and the given winning run length. Modes
     * 1 and 2 also configure the bot; in mode 2 it plays only after the opponent leaves, at fixed
     * difficulty 2. Every mode then clears the win line and animations, zeroes the scores,
     * rebuilds the grid and sets X to move first, with the turn label showing X.
     */
    public final void start(int newMode, int size, int length, int difficulty) {
        mode = newMode;
        this.boardSize = size;
        this.winLength = length;
        GameBoard ai = this.bot;
        if (newMode == 1) {
            // Picks the player's side at random. X always opens, so playerTurn starts true
            // exactly when the player holds X, and they move first.
            playerTurn = startsWithX = this.random.nextBoolean();
            ai.boardSize = this.boardSize;
            ai.winLength = this.winLength;
            ai.difficulty = difficulty;
            ai.elapsed = 0.0D;
            ai.expired = false;
        } else if (newMode == 2) {
            // In mode 2 startsWithX is used as it already stands, so whichever side holds X moves
            // first.
            playerTurn = startsWithX;
            ai.boardSize = size;
            ai.winLength = length;
            ai.difficulty = 2;
            ai.elapsed = 0.0D;
            ai.expired = false;
        }

        this.winningCells.clear();
        this.animations.destroy();
        phase = 1;
        this.selectedCell = null;
        this.xWins = 0;
        this.oWins = 0;
        // createBoard replaces every cell, so no marks carry over from an earlier game.
        this.createBoard();
        // X opens every new game; in mode 3 later rematches alternate through xStarted.
        this.xStarted = true;
        xTurnNext = true;
        BoardScreen screen = controller;
        screen.setTurnLabel(true);
        screen.updateScores();
        screen.updateTurnLayout(this.winLength);
        if (newMode == 2) {
            MainActivity.vibrate(500);
        }
    }

    /**
     * Reports the end of a round; won is false for a draw. In mode 2, GameTask(2, 0) is posted to
     * the UI thread for wins and draws alike. A win by the local player's mark in mode 1 or 2
     * posts GameTask(0, 0) and unlocks achievement 7. It adds 3 and 4 with GameTask(1, 0) against
     * the bot at difficulty 3, or 5 and 6 with UiTask(3) online; mode 3 wins post nothing.
     */
    public final void onGameOver(boolean won) {
        if (mode == 2) {
            GameSettings.activity.runOnUiThread(new GameTask(2, 0));
        }

        if (won) {
            int currentMode = mode;
            if (currentMode == 2 || currentMode == 1) {
                boolean xWon = this.lastMoveWasX;
                // The player's own mark completed the line
                if (xWon && startsWithX || !xWon && !startsWithX) {
                    GameSettings.activity.runOnUiThread(new GameTask(0, 0));
                    GameSettings.unlockAchievement(7);
                    if (mode == 1) {
                        if (this.bot.difficulty == 3) {
                            GameSettings.activity.runOnUiThread(new GameTask(1, 0));
                            GameSettings.unlockAchievement(3);
                            GameSettings.unlockAchievement(4);
                        }
                    } else {
                        GameSettings.unlockAchievement(5);
                        GameSettings.unlockAchievement(6);
                        GameSettings.activity.runOnUiThread(new UiTask(3));
                    }
                }
            }
        }
    }

    /**
     * Sets every cell back to state 0 without rebuilding the grid, so cell positions and keys stay
     * as they are.
     */
    public final void resetCells() {
        for (Map.Entry entry : (Set<Map.Entry>) grid.entrySet()) {
            ((ToggleSprite) entry.getValue()).setState(0);
        }
    }

    /**
     * Rebuilds the grid from boardSize and cellSize, with row 0 at the largest y and column 0 at
     * the smallest x, then refills cellCenters from each cell's getVertices. With cellSize 0.6 and
     * boardSize 3, halfCell is 0.2 and offset is 0.4, so x is −0.4, 0 and 0.4, y is boardCenterY +
     * 0.4, boardCenterY and boardCenterY − 0.4, and the cells span ±0.6 around the centre.
     */
    public final void createBoard() {
        HashMap cells = this.grid;
        cells.clear();
        Vector centers = this.cellCenters;
        centers.clear();
        int size = this.boardSize;
        float halfCell = this.cellSize / size;
        float offset = (size - 1) * halfCell;

        for (int row = 0; row < this.boardSize; ++row) {
            for (int column = 0; column < this.boardSize; ++column) {
                cells.put(this.boardSize * row + column,
                        new ToggleSprite(column * halfCell * 2.0F + -offset,
                                Layout.boardCenterY + (offset - row * halfCell * 2.0F), halfCell, halfCell, row, column));
            }
        }

        for (Map.Entry entry : (Set<Map.Entry>) cells.entrySet()) {
            centers.add(((ToggleSprite) entry.getValue()).getVertices());
        }
    }

    /**
     * Per-frame step, with dt as the elapsed time. Visual state advances first, then in modes 1
     * and 2 the side whose turn it is gets its chance to move, and during phase 1 the board is
     * scanned. A win or a full board ends the round by setting phase to 2, and no further scan
     * runs until a rematch or start sets it back to 1.
     */
    public final void update(double dt) {
        BoardScreen screen = controller;

        // Animate score numbers
        screen.leftScore.advance(dt);
        screen.rightScore.advance(dt);

        // Animated dots while waiting for the opponent to accept the rematch
        if (phase == 2 && mode == 2 && !OnlineGame.opponentLeft && OnlineGame.rematchRequested && !OnlineGame.opponentRematch) {
            // The timer cycles every 1.5: up to 0.5 shows one dot, up to 1.0 two, up to 1.5 three,
            // and reaching 1.5 restarts at one dot; 0.7 shows two dots.
            double timer = screen.timer + dt;
            screen.timer = timer;
            String ellipsis;
            if (timer >= 1.5D) {
                screen.timer = 0.0D;
                ellipsis = ".";
            } else if (timer > 1.0D) {
                ellipsis = "...";
            } else if (timer > 0.5D) {
                ellipsis = "..";
            } else {
                ellipsis = ".";
            }
            screen.ellipsisLabel.setText(ellipsis);
        }

        AnimationList list = this.animations;
        // Each arrow of the win animation waits in stage 1 until progress reaches its delay, held
        // in arrow.angle, then in stage 2 runs its ramp from sprite.start. It reaches stage 3, and
        // stops updating, 0.1 after the delay plus the ramp's duration.
        if (list.playing) {
            for (Arrow arrow : list.arrows) {
                int stage = arrow.stage;
                AnimationView body = arrow.body;
                double delay = arrow.angle;
                ValueRamp sprite = arrow.sprite;
                if (stage == 1) {
                    if ((arrow.progress += dt) >= delay) {
                        arrow.stage = 2;
                        sprite.running = true;
                        sprite.target.moveTo(sprite.start);
                        body.draw(sprite.target);
                    }
                    continue;
                }

                if (stage == 2) {
                    arrow.progress += dt;
                    sprite.advance(dt);
                    body.draw(sprite.target);
                    if (arrow.progress >= sprite.duration + delay + 0.1D) {
                        arrow.stage = 3;
                    }
                }
            }
        }

        // Each particle ages by dt in its opacity field, measured against the lifetime held in its
        // scale field.
        for (ShadowShape particle : (Vector<ShadowShape>) this.particles) {
            double age = particle.opacity + dt;
            particle.opacity = age;
            double lifetime = particle.scale;
            // Expired particles are hidden but still moved and drawn this frame; the loop below
            // removes them.
            if (age > lifetime) {
                particle.visible = false;
            }

            double oldX = particle.x;
            // offsetX moves x and offsetY moves y per unit of dt, and distance is the spin rate.
            float x = particle.x = (float) (particle.offsetX * dt + oldX);
            double oldY = particle.y;
            float y = particle.y = (float) (particle.offsetY * dt + oldY);
            double rotation = particle.rotation += particle.distance * dt;
            // Particles shrink as their lifetime runs out
            float remaining = (float) (lifetime - age);
            // With lifetime 0.2 and age 0.15, the shape is drawn at 0.05 of its half-size.
            particle.bounds.draw(x, y, particle.halfWidth * remaining, particle.halfHeight * remaining, rotation);
        }

        // Removal walks backwards so that lower indices stay valid after each remove.
        for (int index = this.particles.size() - 1; index >= 0; index--) {
            if (!((ShadowShape) this.particles.get(index)).visible) {
                this.particles.remove(index);
            }
        }

        // Every cell's toggle ramp advances and redraws the cell's active body each frame.
        for (Map.Entry entry : (Set<Map.Entry>) grid.entrySet()) {
            ToggleSprite cell = (ToggleSprite) entry.getValue();
            ValueRamp toggle = cell.toggle;
            toggle.advance(dt);
            cell.activeBody.draw(toggle.target);
        }

        int currentMode = mode;
        // Remote moves are applied only during play and only while it is not the local player's
        // turn.
        if (currentMode == 2 && phase == 1 && !playerTurn) {
            if (!OnlineGame.opponentLeft) {
                Vector moves = OnlineGame.opponentMoves;
                // The queue is locked while it is read and trimmed, and at most one move is taken
                // per frame.
                synchronized (moves) {
                    if (moves.size() > 0) {
                        // The first queued key gets the remote side's mark only if that cell is
                        // still empty; the entry is removed either way, so a move onto a filled
                        // cell is dropped.
                        if (((ToggleSprite) this.grid.get(moves.get(0))).state == 0) {
                            ((ToggleSprite) this.grid.get(moves.get(0))).setState(startsWithX ? 2 : 1);
                            playerTurn = true;
                            xTurnNext = startsWithX;
                        }

                        moves.removeElementAt(0);
                    }
                }
            } else {
                // With the opponent gone, the bot's timer runs instead, and handleTouch makes the
                // bot's moves.
                this.bot.advanceTimer(dt);
            }
        } else if (currentMode == 1 && !playerTurn) {
            this.bot.advanceTimer(dt);
        }

        // Win scan: each filled cell, in key order, looks for a run of its own mark only towards
        // higher columns, higher rows, both higher, and lower row with higher column. A line is
        // therefore found from its lowest-column end (its lowest row for a column), and the scan
        // stops at the first recorded win.
        if (phase == 1) {
            boolean won = false;
            int index = 0;
            while (index < this.grid.size()) {
                ToggleSprite cell = (ToggleSprite) this.grid.get(index);
                int column = cell.columns;
                int state = cell.state;
                if (state != 0) {
                    int row = cell.rows;
                    Vector line = this.winningCells;

                    // Horizontal
                    line.clear();
                    line.add(cell);
                    int count = 1;
                    // Steps run up to winLength, one more than needed, so an over-long run gives a
                    // count above winLength that recordWin rejects from that cell. With winLength
                    // 3 and marks in columns 0 to 3 of a row whose column 4 is empty, column 0
                    // gives 4, but column 1 gives 3 and records the win with columns 1 to 3.
                    for (int step = 1; step <= this.winLength; step++) {
                        int c = column + step;
                        if (c >= this.boardSize) {
                            // Past the edge the step is skipped rather than ending the loop; every
                            // later step is off the board too, so the count is unchanged.
                            continue;
                        }
                        int key = this.boardSize * row + c;
                        if (((ToggleSprite) this.grid.get(Integer.valueOf(key))).state != state) {
                            break;
                        }
                        count++;
                        line.add((ToggleSprite) this.grid.get(Integer.valueOf(key)));
                    }
                    // The first direction that records a win stops the scan, leaving winningCells
                    // holding that line.
                    if (this.recordWin(count, state)) {
                        this.winLineAngle = 0.0;
                        won = true;
                        break;
                    }

                    // Vertical
                    line.clear();
                    line.add(cell);
                    count = 1;
                    for (int step = 1; step <= this.winLength; step++) {
                        int r = row + step;
                        if (r >= this.boardSize) {
                            continue;
                        }
                        int key = r * this.boardSize + column;
                        if (((ToggleSprite) this.grid.get(Integer.valueOf(key))).state != state) {
                            break;
                        }
                        count++;
                        line.add((ToggleSprite) this.grid.get(Integer.valueOf(key)));
                    }
                    if (this.recordWin(count, state)) {
                        this.winLineAngle = 90.0;
                        won = true;
                        break;
                    }

                    // Diagonal
                    line.clear();
                    line.add(cell);
                    count = 1;
                    for (int step = 1; step <= this.winLength; step++) {
                        int r = row + step;
                        int c = column + step;
                        if (r < this.boardSize && c < this.boardSize) {
                            int key = r * this.boardSize + c;
                            if (((ToggleSprite) this.grid.get(Integer.valueOf(key))).state != state) {
                                break;
                            }
                            count++;
                            line.add((ToggleSprite) this.grid.get(Integer.valueOf(key)));
                        }
                    }
                    if (this.recordWin(count, state)) {
                        this.winLineAngle = 45.0;
                        won = true;
                        break;
                    }

                    // Anti-diagonal
                    line.clear();
                    line.add(cell);
                    count = 1;
                    for (int step = 1; step <= this.winLength; step++) {
                        int r = row - step;
                        int c = column + step;
                        if (r > -1 && c < this.boardSize) {
                            int key = r * this.boardSize + c;
                            if (((ToggleSprite) this.grid.get(Integer.valueOf(key))).state != state) {
                                break;
                            }
                            count++;
                            line.add((ToggleSprite) this.grid.get(Integer.valueOf(key)));
                        }
                    }
                    if (this.recordWin(count, state)) {
                        this.winLineAngle = 315.0;
                        won = true;
                        break;
                    }
                }

                ++index;
            }

            // Without a win, winningCells still holds the last run tested, so it is cleared here.
            if (!won) {
                this.winningCells.clear();
            }

            if (won) {
                // Centre of the winning line
                Offset center = this.origin;
                Vector line = this.winningCells;
                float sumX = 0.0F;
                float sumY = 0.0F;
                for (Object part : line) {
                    ToggleSprite lineCell = (ToggleSprite) part;
                    sumX += lineCell.x;
                    sumY += lineCell.y;
                }
                center.gridOriginX = sumX / line.size();
                center.gridOriginY = sumY / line.size();

                // The line animation is tinted with tintProgram for an X win and tintProgramAlt
                // for an O win.
                this.animations.start(this.winningCells, this.winLineAngle,
                        this.lastMoveWasX ? GameRenderer.tintProgram : GameRenderer.tintProgramAlt);
                this.onGameOver(true);
                // Setting phase to 2 after onGameOver stops further scans and makes the rematch
                // button pressable.
                phase = 2;

                // gamesSinceAd grows on every win in any mode, but not on a draw.
                int played = Stats.gamesSinceAd + 1;
                Stats.gamesSinceAd = played;
                boolean xWon = this.lastMoveWasX;
                // Only the player's wins count towards the stage threshold
                if (xWon && startsWithX || !xWon && !startsWithX) {
                    boolean showTask;
                    if (!Stats.adsRemoved) {
                        int stage = Stats.adStage;
                        // The threshold rises with adStage: more than 19 games at stage 0, more
                        // than 34 at stage 1, and more than 49 after that; at stage 1, a player
                        // win that brings played to 35 triggers the task.
                        showTask = stage == 0 && played > 19 || stage == 1 && played > 34 || stage > 1 && played > 49;
                    } else {
                        showTask = false;
                    }

                    // After the task is posted, the counter restarts and adStage advances;
                    // adsRemoved is now set, which keeps showTask false on later wins for as long
                    // as it stays true.
                    if (showTask) {
                        Activity activity = (Activity) TouchGLView.context;
                        activity.runOnUiThread(new ActivityTask(activity, 26));
                        Stats.gamesSinceAd = 0;
                        Stats.adsRemoved = true;
                        ++Stats.adStage;
                    }
                }
            } else {
                boolean full = true;

                for (int cellIndex = 0; cellIndex < this.grid.size(); ++cellIndex) {
                    if (((ToggleSprite) this.grid.get(Integer.valueOf(cellIndex))).state == 0) {
                        full = false;
                        break;
                    }
                }

                // Draw: no free cell left
                if (full) {
                    // origin is put at (0, 0) so that rematch particles spread from there rather
                    // than from the previous winning line's centre.
                    Offset center = this.origin;
                    center.gridOriginX = 0.0F;
                    center.gridOriginY = 0.0F;
                    this.controller.updateScores();
                    this.onGameOver(false);
                    phase = 2;
                } else {
                    // While the round continues, the turn label is refreshed every frame from
                    // xTurnNext.
                    this.controller.setTurnLabel(xTurnNext);
                }
            }
        }

        // Online games call OnlineGame.startGameSession on every frame, in either phase.
        if (mode == 2) {
            OnlineGame.startGameSession(this);
        }
    }
}
