package app.view;

import graphics.Canvas;

/**
 * One textured quad: six vertices of (x, y, u, v), drawn as two triangles in the corner order
 * bottom-left, top-left, bottom-right, bottom-right, top-left, top-right. Positions are a centre
 * plus half extents, turned clockwise by an angle in degrees. Every mutator writes into the same
 * array, so references kept by callers stay valid.
 */
public final class AnimationView {
    private static final float[] SIDE_X = {-1, -1, 1, 1, -1, 1};
    private static final float[] SIDE_Y = {-1, 1, -1, -1, 1, 1};
    private static final float[] FULL = {0, 1, 0, 1};

    public float[] vertices = new float[24];
    public final float[] vertexData = vertices;

    public AnimationView(float x, float y, float w, float h) {
        this(x, y, w, h, 0.0, FULL);
    }

    public AnimationView(float x, float y, float w, float h, Canvas canvas) {
        this(x, y, w, h, 0.0, canvas.coords);
    }

    public AnimationView(float x, float y, float w, float h, double angle, Canvas canvas) {
        this(x, y, w, h, angle, canvas.coords);
    }

    /** A quad over the whole screen height, halfWidth to each side of the centre. */
    public AnimationView(float halfWidth) {
        this(0, 0, halfWidth, 1, 0.0, FULL);
    }

    private AnimationView(float x, float y, float w, float h, double angle, float[] uv) {
        place(vertices, x, y, w, h, angle);
        mapUv(vertices, uv);
    }

    /** Writes the corner positions into quad and keeps its texture coordinates. */
    public static void place(float[] quad, float x, float y, float w, float h, double angle) {
        double rad = Math.toRadians(angle);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        for (int k = 0; k < 6; k++) {
            float dx = SIDE_X[k] * w;
            float dy = SIDE_Y[k] * h;
            quad[4 * k] = x + dx * cos + dy * sin;
            quad[4 * k + 1] = y - dx * sin + dy * cos;
        }
    }

    /** Writes uv = {u0, u1, v0, v1} into the texture slots of quad; v0 is the image top. */
    public static void mapUv(float[] quad, float[] uv) {
        for (int k = 0; k < 6; k++) {
            quad[4 * k + 2] = SIDE_X[k] < 0 ? uv[0] : uv[1];
            quad[4 * k + 3] = SIDE_Y[k] < 0 ? uv[3] : uv[2];
        }
    }

    public final void applyFrame(Canvas canvas) {
        mapUv(vertices, canvas.coords);
    }

    public final void draw(Canvas canvas) {
        applyFrame(canvas);
    }

    public final void setPose(float x, float y, float w, float h, double angle) {
        place(vertices, x, y, w, h, angle);
    }

    public final void draw(float x, float y, float w, float h, double angle) {
        setPose(x, y, w, h, angle);
    }

    public final void setBounds(float x, float y, float w, float h) {
        setPose(x, y, w, h, 0.0);
    }
}
