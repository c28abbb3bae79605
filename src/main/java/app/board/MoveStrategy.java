package app.board;

import app.font.TextLayout;

/**
 * A score label that blinks for duration seconds once active is set: visible flips every
 * BLINK seconds, counted in frame, and the label ends visible.
 */
public final class MoveStrategy {
    private static final double BLINK = 0.1;
    public final TextLayout label;
    public boolean visible = true;
    public int frame = 0;
    public boolean active = false;
    public boolean finished = false;
    public double duration = 0.0;
    private double stepTime = 0.0;

    public MoveStrategy(TextLayout label) {
        this.label = label;
    }

    public final void advance(double dt) {
        if (!active) {
            return;
        }
        stepTime += dt;
        while (stepTime >= BLINK) {
            stepTime -= BLINK;
            frame++;
            visible = !visible;
        }
        if (frame * BLINK >= duration) {
            active = false;
            finished = true;
            visible = true;
            stepTime = 0.0;
        }
    }
}
