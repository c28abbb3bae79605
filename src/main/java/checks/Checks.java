/*
 * Throws NullPointerException for null values, naming the caller or an expression, and compares
 * possibly null objects.
 */
package checks;

/**
 * Null checks and null-safe equality.
 */
public class Checks {
    protected Checks() {
    }

    public static void checkParameterNotNull(Object value, String parameter) {
        if (value == null) {
            // Frame 1 is the method that called this check; its class and method name go into the
            // message.
            StackTraceElement caller = new Throwable().getStackTrace()[1];
            throw new NullPointerException("Parameter specified as non-null is null: method "
                    + caller.getClassName() + "." + caller.getMethodName() + ", parameter " + parameter);
        }
    }

    public static void checkValueNotNull(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    public static boolean areEqual(Object a, Object b) {
        // Two nulls count as equal.
        return a == null ? b == null : a.equals(b);
    }
}
