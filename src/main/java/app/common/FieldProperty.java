package app.common;

/**
 * A named property of an encoded field.
 */
public final class FieldProperty {
    public final String name;
    public final int kind;

    public FieldProperty(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }
}
