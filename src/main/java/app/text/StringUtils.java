package app.text;

/**
 * The same helpers as text.StringUtils, which it inherits.
 */
public final class StringUtils extends text.StringUtils {
    private StringUtils() {
    }

    public static String appendToString(StringBuilder builder, String a, String b) {
        return concat(builder, a, b);
    }
}
