/*
 * Wraps a FlowCollector and checks every emit before passing it on. An emit is refused once an
 * earlier one has recorded a downstream failure in failedEmission. It is also refused when folding
 * the emitting continuation's context through ContextPreservationCheck does not give contextSize,
 * which is counted once at construction. Accepted values go to collector through
 * CoroutineDefaults.defaultDispatcher.
 */
package app.coroutine;

import app.flow.FlowCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Passes values to collector only while they are emitted in the context the flow was collected in.
 */
public final class CheckedCollector implements ContextCheckedCollector {
    public final FlowCollector collector;
    public final CoroutineContext context;
    public final int contextSize;
    // The context of an emission whose downstream threw, with that exception; emitting after it is refused.
    public CoroutineContextWrapper failedEmission;

    public CheckedCollector(FlowCollector collector, CoroutineContext context) {
        this.collector = collector;
        this.context = context;
        // Counts the elements of the collection context: the fold starts at 0 and adds 1 per
        // element, so a context holding a job and a dispatcher gives 2.
        contextSize = context.fold(0, (Function2) (count, element) -> (Integer) count + 1);
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        CoroutineContext emitContext = continuation.getContext();
        if (failedEmission != null) {
            throw new IllegalStateException("Flow exception transparency is violated:\n"
                    + "\t\tPrevious 'emit' call has thrown exception " + failedEmission.exception
                    + ", but then emission attempt of value '" + value + "' has been detected.\n"
                    + "\t\tEmitting again after it, as from a catch block, is not allowed");
        }
        // The emitting context must fold to the same number as the collection context, otherwise
        // the emission is rejected.
        if (emitContext.fold(0, new ContextPreservationCheck(this)) != contextSize) {
            throw new IllegalStateException("Flow invariant is violated:\n"
                    + "\t\tFlow was collected in " + context + ",\n"
                    + "\t\tbut emission happened in " + emitContext + ".\n"
                    + "\t\tPlease refer to 'flow' documentation or use 'flowOn' instead");
        }
        try {
            return CoroutineDefaults.defaultDispatcher.invoke(collector, value, continuation);
        } catch (Throwable e) {
            // The failure is stored before it is rethrown, so any later emit fails at the first
            // check and names this exception.
            failedEmission = new CoroutineContextWrapper(emitContext, e);
            throw e;
        }
    }
}
