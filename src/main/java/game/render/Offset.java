/*
 * Holds a mutable grid origin pair, both starting at zero.
 */
package game.render;

public final class Offset {
   public float gridOriginX;
   public float gridOriginY;

   public Offset() {
      this.gridOriginX = this.gridOriginY = 0.0F;
   }
}
