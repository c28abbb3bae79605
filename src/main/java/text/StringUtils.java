package text;

/**
 * String building helpers. Each method returns the built string.
 */
public class StringUtils {
    protected StringUtils() {
    }

    public static String concat(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    public static String concat(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /**
     * Appends a and b to builder, which may already hold text.
     */
    public static String concat(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}
