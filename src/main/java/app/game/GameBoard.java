package app.game;

import game.render.ToggleSprite;

/**
 * Holds the bot's board view and a move timer. Cells are read from game.cells with the game's own
 * boardSize, not this object's boardSize.
 */
public final class GameBoard {

    public final TicTacToeGame game;
    public boolean timeExpired;
    public int playerMark = 1;
    public int emptyMark = 0;
    public int boardSize = 3;
    public int winLength = 3;
    public int currentPlayer;
    public double elapsed;

    public GameBoard(TicTacToeGame game) {
        this.game = game;
        elapsed = 0;
        timeExpired = false;
        currentPlayer = 1;
    }

    public final boolean isInside(int x, int y) {
        return x < boardSize && y < boardSize && x >= 0 && y >= 0;
    }

    public final boolean isPlayerCell(int x, int y) {
        // Cells are stored by x first: on a 3x3 board, (1, 2) is index 1 * 3 + 2 = 5.
        return ((ToggleSprite) game.cells.get(x * game.boardSize + y)).state == playerMark;
    }

    public final boolean isBlocked(int x, int y) {
        int s = ((ToggleSprite) game.cells.get(x * game.boardSize + y)).state;
        // Blocked means any non-zero state other than playerMark.
        return s != playerMark && s != 0;
    }

    public final boolean isFree(int x, int y) {
        int s = ((ToggleSprite) game.cells.get(x * game.boardSize + y)).state;
        return s == playerMark || s == 0;
    }

    public final void advanceTimer(double dt) {
        elapsed += dt;
        // Any time past 1.2 is dropped when the timer resets, not carried into the next interval.
        if (elapsed >= 1.2) {
            elapsed = 0;
            timeExpired = true;
        }
    }
}
