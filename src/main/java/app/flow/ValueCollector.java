package app.flow;

import o7.n_2;

import kotlin.coroutines.Continuation;

import app.coroutine.AbortFlowException;

public final class ValueCollector implements c_2 {

    public final n_2 holder;

    public ValueCollector(n_2 holder) {
        this.holder = holder;
    }

    @Override
    public Object emit(Object value, Continuation $continuation) {
        holder.a = value;
        // Throwing right after storing ends collection, so the holder keeps one value.
        throw new AbortFlowException(this);
    }
}
