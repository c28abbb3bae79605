/*
 * A conflated value holder: the value is guarded by the object's monitor, and each collector has
 * an AtomicStateHolder slot. setValue swaps the value, then marks each slot PENDING outside the
 * lock, or resumes the collector parked in it. collect registers a slot, emits whenever the value
 * differs from its last emit, then parks by storing its own continuation in the slot. Null is
 * boxed as NULL_MARKER and is unboxed only when it is emitted.
 */
package app.flow;

import app.coroutine.JobKey;
import app.util.ContextUtils;

import common.Marker;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * A flow with a current value. Each collector gets the current value, then every later value that
 * differs from the last one it got; collection never ends by itself.
 */
public final class StatefulFlow implements Flow {
    private static final Object PENDING = new Marker("PENDING");
    private final ArrayList<AtomicStateHolder> slots = new ArrayList<>();
    private Object value;

    public StatefulFlow(Object initial) {
        value = initial == null ? ContextUtils.NULL_MARKER : initial;
    }

    public void setValue(Object newValue) {
        Object boxed = newValue == null ? ContextUtils.NULL_MARKER : newValue;
        Object[] waiting;
        synchronized (this) {
            // An equal value returns early, so setting the same value twice wakes no collector.
            if (boxed.equals(value)) return;
            value = boxed;
            // Wakeups run on this snapshot without the lock; a slot added later reads the new
            // value on its first pass.
            waiting = slots.toArray();
        }
        for (Object slot : waiting) {
            // A slot's state is null (nothing new), PENDING, or the continuation of its waiting collector.
            Object state = AtomicStateHolder.STATE_UPDATER.getAndSet(slot, PENDING);
            if (state instanceof Continuation) {
                // The slot is cleared before the resume, so the woken collector finds null, not
                // PENDING, and rereads the value once.
                AtomicStateHolder.STATE_UPDATER.set(slot, null);
                IntrinsicsKt.intercepted((Continuation) state).resumeWith(Unit.INSTANCE);
            }
        }
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        CollectSuspendState st;
        boolean emitted = false;
        if (continuation instanceof CollectSuspendState && (((CollectSuspendState) continuation).label & Integer.MIN_VALUE) != 0) {
            st = (CollectSuspendState) continuation;
            st.label -= Integer.MIN_VALUE;
            // Label 1 means a suspended emit has finished, so the loop goes straight to the wait
            // step; label 2 means the collector was woken and must reread the value.
            emitted = st.label == 1;
        } else {
            st = new CollectSuspendState(this, continuation);
            st.flow = this;
            st.collector = collector;
            st.channel = st.getContext().get(JobKey.INSTANCE);
            st.state = new AtomicStateHolder();
            synchronized (this) {
                slots.add(st.state);
            }
        }
        try {
            ResultKt.throwOnFailure(st.result);
            while (true) {
                if (!emitted) {
                    Object current;
                    synchronized (this) {
                        current = value;
                    }
                    // st.value starts null, and the boxed value is never null, so the first pass
                    // always emits. If the value goes A, B, A while this collector is busy, it
                    // rereads A, matches its last emit and sends nothing.
                    if (st.value == null || !st.value.equals(current)) {
                        st.value = current;
                        st.label = 1;
                        if (st.collector.emit(current == ContextUtils.NULL_MARKER ? null : current, st) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return CoroutineSingletons.COROUTINE_SUSPENDED;
                        }
                    }
                }
                emitted = false;
                // Take a pending update, or wait for one.
                st.label = 2;
                // A PENDING mark is consumed and the loop rereads. Otherwise the compareAndSet
                // parks this continuation; if it fails, a setValue has just marked the slot, and
                // the loop runs again.
                if (AtomicStateHolder.STATE_UPDATER.getAndSet(st.state, null) != PENDING
                        && AtomicStateHolder.STATE_UPDATER.compareAndSet(st.state, null, st)) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
            }
        } catch (Throwable e) {
            // The loop never returns normally, so this removal on a throw is the only place a slot
            // leaves the list.
            synchronized (this) {
                slots.remove(st.state);
            }
            throw e;
        }
    }
}
