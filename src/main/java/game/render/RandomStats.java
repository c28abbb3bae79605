/*
 * Sums the inputs into total, then in modes 1 and 2 randomly clears parts of that result.
 */
package game.render;

import java.util.Random;

public final class RandomStats {
   public final int baseValue;
   public int modifierA;
   public int modifierB;
   public int total;

   public RandomStats(int mode, int base, int extra, int modA, int modB, int bonusA, int bonusB) {
      this.baseValue = base;
      this.modifierA = modA;
      this.modifierB = modB;
      this.total = extra + modA + modB + bonusA + bonusB;
      // Depending on the mode, parts of the result are randomly cleared
      if (mode == 2) {
         Random rng = new Random();
         if (rng.nextBoolean()) {
            return;
         }
         if (!rng.nextBoolean()) {
            if (rng.nextBoolean()) {
               this.modifierA = 0;
               return;
            }

            this.modifierB = 0;
            return;
         }
      } else {
         // Mode 1 clears both modifiers and total half the time, and any other mode changes
         // nothing.
         if (mode != 1 || new Random().nextBoolean()) {
            return;
         }

         this.modifierA = 0;
         this.modifierB = 0;
      }

      this.total = 0;
   }
}
