// Stand-in for the measurement scheduler of Google Analytics for Firebase: the work runs on one
// worker thread.
package b4;

public class d4_2 {
    private final Thread worker;

    public d4_2(Thread worker) {
        this.worker = worker;
    }

    /** Checks that the caller runs on the worker thread. */
    public void c() {
        if (Thread.currentThread() != worker) {
            throw new IllegalStateException("Not on the worker thread");
        }
    }
}
