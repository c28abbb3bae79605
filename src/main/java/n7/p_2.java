package n7;

import kotlin.coroutines.Continuation;

/**
 * A suspending step on one value; returns its result or COROUTINE_SUSPENDED.
 */
public interface p_2 {
    Object invoke(Object value, Continuation continuation);
}
