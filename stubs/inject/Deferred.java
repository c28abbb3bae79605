// Stand-in for Firebase components' Deferred: a value that may arrive later; handlers run once it does.
package inject;

public interface Deferred {
    void whenAvailable(Handler handler);

    interface Handler {
        void handle(Object value);
    }
}
