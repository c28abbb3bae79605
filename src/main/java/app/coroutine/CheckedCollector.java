package app.coroutine;

import app.flow.FlowCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Passes values to collector only while they are emitted in the context the flow was collected in.
 */
public final class CheckedCollector implements f_2 {
    public final FlowCollector collector;
    public final CoroutineContext context;
    public final int contextSize;

    public CheckedCollector(FlowCollector collector, CoroutineContext context) {
        this.collector = collector;
        this.context = context;
        contextSize = (Integer) context.fold(0, (Function2) (count, element) -> (Integer) count + 1);
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        CoroutineContext emitContext = continuation.getContext();
        if ((Integer) emitContext.fold(0, new ContextPreservationCheck(this)) != contextSize) {
            throw new IllegalStateException("Flow invariant is violated:\n"
                    + "\t\tFlow was collected in " + context + ",\n"
                    + "\t\tbut emission happened in " + emitContext + ".\n"
                    + "\t\tPlease refer to 'flow' documentation or use 'flowOn' instead");
        }
        return CoroutineDefaults.defaultDispatcher.invoke(collector, value, continuation);
    }
}
