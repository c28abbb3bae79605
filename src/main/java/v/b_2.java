package v;

/**
 * Receives each new value of an observed holder.
 */
public interface b_2 {
    void onChanged(Object value);
}
