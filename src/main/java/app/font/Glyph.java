/*
 * Metrics of one character: its atlas UV rectangle plus sizes, offsets and advance in atlas units,
 * with width alone changeable after construction.
 */
package app.font;

public final class Glyph {
  public final float[] uvRect;
  public float width;
  public final float height;
  public final float xOffset;
  public final float yOffset;
  public final float advance;

  public Glyph(float[] uvRect, float width, float height, float xOffset, float yOffset, float advance) {
    this.uvRect = uvRect;
    this.width = width;
    this.height = height;
    this.xOffset = xOffset;
    this.yOffset = yOffset;
    this.advance = advance;
  }
}
