package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

/**
 * Dispatches a service's lifecycle events to its registry b, each posted to the front of the main
 * queue. A new event first runs the previous one if it has not run yet, so the order is kept.
 */
public final class s_2 {
    public final LifecycleRegistry b;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dispatch pending;

    public s_2(LifecycleOwner owner) {
        b = LifecycleRegistry.createUnsafe(owner);
    }

    public final void x(Lifecycle.Event event) {
        if (pending != null) {
            pending.run();
        }
        pending = new Dispatch(event);
        handler.postAtFrontOfQueue(pending);
    }

    private final class Dispatch implements Runnable {
        private final Lifecycle.Event event;
        private boolean done;

        Dispatch(Lifecycle.Event event) {
            this.event = event;
        }

        @Override
        public void run() {
            if (!done) {
                done = true;
                b.handleLifecycleEvent(event);
            }
        }
    }
}
