package graphics;

/**
 * Selects one frame of a sprite sheet of columns x rows cells, numbered row by row from the top
 * left. coords holds the frame's u0, u1, v0, v1, with v0 at the image top.
 */
public final class Canvas {
    public final int columns;
    public final int rows;
    public final float[] coords = new float[4];

    public Canvas(int columns, int rows) {
        this(columns, rows, 0);
    }

    public Canvas(int columns, int rows, int frame) {
        this.columns = columns;
        this.rows = rows;
        setFrame(frame);
    }

    public final void setFrame(int frame) {
        int c = frame % columns;
        int r = frame / columns;
        coords[0] = (float) c / columns;
        coords[1] = (float) (c + 1) / columns;
        coords[2] = (float) r / rows;
        coords[3] = (float) (r + 1) / rows;
    }

    public final void moveTo(int frame) {
        setFrame(frame);
    }

    public final void setMode(int frame) {
        setFrame(frame);
    }
}
