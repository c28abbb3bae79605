/*
 * Lays out one line of text as vertex quads from the shared GameRenderer font, using the origin,
 * font size and alignment. The constructor and setText both rebuild the vertices vector with one
 * quad per character.
 */
package app.font;

import app.touch.GameRenderer;

import app.gl.GlDrawer;

import java.util.Vector;

public final class TextLayout {
  public String text;
  public final float originX;
  public final float originY;
  public final float fontSize;
  public Vector vertices;
  public final int align;

  public TextLayout(String text, float originX, float originY, float fontSize, int align) {
    this.text = text;
    this.originX = originX;
    this.originY = originY;
    this.fontSize = fontSize;
    this.align = align;
    layout();
  }

  public final void layout() {
    BitmapFont font = GameRenderer.font;
    Vector vertices = new Vector();
    // Empty text yields an empty vector and skips the charAt(0) read.
    if (!text.equals("")) {
      int numChars = text.length();
      Glyph zero = (Glyph) font.glyphs.get(48);
      float fontScale = fontSize * 2.0f / zero.height;
      float x = originX - 16.0f * fontScale / 1024;
      float y = zero.yOffset * fontScale + (originY + fontSize);
      Glyph first = (Glyph) font.glyphs.get((int) text.charAt(0));
      if (first != null) {
        // Pulls back by the first glyph's xOffset so its quad starts at originX less 16 atlas
        // pixels at this scale.
        x -= first.xOffset * fontScale;
      }
      // measureWidth is negative: align 3 centres the text on originX, align 2 makes it end there.
      if (align == 3) {
        x += font.measureWidth(fontSize, text) / 2.0f;
      } else if (align == 2) {
        x += font.measureWidth(fontSize, text);
      }
      for (int i = 0; i < numChars; i++) {
        char c = text.charAt(i);
        // Characters without a glyph are drawn as a space, and each quad then moves x on by the
        // glyph's advance.
        if (font.glyphs.get((int) c) == null) {
          c = ' ';
        }
        Glyph glyph = (Glyph) font.glyphs.get((int) c);
        float[] quad = GlDrawer.quad(glyph.xOffset * fontScale + x,
                y - glyph.yOffset * fontScale, glyph.width * fontScale,
                glyph.height * fontScale, glyph.uvRect);
        x += glyph.advance * fontScale;
        vertices.add(quad);
      }
    }
    this.vertices = vertices;
  }

  public final void setText(String text) {
    this.text = text;
    layout();
  }
}
