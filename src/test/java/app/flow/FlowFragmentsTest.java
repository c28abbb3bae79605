/*
 * Tests for Flows.first, for the context check that StateMachine.collect installs through
 * CheckedCollector, and for BufferedFlow. Each test calls collect or first directly, with Caller
 * continuations whose context the test picks.
 */
package app.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.coroutine.ChildHandle;
import app.coroutine.JobSupport;
import app.coroutine.ScopeCoroutine;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import org.junit.Test;

import state.StateMachine;


public class FlowFragmentsTest {
    /** A caller's continuation with a given context; it keeps the result it is resumed with. */
    static final class Caller implements Continuation {
        final CoroutineContext context;
        Object result;

        Caller(CoroutineContext context) {
            this.context = context;
        }

        @Override
        public CoroutineContext getContext() {
            return context;
        }

        @Override
        public void resumeWith(Object result) {
            this.result = result;
        }
    }

    /** Emits its values, each with the continuation that emitter makes from the collecting one. */
    static StateMachine flowOf(java.util.function.Function<Continuation, Continuation> emitter, Object... values) {
        return new StateMachine() {
            @Override
            public Object collectSafely(FlowCollector collector, Continuation continuation) {
                for (Object value : values) {
                    // Whatever emitter returns is the continuation the emission reports; returning
                    // a Caller with another context makes the value look as if another coroutine
                    // sent it.
                    collector.emit(value, emitter.apply(continuation));
                }
                return Unit.INSTANCE;
            }
        };
    }

    @Test
    public void firstReturnsTheFirstValueAndThrowsOnAnEmptyFlow() {
        StateMachine flow = flowOf(k -> k, "a", "b");
        Caller caller = new Caller(EmptyCoroutineContext.INSTANCE);
        assertEquals("a", Flows.first(flow, caller));
        assertThrows(NoSuchElementException.class, () -> Flows.first(flowOf(k -> k), caller));
        // A flow that suspends before its first value resumes the caller with that value later.
        StatefulFlow upstream = new StatefulFlow(1);
        // The current value 1 is below 3, so BufferedFlow drops it and first suspends; setting 7
        // passes the predicate and resumes caller.
        assertEquals(CoroutineSingletons.COROUTINE_SUSPENDED,
                Flows.first(new BufferedFlow(upstream, (value, k) -> (Integer) value < 3), caller));
        upstream.setValue(7);
        assertEquals(7, caller.result);
    }

    @Test
    public void emissionFromAnotherCoroutineFailsTheContextCheck() {
        JobSupport collectorJob = new JobSupport() {};
        JobSupport otherJob = new JobSupport() {};
        Caller caller = new Caller(collectorJob);
        List<Object> seen = new ArrayList<>();
        // Emitter and collector share the same job, so the value goes through.
        flowOf(k -> k, 1).collect((value, k) -> seen.add(value), caller);
        assertEquals(List.of(1), seen);
        // The emission's context holds otherJob instead of collectorJob, so CheckedCollector
        // refuses it before the downstream sees 2.
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> flowOf(k -> new Caller(otherJob), 2).collect((value, k) -> seen.add(value), caller));
        assertTrue(e.getMessage().contains("Emission from another coroutine"));
        // A scope started inside the collecting coroutine emits as that coroutine.
        ScopeCoroutine scope = new ScopeCoroutine() {};
        // Setting the handle through the updater makes collectorJob the scope's parent; without it
        // 3 would fail like 2.
        JobSupport.PARENT_HANDLE_UPDATER.set(scope, (ChildHandle) () -> collectorJob);
        flowOf(k -> new Caller(scope), 3).collect((value, k) -> seen.add(value), caller);
        assertEquals(List.of(1, 3), seen);
        // An upstream that catches the downstream's failure may not emit again.
        StateMachine retrying = new StateMachine() {
            @Override
            public Object collectSafely(FlowCollector collector, Continuation continuation) {
                // The downstream fails on the first value, 4, and this upstream catches that and
                // tries 5.
                try {
                    collector.emit(4, continuation);
                } catch (RuntimeException first) {
                    // Once the downstream has thrown, the collector rejects this second emit, and
                    // the IllegalStateException's message carries the first failure's text.
                    collector.emit(5, continuation);
                }
                return Unit.INSTANCE;
            }
        };
        e = assertThrows(IllegalStateException.class, () -> retrying.collect((value, k) -> {
            throw new IllegalArgumentException("downstream failed on " + value);
        }, caller));
        assertTrue(e.getMessage().contains("downstream failed on 4"));
    }

    @Test
    public void bufferedFlowForwardsValuesFromTheFirstThatFailsItsPredicate() {
        StatefulFlow upstream = new StatefulFlow(1);
        BufferedFlow flow = new BufferedFlow(upstream, (value, k) -> (Integer) value < 3);
        List<Object> seen = new ArrayList<>();
        Object result = flow.collect((value, k) -> seen.add(value), new Caller(EmptyCoroutineContext.INSTANCE));
        // 1 is dropped, so collection suspends waiting on upstream.
        assertEquals(CoroutineSingletons.COROUTINE_SUSPENDED, result);
        // Trace: 2 is dropped and 5 fails the predicate and is forwarded. The repeated 5 sends
        // nothing because the value did not change. From then on 1 and even null pass, so the
        // predicate, which would fail on null, is no longer asked.
        upstream.setValue(2);
        upstream.setValue(5);
        upstream.setValue(5);
        upstream.setValue(1);
        upstream.setValue(null);
        assertEquals(java.util.Arrays.asList(5, 1, null), seen);
    }
}
