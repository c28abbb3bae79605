package app.board;

import app.view.AnimationView;

import graphics.Canvas;

/**
 * A button drawn as one quad from a sprite-sheet frame; it shrinks a little while pressed.
 */
public class Mesh extends MoveHandler {
    public Mesh(float x, float y, float width, float height, Canvas canvas) {
        super(x, y, width, height);
        bounds = new AnimationView(x, y, width, height, canvas);
    }

    @Override
    public void showFirstFrame() {
        bounds.setBounds(x, y, halfWidth, halfHeight);
    }

    @Override
    public void showSecondFrame() {
        bounds.setBounds(x, y, halfWidth * 0.9F, halfHeight * 0.9F);
    }
}
