package listeners;

import app.board.StatusOverlay;
import app.game.ExpiryTask;
import app.game.OnlineGame;
import app.game.Tiles;
import database.ValueListener;
import fennenia.xoglow.MainActivity;
import game.render.LobbySlot;

import java.util.Map;
import java.util.Timer;
import java.util.Vector;

/**
 * The online game's listeners on the database; kind tells which one (OnlineGame names them).
 */
public final class EventKey implements ValueListener {
    /**
     * Games and records of the lobby older than this are cleaned away.
     */
    static final long STALE_MS = 3600000L;

    public final int kind;

    public EventKey(int kind) {
        this.kind = kind;
    }

    @Override
    public void onDataChange(Object value) {
        switch (kind) {
        case 19:
            // The opponent's rematch flag; whichever side's request comes last starts the rematch.
            OnlineGame.opponentRematch = Boolean.TRUE.equals(value);
            if (OnlineGame.opponentRematch && OnlineGame.rematchRequested && !OnlineGame.rematchStarting) {
                OnlineGame.rematchStarting = true;
            }
            break;
        case 20:
            // Both DC flags: the opponent's means they left, our own that our connection was lost.
            if (value instanceof Map) {
                Map flags = (Map) value;
                if (Boolean.TRUE.equals(flags.get(OnlineGame.opponentKey))) {
                    OnlineGame.opponentLeft = true;
                }
                if (Boolean.TRUE.equals(flags.get(OnlineGame.playerKey))) {
                    OnlineGame.connectionLost = true;
                }
            }
            break;
        case 21:
            // The server time written under Time/<user>; then the time of the last clean-up.
            if (value instanceof Long) {
                OnlineGame.timeRef.child(OnlineGame.userId).removeListener(this);
                OnlineGame.lastUpdate = (Long) value;
                OnlineGame.lastCleanRef.addListener(OnlineGame.lastCleanListener);
            }
            break;
        case 22:
            // LastClean: at most one clean-up an hour.
            OnlineGame.lastCleanRef.removeListener(this);
            if (!(value instanceof Long) || OnlineGame.lastUpdate - (Long) value > STALE_MS) {
                OnlineGame.lastCleanRef.setValue(OnlineGame.lastUpdate);
                OnlineGame.roomsRef.addListener(OnlineGame.roomsCleanupListener);
            }
            break;
        case 23:
            // Rooms: games created more than an hour ago are deleted.
            OnlineGame.roomsRef.removeListener(this);
            if (value instanceof Map) {
                for (Map.Entry entry : ((Map<?, ?>) value).entrySet()) {
                    if (entry.getValue() instanceof Long && (Long) entry.getValue() < OnlineGame.lastUpdate - STALE_MS) {
                        OnlineGame.deleteGame((String) entry.getKey());
                    }
                }
            }
            break;
        case 24:
            // The lobby list, one slot per open game in key order.
            Vector slots = new Vector();
            if (value instanceof Map) {
                for (Map.Entry entry : ((Map<?, ?>) value).entrySet()) {
                    Map game = (Map) entry.getValue();
                    slots.add(new LobbySlot((String) entry.getKey(), (String) game.get("user"), (String) game.get("name"), String.valueOf(game.get("size")), String.valueOf(game.get("win")), String.valueOf(game.get("x")), 0.0F));
                }
            }
            synchronized (OnlineGame.lobbyGames) {
                OnlineGame.lobbyGames.clear();
                OnlineGame.lobbyGames.addAll(slots);
                OnlineGame.updateWaitingList();
            }
            OnlineGame.lobbyLoaded = true;
            break;
        case 26:
            // The creator's own room: gone while still waiting means the game was deleted.
            if (value == null && !OnlineGame.gameExists && !OnlineGame.gameStartPending) {
                Tiles.cancel();
                MainActivity.showToast("Game no longer exist");
            }
            break;
        case 27:
            // A joiner wrote its id under Opponent: the game starts, and leaves the lobby list.
            if (value != null && !OnlineGame.gameStartPending && !OnlineGame.gameExists) {
                OnlineGame.gameStartPending = true;
                OnlineGame.gameLogsRef.child(OnlineGame.gameId).child("started").setValue(Boolean.TRUE);
                OnlineGame.gamesRef.child(OnlineGame.gameId).setValue(null);
            }
            break;
        case 28:
            // The joiner waits for the creator to start the game.
            if (Boolean.TRUE.equals(value)) {
                OnlineGame.gameLogsRef.child(OnlineGame.gameId).child("started").removeListener(this);
                OnlineGame.gameStartPending = true;
            }
            break;
        case 29:
            // The joiner reads the game's room once: if it is still there, asks to join.
            OnlineGame.roomsRef.child(OnlineGame.gameId).removeListener(this);
            if (value == null) {
                StatusOverlay.connecting = false;
                MainActivity.showToast("Game no longer exist");
            } else {
                OnlineGame.gameLogsRef.child(OnlineGame.gameId).child("started").addListener(OnlineGame.startListener);
                OnlineGame.opponentRef.child(OnlineGame.gameId).setValue(OnlineGame.userId);
                new Timer(true).schedule(new ExpiryTask(), 10000L);
            }
            break;
        }
    }
}
