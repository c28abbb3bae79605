/*
 * Holds a touch area on x 0 at height y whose bounds view spans r by width and is drawn from the
 * given canvas. lineCount, segments and color are stored as given for other code.
 */
package app.board;

import app.shader.ColorKey;
import graphics.Canvas;
import app.touch.TouchArea;
import app.view.AnimationView;

public final class RingShape extends TouchArea {
   public final int lineCount;
   public final int segments;
   public final ColorKey color;

   public RingShape(float y, float r, float width, Canvas center, int lineCount, int segments, ColorKey color) {
      super(0.0F, y, r, width);
      this.lineCount = lineCount;
      this.segments = segments;
      this.color = color;
      bounds = new AnimationView(0.0F, y, r, width, center);
   }
}
