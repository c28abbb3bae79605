package common;

/**
 * A unique marker object; the name only tells a reader which one it is.
 */
public final class Marker {
    public Marker(String name) {
    }
}
