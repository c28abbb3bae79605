package objects;

import checks.Checks;

/**
 * Null-safe equality, areEqual inherited from Checks.
 */
public final class Equality extends Checks {
    private Equality() {
    }
}
