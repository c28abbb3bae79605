package w7;

import b1.h_2;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.AbstractCoroutineContextElement;

/**
 * A job whose parent link (a k_2) is kept in _parentHandle and reached through b.
 */
public abstract class f1_2 extends AbstractCoroutineContextElement implements v0_2 {
    public static final AtomicReferenceFieldUpdater b =
            AtomicReferenceFieldUpdater.newUpdater(f1_2.class, Object.class, "_parentHandle");
    private volatile Object _parentHandle;

    public f1_2() {
        super(h_2.z);
    }
}
