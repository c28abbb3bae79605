package androidx.lifecycle;

/**
 * Holds a value with a version for its observer wrappers; activeCount counts the active ones.
 */
public abstract class LiveData {
    public int activeCount;
    protected Object data;
    protected int version = -1;

    /**
     * Called when the first wrapper becomes active.
     */
    protected void onActive() {
    }

    /**
     * Called when the last active wrapper becomes inactive.
     */
    protected void onInactive() {
    }

    /**
     * Delivers the current value to an active wrapper that has not seen this version yet.
     */
    public final void considerNotify(ObserverWrapper wrapper) {
        if (wrapper.active && wrapper.version < version) {
            wrapper.version = version;
            wrapper.observer.onChanged(data);
        }
    }
}
