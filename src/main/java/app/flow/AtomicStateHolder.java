/*
 * Holds one volatile reference slot for a shared-flow collector, with a static field updater that
 * lets callers read and compare-and-set it atomically without a separate atomic object.
 */
package app.flow;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import app.coroutine.SharedFlowSlot;

public final class AtomicStateHolder extends SharedFlowSlot {
    // updated through STATE_UPDATER, which finds it by name
    private volatile Object _state;
    public static final AtomicReferenceFieldUpdater STATE_UPDATER;
    static {
        STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(AtomicStateHolder.class, Object.class, "_state");
    }
}
