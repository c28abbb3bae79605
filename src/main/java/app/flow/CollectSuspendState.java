package app.flow;

import app.coroutine.Job;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectSuspendState extends ContinuationImpl {
    // Fields used to "hold" values between suspension points
    public Job channel;
    public Object value;

    public AtomicStateHolder state;

    public FlowCollector collector;

    public StatefulFlow flow;

    public final StatefulFlow owner;
    // The label field holds the index of a suspension point; its sign bit marks a resumed call
    public int label;

    public CollectSuspendState(StatefulFlow owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    public Object result;

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit lets collect tell this resumed call from a fresh one; the collector, state
        // and channel it needs come from the fields above.
        label |= Integer.MIN_VALUE;
        return owner.collect(null, this);
    }
}
