package app.board;

import graphics.Canvas;
import app.touch.GameRenderer;
import app.view.AnimationView;

public class ButtonShape extends MoveHandler {
   public final int colorIndex;
   public final Canvas center;
   public final AnimationView firstLine;
   public final AnimationView secondLine;
   public final int firstIndex;
   public final int secondIndex;

   /**
    * The canvas is shared and mutable, so each setFrame must come directly before the
    * AnimationView built from it. With buttonIndex 8, bounds takes frame 9, firstLine frame 8,
    * secondLine frame 11, and frame 10 is the alternate state.
    */
   public ButtonShape(float x, float y, float width, float height, int index, Canvas canvas, int buttonIndex) {
      super(x, y, width, height);
      this.colorIndex = index;
      this.center = canvas;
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
      // The frame is set right before applyFrame because other calls move the shared canvas.
      this.center.setFrame(this.firstIndex);
      bounds.applyFrame(this.center);
   }

   @Override
   public final void showSecondFrame() {
      this.center.setFrame(this.secondIndex);
      bounds.applyFrame(this.center);
   }

   public void reset() {
      // Draws the same three quads in the same order as drawSecondLine, which swaps in the scaled
      // programs. colorIndex is passed as the texture.
      GameRenderer.drawer.drawQuad(GameRenderer.overlayProgram, this.secondLine.vertexData, this.colorIndex);
      GameRenderer.drawer.drawQuad(GameRenderer.overlayProgram, bounds.vertexData, this.colorIndex);
      GameRenderer.drawer.drawQuad(GameRenderer.textureProgram, this.firstLine.vertexData, this.colorIndex);
   }

   public void drawSecondLine() {
      GameRenderer.drawer.drawQuad(GameRenderer.scaledOverlayProgram, this.secondLine.vertexData, this.colorIndex);
      GameRenderer.drawer.drawQuad(GameRenderer.scaledOverlayProgram, bounds.vertexData, this.colorIndex);
      GameRenderer.drawer.drawQuad(GameRenderer.scaledTextureProgram, this.firstLine.vertexData, this.colorIndex);
   }
}
