package app.board;

import app.font.TextLayout;
import app.touch.GameRenderer;

import graphics.Canvas;

/**
 * A text button: the three quads of a ButtonShape on frames 0 to 3 of a 4x1 sheet, with a label
 * centred on it.
 */
public final class Animation extends ButtonShape {
    public final TextLayout label;

    public Animation(float x, float y, float width, float height, int texture, Canvas canvas, String text, float size) {
        super(x, y, width, height, texture, canvas, 0);
        this.label = new TextLayout(text, x, y, size, 3);
    }

    @Override
    public void draw() {
        super.draw();
        GameRenderer.drawer.drawAll(GameRenderer.textureProgram, label.vertices, GameRenderer.font.atlas);
    }

    /** Draws the button in a dialog, through the scaled programs. */
    public void drawInDialog() {
        drawScaled();
        GameRenderer.drawer.drawAll(GameRenderer.scaledTextureProgram, label.vertices, GameRenderer.font.atlas);
    }
}
