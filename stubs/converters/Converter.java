// Stand-in for a library converter merged into one class by the shrinker; kind tells which one.
package converters;

public final class Converter {
    public final int kind;

    public Converter(int kind) {
        this.kind = kind;
    }
}
