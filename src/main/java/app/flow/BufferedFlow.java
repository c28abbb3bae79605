package app.flow;

import n7.p_2;

import o7.m_2;

import state.BufferFactory;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

public final class BufferedFlow implements Flow {
    public final Flow upstream;
    public final p_2 buffer;

    public BufferedFlow(StatefulFlow upstream, BufferFactory buffer) {
        this.upstream = upstream;
        this.buffer = buffer;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation $completion) {
        // A fresh proxy collector per collect call, so separate collections never share one.
        BufferedCollector proxyCollector = new BufferedCollector(new m_2(), collector, buffer);
        Object result = upstream.collect(proxyCollector, $completion);
        // Any result other than suspension becomes Unit, hiding the upstream's own return value.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
