/*
 * Describes a "Connecting..." status box made of a full-screen background, a 0.44 by 0.18 border
 * view, two text labels and a frame of four edges. The frame is built twice, once in the frame
 * colour and once in the shadow colour, with the same layout DialogFrame builds for height 0.18.
 * The static fields elapsed, animating, visible and connecting are shared by every instance and
 * start false or zero.
 */
package app.board;

import app.font.TextLayout;
import app.gl.GlDrawer;
import assets.Resources;
import app.touch.GameRenderer;
import app.view.AnimationView;

import java.util.Vector;

public final class StatusOverlay {
   public static double elapsed = 0.0D;
   public static boolean animating = false;
   public final AnimationView background;
   public final AnimationView border = new AnimationView(0, 0, 0.44F, 0.18F);
   public final TextLayout connectingLabel;
   public final TextLayout dotsLabel;
   public double phase = 0.0D;
   public static boolean visible = false;
   public static boolean connecting = false;
   public final Vector frames;
   public final Vector shadows;

   public StatusOverlay() {
      // The width is the value of GameRenderer.aspectRatio when the overlay is constructed.
      this.background = new AnimationView(0, 0, GameRenderer.aspectRatio, 1.0F);
      this.connectingLabel = new TextLayout("Connecting", -0.010F, 0.0F, 0.032F, 3);
      // The dots are a separate layout placed at x 0.1525, to the right of the word.
      this.dotsLabel = new TextLayout("...", 0.1525F, 0.0F, 0.032F, 1);
      this.frames = new Vector();
      this.shadows = new Vector();
      float[] shadowColor = Resources.gridCell(2, 1, 0);
      float[] frameColor = Resources.gridCell(2, 1, 1);
      this.frames.add(GlDrawer.createLine(90.0D, -0.440F, 0, 0.18187499F, 0.015F, frameColor));
      this.frames.add(GlDrawer.createLine(90.0D, 0.440F, 0, 0.18187499F, 0.015F, frameColor));
      // These edge lengths are 0.18 + 0.001875 and 0.44 + 0.001875, written as float literals.
      this.frames.add(GlDrawer.createLine(0.0D, 0, -0.180F, 0.44187498F, 0.015F, frameColor));
      this.frames.add(GlDrawer.createLine(0.0D, 0, 0.180F, 0.44187498F, 0.015F, frameColor));
      this.shadows.add(GlDrawer.createLine(90.0D, -0.440F, 0, 0.18187499F, 0.015F, shadowColor));
      this.shadows.add(GlDrawer.createLine(90.0D, 0.440F, 0, 0.18187499F, 0.015F, shadowColor));
      this.shadows.add(GlDrawer.createLine(0.0D, 0, -0.180F, 0.44187498F, 0.015F, shadowColor));
      this.shadows.add(GlDrawer.createLine(0.0D, 0, 0.180F, 0.44187498F, 0.015F, shadowColor));
   }
}
