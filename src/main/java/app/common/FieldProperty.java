package app.common;

/**
 * A named property of an encoded field.
 */
public final class FieldProperty {
    public FieldProperty(String name, int kind) {
    }
}
