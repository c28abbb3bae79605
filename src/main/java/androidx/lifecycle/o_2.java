package androidx.lifecycle;

/**
 * Holds a value with a version for its observer wrappers; c counts the active ones.
 */
public abstract class o_2 {
    public int c;
    protected Object data;
    protected int version = -1;

    /**
     * Called when the first wrapper becomes active.
     */
    protected void e() {
    }

    /**
     * Called when the last active wrapper becomes inactive.
     */
    protected void f() {
    }

    /**
     * Delivers the current value to an active wrapper that has not seen this version yet.
     */
    public final void c(ObserverWrapper wrapper) {
        if (wrapper.active && wrapper.version < version) {
            wrapper.version = version;
            wrapper.observer.onChanged(data);
        }
    }
}
