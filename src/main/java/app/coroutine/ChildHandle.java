package app.coroutine;

/**
 * Links a job to its parent.
 */
public interface ChildHandle {
    Job getParent();
}
