// Stand-in for Firebase's ServerValue: a placeholder written as the time of the write.
package database;

public final class ServerValues {
    public static final Object timestamp = new Object();

    private ServerValues() {
    }
}
