/*
 * Moves a Canvas through integer frame values from start to end over a fixed duration. It does
 * nothing until a caller sets running. Each advance adds time, sets the frame from linear
 * progress, and stops once the duration has passed.
 */
package app.touch;

import graphics.Canvas;

public final class ValueRamp {
    public final double duration;
    public final int start;
    public final int end;
    public final Canvas target;
    public boolean running = false;
    public double elapsed = 0;

    public ValueRamp(Canvas t, int from, int to) {
        target = t;
        duration = 0.1; // Fixed length
        start = from;
        end = to;
    }

    public ValueRamp(Canvas t) {
        target = t;
        duration = 0.4; // Fixed length
        start = 0;
        // The last frame index; a 4 by 4 canvas ends at 15.
        end = t.columns * t.rows - 1;
    }

    public final void advance(double dt) {
        if (running){
            elapsed += dt;
            // With start 0, end 15 and duration 0.4, an elapsed time of 0.1 gives 0.1 * 15 / 0.4 =
            // 3.75, which truncates to frame 3.
            int add = elapsed <= duration ? (int) (elapsed * (end - start)  / duration) : (end - start);
            int value = start + add;
            if (value < start) value = start;
            if (value > end) value = end;
            target.setFrame(value);
            // The final call has already set the end frame exactly. elapsed is never reset here,
            // so running again without zeroing it jumps straight to end.
            if (elapsed > duration) running = false;
        }
    }
}
