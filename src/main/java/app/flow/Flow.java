/*
 * Declares the suspending collect call, which returns either the suspension marker or a result.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public interface Flow {
    public Object collect(FlowCollector collector, Continuation continuation);
}
