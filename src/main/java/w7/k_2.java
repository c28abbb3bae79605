package w7;

/**
 * Links a job to its parent.
 */
public interface k_2 {
    v0_2 getParent();
}
