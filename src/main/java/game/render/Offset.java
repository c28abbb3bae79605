package game.render;

/**
 * A mutable 2D displacement whose components both start at zero.
 */
public final class Offset {
   public float dx;
   public float dy;

   public Offset() {
      this.dx = this.dy = 0.0F;
   }
}
