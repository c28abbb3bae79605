package o7;

/**
 * A mutable reference cell shared between a function and its collector.
 */
public final class n_2 {
    public Object a;
}
