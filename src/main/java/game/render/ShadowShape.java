/*
 * Defines a touch area for an X or an O shadow. The constructor turns an angle and an offset into
 * a fixed x/y displacement and stores distance and a unit scale. Rotation, visibility and opacity
 * start at their defaults and stay mutable.
 */
package game.render;

import app.touch.TouchArea;

import assets.Resources;

import java.util.HashMap;

import graphics.Canvas;

import app.view.AnimationView;

public final class ShadowShape extends TouchArea {
   public double rotation;
   public boolean visible;
   public double opacity;
   public final double distance;
   public final double scale;
   public final boolean isX;
   public final float offsetX;
   public final float offsetY;

   public ShadowShape(float x, float y, float width, float height, float offset, double displacementAngle, double distance, boolean isX) {
      super(x, y, width, height);
      this.rotation = 0.0;
      this.visible = true;
      this.opacity = 0.0;
      this.distance = distance;
      this.scale = 1.0;
      this.isX = isX;
      // Sine drives x and cosine drives y. For example, an angle of 90 with offset 0.02 gives
      // offsetX 0.02 and offsetY about 0.
      this.offsetX = (float)Math.sin(Math.toRadians(displacementAngle)) * offset;
      this.offsetY = (float)Math.cos(Math.toRadians(displacementAngle)) * offset;
      HashMap textures;
      String blurKey;
      // Each texture lookup is unboxed, so a missing "x", "o", "xblur" or "oblur" key throws
      // NullPointerException here.
      if (isX) {
         ((Integer)Resources.textures.get("x")).intValue();
         textures = Resources.textures;
         blurKey = "xblur";
      } else {
         ((Integer)Resources.textures.get("o")).intValue();
         textures = Resources.textures;
         blurKey = "oblur";
      }

      ((Integer)textures.get(blurKey)).intValue();
      // bounds is reassigned after super, with rotation 0.
      this.bounds = new AnimationView(x, y, width, height, 0.0, new Canvas(4, 4, 15));
   }
}
