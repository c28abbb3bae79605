/*
 * A rectangular hit region centred on (x, y), with an AnimationView built from the same four
 * numbers. The width and height arguments act as half-extents.
 */
package app.touch;

import app.view.AnimationView;

public abstract class TouchArea {

    public float x, y;

    public final float halfWidth, halfHeight;

     public AnimationView bounds;

    public final float[] getVertices() {
        return bounds.vertices;
    }

    public TouchArea(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.halfWidth = width;
        this.halfHeight = height;
        bounds = new AnimationView(x, y, width, height);
    }

    public final boolean contains(float tx, float ty) {
        // Bounds are strict, so a point on the edge misses. With x 0 and width 1, the box covers
        // the open range (-1, 1). NaN coordinates always fail.
        return tx > x - halfWidth && tx < x + halfWidth && ty > y - halfHeight && ty < y + halfHeight;
    }

	public final boolean containsLoose(float tx, float ty) {
        // Grows each half-extent by 20%, so width 1 at x 0 covers (-1.2, 1.2).
        return tx > x - (halfWidth * 1.2f) && tx < x + (halfWidth * 1.2f) && ty > y - (halfHeight * 1.2f) && ty < y + (halfHeight * 1.2f);
    }
}
