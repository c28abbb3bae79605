/*
 * Defines a grid-cell touch area with two bodies. activeBody is driven by a ValueRamp on a canvas
 * it shares with the ramp, and inactiveBody uses its own canvas created with 15. setState starts
 * or stops the ramp.
 */
package game.render;

import app.touch.TouchArea;

import app.touch.ValueRamp;

import graphics.Canvas;

import app.view.AnimationView;

public final class ToggleSprite extends TouchArea {
   public final int rows;
   public final int columns;
   public int state;
   public final ValueRamp toggle;
   public final AnimationView activeBody;
   public final AnimationView inactiveBody;

   public ToggleSprite(float x, float y, float width, float height, int rows, int columns) {
      super(x, y, width, height);
      this.rows = rows;
      this.columns = columns;
      this.bounds = new AnimationView(x, y, width, height);
      this.state = 0;
      Canvas canvas = new Canvas(4, 4);
      // toggle and activeBody are built on the same canvas.
      this.toggle = new ValueRamp(canvas);
      this.activeBody = new AnimationView(x, y, width, height, canvas);
      this.inactiveBody = new AnimationView(x, y, width, height, new Canvas(4, 4, 15));
   }

   /**
    * Any nonzero value starts the ramp. Both branches rewind the frame to start, but only zero
    * clears elapsed, so two nonzero calls in a row keep the elapsed time.
    */
   public final void setState(int value) {
      this.state = value;
      if (value != 0) {
         this.toggle.running = true;
         this.toggle.target.setFrame(this.toggle.start);
      } else {
         this.toggle.running = false;
         this.toggle.target.setFrame(this.toggle.start);
         this.toggle.elapsed = 0.0;
      }
   }
}
