package app.board;

import app.touch.TouchArea;

/**
 * A button held by a pointer: press shows the pressed look, release the normal one. press is
 * called on every held frame, so the looks must be safe to repeat.
 */
public abstract class MoveHandler extends TouchArea {
    public MoveHandler(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    public final void press() {
        showSecondFrame();
    }

    public final void release() {
        showFirstFrame();
    }

    public final void activate() {
        press();
    }

    public final void deactivate() {
        release();
    }

    /** The normal look. */
    public void showFirstFrame() {
    }

    /** The pressed look. */
    public void showSecondFrame() {
    }
}
