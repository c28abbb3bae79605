/*
 * Builds a rotated arrow sprite over a ToggleSprite cell. The level picks the frame range that a
 * ValueRamp steps through, and the cell's half-extents and the direction set the quad's size and
 * rotation.
 */
package game.render;

import app.touch.ValueRamp;

import app.gl.GlDrawer;

import graphics.Canvas;

import app.view.AnimationView;

public final class Arrow {
   public double progress;
   public int stage;
   public final ValueRamp sprite;
   public final double angle;
   public final AnimationView body;

   public Arrow(ToggleSprite cell, double direction, int level, double angleValue) {
      this.progress = 0.0;
      this.stage = 1;
      Canvas canvas;
      ValueRamp ramp;
      // Level 1 ramps over frames 0 to 4, level 2 over frames 5 to 10, and every other level over
      // frames 11 to 15. Each canvas is created with its ramp's end value.
      if (level == 1) {
         canvas = new Canvas(16, 1, 4);
         ramp = new ValueRamp(canvas, 0, 4);
      } else if (level == 2) {
         canvas = new Canvas(16, 1, 10);
         ramp = new ValueRamp(canvas, 5, 10);
      } else {
         canvas = new Canvas(16, 1, 15);
         ramp = new ValueRamp(canvas, 11, 15);
      }

      this.sprite = ramp;
      this.angle = angleValue;
      float w = cell.halfWidth;
      // Diagonal arrows are stretched to span the cell's diagonal
      if (direction == 315.0 || direction == 45.0) {
         // 1.415 is close to the square root of two, so a half-width of 0.1 becomes 0.1415.
         w *= 1.415F;
      }

      float x = cell.x;
      float y = cell.y;
      float h = cell.halfHeight / 4.0F;
      // The rotated corners are written into canvas.coords before the canvas is handed to body.
      GlDrawer.rotateQuad(direction, x, y, w, h, canvas.coords);
      this.body = new AnimationView(cell.x, cell.y, w, h, direction, canvas);
   }
}
