package o7;

/**
 * A mutable boolean cell shared between a function and its collector.
 */
public final class m_2 {
    public boolean a;
}
