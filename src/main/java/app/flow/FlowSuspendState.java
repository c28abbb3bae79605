package app.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class FlowSuspendState extends ContinuationImpl {
    // Fields used to "hold" values between suspension points
    public BufferedCollector flow;
    public Object value;

    public final BufferedCollector owner;
    // The label field holds the index of a suspension point; its sign bit marks a resumed call
    public int label;

    public FlowSuspendState(BufferedCollector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    public Object result;

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as resumed; emit then continues from label using this state rather than
        // the null value argument.
        label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
