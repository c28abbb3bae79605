package app.coroutine;

/**
 * Base of the per-collector slots of a shared flow.
 */
public abstract class SharedFlowSlot {
}
