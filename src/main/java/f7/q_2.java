package f7;

import app.coroutine.a_2;
import app.flow.Flow;
import app.flow.ValueCollector;
import app.util.ContextUtils;

import java.util.NoSuchElementException;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.TypeIntrinsics;

import o7.n_2;

public final class q_2 {
    private q_2() {
    }

    /**
     * Checks that function takes arity arguments and returns it.
     */
    public static Object b(int arity, Object function) {
        return TypeIntrinsics.beforeCheckcastToFunctionOfArity(function, arity);
    }

    /**
     * The first value of flow. Throws NoSuchElementException when the flow ends without one.
     */
    public static Object h(Object flow, Continuation continuation) {
        First state;
        if (continuation instanceof First && (((First) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (First) continuation;
            state.label -= Integer.MIN_VALUE;
            try {
                ResultKt.throwOnFailure(state.result);
            } catch (a_2 e) {
                if (e.owner != state.receiver) throw e;
            }
        } else {
            n_2 holder = new n_2();
            holder.a = ContextUtils.NULL_MARKER;
            state = new First(continuation, holder);
            state.label = 1;
            try {
                if (((Flow) flow).collect(state.receiver, state) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
            } catch (a_2 e) {
                if (e.owner != state.receiver) throw e;
            }
        }
        if (state.holder.a == ContextUtils.NULL_MARKER) {
            throw new NoSuchElementException("Expected at least one element");
        }
        return state.holder.a;
    }

    private static final class First extends ContinuationImpl {
        final n_2 holder;
        final ValueCollector receiver;
        int label;
        Object result;

        First(Continuation completion, n_2 holder) {
            super(completion);
            this.holder = holder;
            this.receiver = new ValueCollector(holder);
        }

        @Override
        protected Object invokeSuspend(Object result) {
            this.result = result;
            label |= Integer.MIN_VALUE;
            return h(null, this);
        }
    }
}
