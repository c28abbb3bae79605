package fallback;

import kotlin.random.Random;

/**
 * A random source used where the platform offers none of its own.
 */
public abstract class Fallback extends Random {
}
