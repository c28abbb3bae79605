// Stand-in for Google Play services' Preconditions: the null checks.
package w7;

public final class w_2 {
    private w_2() {
    }

    /** checkNotNull. */
    public static <T> T k(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /** checkNotNull with a message. */
    public static <T> T l(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
