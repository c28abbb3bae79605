package app.coroutine;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.AbstractCoroutineContextElement;

/**
 * A job whose parent link (a ChildHandle) is kept in _parentHandle and reached through
 * PARENT_HANDLE_UPDATER.
 */
public abstract class JobSupport extends AbstractCoroutineContextElement implements Job {
    public static final AtomicReferenceFieldUpdater PARENT_HANDLE_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(JobSupport.class, Object.class, "_parentHandle");
    private volatile Object _parentHandle;

    public JobSupport() {
        super(JobKey.INSTANCE);
    }
}
