// Stand-in for Firebase's DatabaseException.
package n5;

public final class d_2 extends RuntimeException {
    public d_2(String message) {
        super(message);
    }
}
