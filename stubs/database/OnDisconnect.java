// Stand-in for Firebase's OnDisconnect: a write this client leaves to be made when it goes offline.
package database;

public final class OnDisconnect {
    private final String path;

    OnDisconnect(String path) {
        this.path = path;
    }

    /** Writes the value (null removes) when this client goes offline. */
    public void setValueOnDisconnect(Object value) {
        DataRef.hook(path, value);
    }

    /** Drops the writes left at this path and below. */
    public void cancel() {
        DataRef.cancelHooks(path);
    }
}
