/*
 * Assembles a dialog box with edges at x = ±0.440 and y = ±height. It has a frame of four edge
 * lines in two colour sets, an optional ButtonShape near the top-right corner, and an optional
 * label with a separator line beneath it. Everything is built once in the constructor and kept in
 * public vectors for other code to use. borderShapes and shadowShapes are filled with matching
 * geometry that differs only in colour.
 */
package app.board;

import app.font.TextLayout;
import app.gl.GlDrawer;
import assets.Resources;
import graphics.Canvas;
import app.touch.TouchArea;
import app.view.AnimationView;

import java.util.Vector;

public final class DialogFrame extends TouchArea {
    public final Vector buttons;
    public final Vector lines;
    public final Vector borders;
    public final Vector dialogLines;
    public final Vector xLines;
    public final Vector labels;
    public final Vector borderShapes;
    public final Vector shadowShapes;
    public boolean pressed;
    public float lineWidth;

    public DialogFrame(String label, boolean hasButton, float height) {
        super(0.0F, 0.0F, 0.440F, height);
        this.lineWidth = 0.2F;
        this.pressed = false;
        this.bounds = new AnimationView(0.0F, 0.0F, 0.440F, height, new Canvas(2, 1));
        // lines, borders, dialogLines and xLines start empty, and nothing in the constructor adds
        // to them.
        this.buttons = new Vector();
        this.lines = new Vector();
        this.borders = new Vector();
        this.dialogLines = new Vector();
        this.xLines = new Vector();
        this.labels = new Vector();
        this.borderShapes = new Vector();
        this.shadowShapes = new Vector();
        // Cells 0 and 1 of a 2 by 1 colour grid supply the shadow and frame colours.
        float[] shadowColor = Resources.gridCell(2, 1, 0);
        float[] frameColor = Resources.gridCell(2, 1, 1);
        // Every edge is stretched by 0.001875 past the box size, the horizontal ones too (0.440 +
        // 0.001875 = 0.441875). With height 0.3 the vertical edges get length 0.301875.
        float verticalEdgeLength = height + 0.001875F;
        this.borderShapes.add(GlDrawer.createLine(90.0D, -0.440F, 0, verticalEdgeLength, 0.015F, frameColor));
        this.borderShapes.add(GlDrawer.createLine(90.0D, 0.440F, 0, verticalEdgeLength, 0.015F, frameColor));
        this.borderShapes.add(GlDrawer.createLine(0.0D, 0, 0.0F - height, 0.441875F, 0.015F, frameColor));
        this.borderShapes.add(GlDrawer.createLine(0.0D, 0, 0.0F + height, 0.441875F, 0.015F, frameColor));
        this.shadowShapes.add(GlDrawer.createLine(90.0D, -0.440F, 0, verticalEdgeLength, 0.015F, shadowColor));
        this.shadowShapes.add(GlDrawer.createLine(90.0D, 0.440F, 0, verticalEdgeLength, 0.015F, shadowColor));
        this.shadowShapes.add(GlDrawer.createLine(0.0D, 0, 0.0F - height, 0.441875F, 0.015F, shadowColor));
        this.shadowShapes.add(GlDrawer.createLine(0.0D, 0, 0.0F + height, 0.441875F, 0.015F, shadowColor));
        // The button is 0.050 square at x 0.380, 0.060 below the top edge. It uses frames 8 to 11
        // of a 4 by 4 canvas over the "buttons" texture.
        if (hasButton) {
            this.buttons.add(new ButtonShape(0.380F, height - 0.060F, 0.050F, 0.050F, ((Integer) Resources.textureIds.get("buttons")).intValue(), new Canvas(4, 4), 8));
        }

        // A label adds one more line to each colour set, 0.160 below the top, and places the text
        // 0.080 below the top. For height 0.3 the separator is at y 0.14, the text at 0.22 and the
        // button at 0.24.
        if (label != null) {
            float textY = 0.0F + height - 0.160F;
            this.borderShapes.add(GlDrawer.createLine(0.0D, 0, textY, 0.441875F, 0.015F, frameColor));
            this.shadowShapes.add(GlDrawer.createLine(0.0D, 0, textY, 0.441875F, 0.015F, shadowColor));
            this.labels.add(new TextLayout(label, 0, height - 0.080F, 0.036F, 3));
        }
    }
}
