package app.board;

import app.view.AnimationView;

import graphics.Canvas;

/**
 * An on/off switch on the 2x2 "switches" sheet: frames 0 and 1 are the left and right halves of
 * the lit track (on), frame 2 the unlit track (off) and frame 3 the knob, which sits at the right
 * end when on and at the left end when off.
 */
public final class Switch extends MoveHandler {
    public boolean on;
    public final AnimationView onLeft;
    public final AnimationView onRight;
    public final AnimationView offBody;
    public final AnimationView knob;

    public Switch(float x, float y, float width, float height, boolean on) {
        super(x, y, width, height);
        this.onLeft = new AnimationView(x - width / 2, y, width / 2, height, new Canvas(2, 2, 0));
        this.onRight = new AnimationView(x + width / 2, y, width / 2, height, new Canvas(2, 2, 1));
        this.offBody = new AnimationView(x, y, width, height, new Canvas(2, 2, 2));
        this.knob = new AnimationView(x, y, height, height, new Canvas(2, 2, 3));
        this.on = !on;
        toggle();
    }

    public final void toggle() {
        this.on = !on;
        knob.setBounds(on ? x + halfWidth - halfHeight : x - halfWidth + halfHeight, y, halfHeight, halfHeight);
    }
}
