/*
 * A TimerTask that acts only if OnlineGame.gameExists is still false when it fires; it then
 * abandons the pending online game by clearing the connecting flag, detaching the start listener,
 * deleting the game's records and showing a toast.
 */
package app.game;

import app.board.StatusOverlay;
import java.util.TimerTask;
import fennenia.xoglow.MainActivity;

public final class ExpiryTask extends TimerTask {
    public ExpiryTask() { }

    @Override
    public final void run() {
        if (!OnlineGame.gameExists) {
            StatusOverlay.connecting = false;
            OnlineGame.gameLogsRef.child(OnlineGame.gameId).child("started").removeListener(OnlineGame.startListener);
            OnlineGame.deleteGame(OnlineGame.gameId);
            MainActivity.showToast("Game no longer exist");
        }
    }
}
