/*
 * Returns a flow's first value by collecting it into a ValueCollector that writes to a shared
 * holder. An AbortFlowException is swallowed only when its owner is that same collector. A resumed
 * call reuses the holder and receiver kept in its ReceiverSuspendState.
 */
package app.flow;

import app.coroutine.AbortFlowException;
import app.util.ContextUtils;

import java.util.NoSuchElementException;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Ref;

public final class Flows {
    private Flows() {
    }

    /**
     * The first value of flow. Throws NoSuchElementException when the flow ends without one.
     */
    public static Object first(Object flow, Continuation continuation) {
        ReceiverSuspendState state;
        // A set sign bit on the label marks a resume after collect suspended; the result is
        // checked the same way as on a direct return.
        if (continuation instanceof ReceiverSuspendState && (((ReceiverSuspendState) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (ReceiverSuspendState) continuation;
            state.label -= Integer.MIN_VALUE;
            try {
                ResultKt.throwOnFailure(state.result);
            } catch (AbortFlowException e) {
                if (e.owner != state.receiver) throw e;
            }
        } else {
            state = new ReceiverSuspendState(continuation);
            state.holder = new Ref.ObjectRef();
            // The holder starts as NULL_MARKER, and if it still holds that after collection,
            // NoSuchElementException follows.
            state.holder.element = ContextUtils.NULL_MARKER;
            state.receiver = new ValueCollector(state.holder);
            state.label = 1;
            try {
                if (((Flow) flow).collect(state.receiver, state) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
            } catch (AbortFlowException e) {
                // An abort whose owner is any other collector is rethrown unchanged.
                if (e.owner != state.receiver) throw e;
            }
        }
        if (state.holder.element == ContextUtils.NULL_MARKER) {
            throw new NoSuchElementException("Expected at least one element");
        }
        return state.holder.element;
    }
}
