/*
 * Runs a subclass's collectSafely as a small state machine. A first call wraps the collector in a
 * CheckedCollector tied to the caller's context and passes a fresh OwnerSuspendState as the
 * continuation. A later call given that state with its sign bit set only finishes the collection.
 */
package state;

import app.coroutine.CheckedCollector;
import app.flow.Flow;
import app.flow.FlowCollector;
import app.flow.OwnerSuspendState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * A flow whose collectSafely emits through a CheckedCollector bound to the collecting context.
 */
public abstract class StateMachine implements Flow {
    public abstract Object collectSafely(FlowCollector collector, Continuation continuation);

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // The sign bit marks a resume; subtracting Integer.MIN_VALUE clears it, and a stored
        // failure is rethrown.
        if (continuation instanceof OwnerSuspendState && (((OwnerSuspendState) continuation).label & Integer.MIN_VALUE) != 0) {
            OwnerSuspendState state = (OwnerSuspendState) continuation;
            state.label -= Integer.MIN_VALUE;
            ResultKt.throwOnFailure(state.result);
            return Unit.INSTANCE;
        }
        OwnerSuspendState state = new OwnerSuspendState(this, continuation);
        state.flow = new CheckedCollector(collector, state.getContext());
        state.label = 1;
        if (collectSafely(state.flow, state) == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        return Unit.INSTANCE;
    }
}
