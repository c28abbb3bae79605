// Stand-in for Firebase components' OptionalProvider: handlers wait until set gives the value, then
// run in order; later handlers run at once. The value is set once.
package deferred;

import inject.Deferred;

import java.util.ArrayList;
import java.util.List;

public class DeferredProxy implements Deferred {
    private final List<Handler> waiting = new ArrayList<>();
    private Object value;

    @Override
    public void whenAvailable(Handler handler) {
        Object available;
        synchronized (this) {
            available = value;
            if (available == null) {
                waiting.add(handler);
                return;
            }
        }
        handler.handle(available);
    }

    public void set(Object newValue) {
        List<Handler> ready;
        synchronized (this) {
            if (value != null) {
                throw new IllegalStateException("The value is set only once");
            }
            value = newValue;
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Handler handler : ready) {
            handler.handle(newValue);
        }
    }
}
