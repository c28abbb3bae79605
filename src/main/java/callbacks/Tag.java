package callbacks;

import app.game.OnlineGame;
import database.ValueListener;

/**
 * Kind 0 reads the guest count once and takes the next guest name; kind 1 queues the opponent's
 * moves from lastTurn.
 */
public final class Tag implements ValueListener {
    public final int kind;

    public Tag(int kind) {
        this.kind = kind;
    }

    @Override
    public void onDataChange(Object value) {
        if (kind == 0) {
            long count = value instanceof Long ? (Long) value : 0L;
            OnlineGame.guestNumRef.setValue(count + 1);
            OnlineGame.displayName = "Guest" + (count + 1);
        } else if (value instanceof String && ((String) value).startsWith(OnlineGame.opponentKey)) {
            // lastTurn is the mover's key followed by the cell index, e.g. "x4".
            synchronized (OnlineGame.opponentMoves) {
                OnlineGame.opponentMoves.add(Integer.valueOf(((String) value).substring(1)));
            }
        }
    }
}
