package fallback;

import java.util.Random;

/**
 * Random bits from a java.util.Random kept per thread.
 */
public final class DefaultFallback extends Fallback {
    private static final ThreadLocal<Random> RANDOM = ThreadLocal.withInitial(Random::new);

    @Override
    public int nextBits(int bitCount) {
        return (RANDOM.get().nextInt() >>> (32 - bitCount)) & (-bitCount >> 31);
    }
}
