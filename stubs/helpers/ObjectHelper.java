// Stand-in for Google Play services' Objects.equal: null-safe equality.
package helpers;

import checks.Checks;

public final class ObjectHelper {
    private ObjectHelper() {
    }

    public static boolean equal(Object a, Object b) {
        return Checks.areEqual(a, b);
    }
}
