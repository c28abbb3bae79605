/*
 * Records one pointer going down or up at a normalized position, and cannot be changed afterwards.
 */
package app.touch;

public final class TouchEvent {
    public final boolean down;
    public final float x;
    public final float y;

    public TouchEvent(boolean down, float x, float y) {
        this.down = down;
        this.x = x;
        this.y = y;
    }
}
