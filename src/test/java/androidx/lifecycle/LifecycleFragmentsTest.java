/*
 * Robolectric checks of a LifecycleService's state after each callback, of active-observer
 * counting and hooks in ObserverWrapper.setActive, and of MeasurementComponent's worker-thread
 * check; the main looper is idled before each state check so posted work has run.
 */
package androidx.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import b4.d4_2;
import b4.e4_2;

import java.util.ArrayList;
import java.util.List;

import measurement.MeasurementComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleFragmentsTest {
    public static class PlainService extends LifecycleService {
    }

    @Test
    public void serviceLifecycleFollowsTheService() {
        ServiceController<PlainService> controller = Robolectric.buildService(PlainService.class);
        Lifecycle lifecycle = controller.get().getLifecycle();
        controller.create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Lifecycle.State.CREATED, lifecycle.getCurrentState());
        // Starting the service moves the lifecycle from CREATED to STARTED; destroying it then
        // ends in DESTROYED.
        controller.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Lifecycle.State.STARTED, lifecycle.getCurrentState());
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Lifecycle.State.DESTROYED, lifecycle.getCurrentState());
    }

    @Test
    public void setActiveCountsAndCallsHooksOncePerTransition() {
        List<String> calls = new ArrayList<>();
        LiveData holder = new LiveData() {
            @Override
            protected void onActive() {
                calls.add("active");
            }

            @Override
            protected void onInactive() {
                calls.add("inactive");
            }
        };
        holder.data = "v";
        holder.version = 0;
        ObserverWrapper first = new ObserverWrapper(holder, value -> calls.add("got " + value)) {};
        ObserverWrapper second = new ObserverWrapper(holder, value -> calls.add("second " + value)) {};
        // Trace: first goes from 0 to 1 active, so onActive runs and v is delivered; the repeated
        // true changes nothing; second raises the count to 2 without another onActive but still
        // receives v.
        first.setActive(true);
        first.setActive(true);
        second.setActive(true);
        assertEquals(2, holder.activeCount);
        // Only the step from 1 to 0 calls onInactive; the repeated false is ignored, keeping the
        // count at 0.
        first.setActive(false);
        second.setActive(false);
        second.setActive(false);
        assertEquals(0, holder.activeCount);
        // Reactivating first calls onActive again but does not deliver v to it a second time.
        first.setActive(true);
        assertEquals(List.of("active", "got v", "second v", "inactive", "active"), calls);
    }

    @Test
    public void workerCheckNeedsTheWorkerThread() {
        e4_2 service = new e4_2();
        MeasurementComponent component = new MeasurementComponent(service) {};
        // Without a worker the check fails at once; a worker bound to the calling thread passes,
        // and one bound to another thread fails.
        assertEquals("Component not created", assertThrows(IllegalStateException.class, component::checkOnWorkerThread).getMessage());
        service.q = new d4_2(Thread.currentThread());
        component.checkOnWorkerThread();
        Thread other = new Thread(() -> { });
        service.q = new d4_2(other);
        assertThrows(IllegalStateException.class, component::checkOnWorkerThread);
        assertThrows(NullPointerException.class, () -> new MeasurementComponent((e4_2) null) {});
    }
}
