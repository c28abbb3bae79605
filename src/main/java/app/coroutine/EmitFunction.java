/*
 * A single shared three-argument function that casts its first argument to FlowCollector and
 * returns the result of its emit with the given value and continuation.
 */
package app.coroutine;

import app.flow.FlowCollector;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * (collector, value, continuation) -> collector.emit(value, continuation).
 */
public final class EmitFunction extends Lambda implements Function3 {
    public static final EmitFunction instance = new EmitFunction();

    private EmitFunction() {
        // 3 is the arity passed to Lambda, matching invoke's three parameters.
        super(3);
    }

    @Override
    public final Object invoke(Object collector, Object value, Object continuation) {
        return ((FlowCollector) collector).emit(value, (Continuation) continuation);
    }
}
