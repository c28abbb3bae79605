/*
 * Drop-while filtering for a collector whose predicate may suspend. The passed flag lives in a
 * shared BooleanRef, so after the first failing value every later emit goes straight downstream. A
 * suspending predicate resumes through this same emit call.
 */
package app.flow;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;


/**
 * Drops values while predicate holds; from the first value that fails it, passes every value on.
 */
public final class BufferedCollector implements FlowCollector {
    public final Ref.BooleanRef passed;
    public final FlowCollector downstream;
    public final Function2 predicate;

    public BufferedCollector(Ref.BooleanRef passed, FlowCollector downstream, Function2 predicate) {
        this.passed = passed;
        this.downstream = downstream;
        this.predicate = predicate;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        Object test;
        // A set sign bit on a FlowSuspendState's label means this call is a resume; clearing it
        // restores label 1.
        if (continuation instanceof FlowSuspendState && (((FlowSuspendState) continuation).label & Integer.MIN_VALUE) != 0) {
            // Resumed after the predicate suspended.
            FlowSuspendState state = (FlowSuspendState) continuation;
            state.label -= Integer.MIN_VALUE;
            // A predicate that failed rethrows here, before its result is read as a Boolean.
            ResultKt.throwOnFailure(state.result);
            test = state.result;
            value = state.value;
            continuation = state.getCompletion();
        } else {
            if (passed.element) {
                return downstream.emit(value, continuation);
            }
            FlowSuspendState state = new FlowSuspendState(this, continuation);
            state.flow = this;
            state.value = value;
            state.label = 1;
            // The value is kept in the state so that a suspended predicate can recover it on
            // resume.
            test = predicate.invoke(value, state);
            if (test == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return test;
            }
        }
        // With predicate x < 3 over 1, 2, 5, 1: 1 and 2 are dropped, 5 sets passed and is
        // forwarded, and the last 1 is forwarded unchecked.
        if (!(Boolean) test) {
            passed.element = true;
            return downstream.emit(value, continuation);
        }
        return kotlin.Unit.INSTANCE;
    }
}
