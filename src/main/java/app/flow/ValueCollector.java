/*
 * Stores the first value a flow emits in the shared holder, then throws AbortFlowException, so the
 * flow never gets past that value.
 */
package app.flow;

import kotlin.coroutines.Continuation;

import app.coroutine.AbortFlowException;

import kotlin.jvm.internal.Ref;

public final class ValueCollector implements AbortingCollector {

    public final Ref.ObjectRef holder;

    public ValueCollector(Ref.ObjectRef holder) {
        this.holder = holder;
    }

    @Override
    public Object emit(Object value, Continuation $continuation) {
        holder.element = value;
        throw new AbortFlowException(this);
    }
}
