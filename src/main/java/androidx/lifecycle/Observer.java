package androidx.lifecycle;

/**
 * Receives each new value of an observed holder.
 */
public interface Observer {
    void onChanged(Object value);
}
