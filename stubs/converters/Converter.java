// Stand-in for a library converter merged into one class by the shrinker.
package converters;

public final class Converter {
    public Converter(int kind) {
    }
}
