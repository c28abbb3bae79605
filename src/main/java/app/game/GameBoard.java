/*
 * Keeps per-board settings (mark, size, win length, difficulty) and a move timer, and reads cells
 * from the game's grid, which holds one ToggleSprite per cell at index x * game.boardSize + y. A
 * cell whose state equals playerMark counts for hasAiMark, state 0 counts as free, and any other
 * state counts for hasPlayerMark; isAvailable accepts both free cells and playerMark cells.
 */
package app.game;

import game.render.ToggleSprite;

public final class GameBoard {

    public final TicTacToeGame game;
    public boolean expired;
    public int playerMark = 1;
    public int threats = 0;
    public int boardSize = 3;
    public int winLength = 3;
    public int difficulty;
    public double elapsed;

    public GameBoard(TicTacToeGame game) {
        this.game = game;
        elapsed = 0;
        expired = false;
        difficulty = 1;
    }

    public final boolean isOnBoard(int x, int y) {
        return x < boardSize && y < boardSize && x >= 0 && y >= 0;
    }

    public final boolean hasAiMark(int x, int y) {
        return ((ToggleSprite) game.grid.get(x * game.boardSize + y)).state == playerMark;
    }

    public final boolean hasPlayerMark(int x, int y) {
        int s = ((ToggleSprite) game.grid.get(x * game.boardSize + y)).state;
        return s != playerMark && s != 0;
    }

    public final boolean isAvailable(int x, int y) {
        int s = ((ToggleSprite) game.grid.get(x * game.boardSize + y)).state;
        return s == playerMark || s == 0;
    }

    /**
     * Example: three calls with dt 0.5 reach 1.5, which sets expired and resets elapsed to 0,
     * dropping the 0.3 overshoot.
     */
    public final void advanceTimer(double dt) {
        elapsed += dt;
        if (elapsed >= 1.2) {
            elapsed = 0;
            expired = true;
        }
    }
}
