package app.board;

import app.view.AnimationView;

import graphics.Canvas;

/**
 * The settings gear at the top of every screen. It turns clockwise by speed degrees a second;
 * GameRenderer poses animation (the same quad as bounds) from angle and radius each frame.
 */
public final class TimerButton extends Mesh {
    public double angle = 0.0;
    public double speed = 45.0;
    public float radius;
    public final AnimationView animation;

    public TimerButton(float x, Canvas canvas) {
        super(x, 0.9F, 0.065F, 0.065F, canvas);
        this.animation = bounds;
        this.radius = halfWidth;
    }

    @Override
    public void showFirstFrame() {
        this.radius = halfWidth;
    }

    @Override
    public void showSecondFrame() {
        this.radius = halfWidth * 0.9F;
    }
}
