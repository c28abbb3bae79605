/*
 * Keeps one touch pointer's latest normalized position, along with a queue of its down and up
 * events in the order they arrived.
 */
package app.touch;

import java.util.concurrent.LinkedBlockingDeque;

public final class PointerState {
    public int phase = 4;
    public int eventCount = 0;
    /**
     * The deque is thread-safe, so touch input can add events while another thread removes them.
     */
    public final LinkedBlockingDeque<TouchEvent> events = new LinkedBlockingDeque<>();

    public float x = 0;
    public float y = 0;
    public float lastX;
    public float lastY;

    public final void pushDown(float x, float y) {
        TouchEvent event = new TouchEvent(true, x, y);
        events.add(event);
    }

    public final void pushUp(float x, float y) {
        TouchEvent event = new TouchEvent(false, x, y);
        events.add(event);
    }
}
