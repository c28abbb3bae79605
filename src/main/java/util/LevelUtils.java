package util;

/**
 * Log levels are numbered from 1: debug, info, warn, error, none.
 */
public final class LevelUtils {
    private LevelUtils() {
    }

    /**
     * The 0-based position of level; 0 stands for a missing level and throws.
     */
    public static int ordinal(int level) {
        if (level == 0) throw new NullPointerException();
        return level - 1;
    }
}
