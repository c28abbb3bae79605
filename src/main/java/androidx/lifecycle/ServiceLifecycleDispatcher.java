package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

/**
 * Dispatches a service's lifecycle events to its registry, each posted to the front of the main
 * queue. A new event first runs the previous one if it has not run yet, so the order is kept.
 */
public final class ServiceLifecycleDispatcher {
    public final LifecycleRegistry registry;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dispatch pending;

    public ServiceLifecycleDispatcher(LifecycleOwner owner) {
        registry = LifecycleRegistry.createUnsafe(owner);
    }

    public final void postDispatchRunnable(Lifecycle.Event event) {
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
                registry.handleLifecycleEvent(event);
            }
        }
    }
}
