package app.flow;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class ReceiverSuspendState extends ContinuationImpl {
    // Fields used to "hold" values between suspension points
    // The label field holds the index of a suspension point; its sign bit marks a resumed call
    public int label;

    public Object result;

    public ValueCollector receiver;

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as resumed before re-entering with null arguments; the values needed live
        // in this state's fields.
        label |= Integer.MIN_VALUE;
        return Flows.first(null, this);
    }

    public Ref.ObjectRef holder;

    public ReceiverSuspendState(Continuation completion) {
        super(completion);
    }
}
