package app.flow;

import state.StateMachine;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.coroutine.ContextCheckedCollector;

public final class OwnerSuspendState extends ContinuationImpl {
    public ContextCheckedCollector flow;
    public final StateMachine owner;
    public int label;
    // keep the owner and hand the completion continuation to the base class
    public OwnerSuspendState(StateMachine owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    public Object result;

    // the owner calls itself again with the current result and this state
    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit tells collect this is a resumed call, so it continues from label
        // with this state rather than starting over.
        label |= Integer.MIN_VALUE;
        return owner.collect(null, this);
    }
}
