/*
 * Wraps an upstream flow so that each collection goes through a BufferedCollector built around the
 * caller's collector and the buffer function.
 */
package app.flow;

import state.BufferFactory;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Ref;

public final class BufferedFlow implements Flow {
    public final Flow upstream;
    public final Function2 buffer;

    public BufferedFlow(StatefulFlow upstream, BufferFactory buffer) {
        this.upstream = upstream;
        this.buffer = buffer;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation $completion) {
        // A new BooleanRef is made on each call, so separate collections never share that flag.
        BufferedCollector proxyCollector = new BufferedCollector(new Ref.BooleanRef(), collector, buffer);
        Object result = upstream.collect(proxyCollector, $completion);
        // The suspension marker is passed back unchanged so the caller suspends; any other
        // upstream result completes with Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
