// Stand-in for the measurement service of Google Analytics for Firebase: it holds the worker
// scheduler q once created.
package b4;

public class e4_2 {
    public d4_2 q;

    /** Checks that a component was created. */
    public static void g(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
