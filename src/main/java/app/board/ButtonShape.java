/*
 * Builds a button from three views cut from one shared sprite canvas and draws them as stacked
 * textured quads. The constructor moves the canvas to a different frame before creating each view,
 * so bounds, firstLine and secondLine each take their own cell. Afterwards showFirstFrame and
 * showSecondFrame swap only the bounds view between two frames, which is how the button changes
 * look. draw and drawScaled render the same three views with either the plain or the scaled shader
 * programs.
 */
package app.board;

import graphics.Canvas;
import app.touch.GameRenderer;
import app.view.AnimationView;

public class ButtonShape extends MoveHandler {
   public final int texture;
   public final Canvas canvas;
   public final AnimationView firstLine;
   public final AnimationView secondLine;
   public final int firstIndex;
   public final int secondIndex;

   /**
    * Frames are offsets from buttonIndex. With 8, as DialogFrame passes, firstLine uses frame 8,
    * bounds starts on 9 (firstIndex), secondIndex is 10 and secondLine uses 11. Each setFrame must
    * come right before its view is built, because all three views are made from the same canvas.
    */
   public ButtonShape(float x, float y, float width, float height, int texture, Canvas canvas, int buttonIndex) {
      super(x, y, width, height);
      this.texture = texture;
      this.canvas = canvas;
      this.firstIndex = buttonIndex + 1;
      this.secondIndex = buttonIndex + 2;
      canvas.setFrame(this.firstIndex);
      bounds = new AnimationView(x, y, width, height, canvas);
      canvas.setFrame(buttonIndex);
      this.firstLine = new AnimationView(x, y, width, height, canvas);
      canvas.setFrame(buttonIndex + 3);
      this.secondLine = new AnimationView(x, y, width, height, canvas);
   }

   @Override
   public final void showFirstFrame() {
      // This leaves the canvas on firstIndex, and only bounds is re-applied; firstLine and
      // secondLine are not touched here.
      this.canvas.setFrame(this.firstIndex);
      bounds.applyFrame(this.canvas);
   }

   @Override
   public final void showSecondFrame() {
      this.canvas.setFrame(this.secondIndex);
      bounds.applyFrame(this.canvas);
   }

   public void draw() {
      // Draws the same three quads in the same order as drawScaled, which swaps in the scaled
      // programs.
      GameRenderer.drawer.drawQuad(GameRenderer.overlayProgram, this.secondLine.vertexData, this.texture);
      GameRenderer.drawer.drawQuad(GameRenderer.overlayProgram, bounds.vertexData, this.texture);
      // firstLine is issued last and with the texture program rather than the overlay one.
      GameRenderer.drawer.drawQuad(GameRenderer.textureProgram, this.firstLine.vertexData, this.texture);
   }

   public void drawScaled() {
      GameRenderer.drawer.drawQuad(GameRenderer.scaledOverlayProgram, this.secondLine.vertexData, this.texture);
      GameRenderer.drawer.drawQuad(GameRenderer.scaledOverlayProgram, bounds.vertexData, this.texture);
      GameRenderer.drawer.drawQuad(GameRenderer.scaledTextureProgram, this.firstLine.vertexData, this.texture);
   }
}
