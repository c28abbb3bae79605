package app.coroutine;

import b1.h_2;

import b8.s_2;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import w7.f1_2;
import w7.k_2;
import w7.v0_2;

/**
 * Fold step that counts context elements agreeing with the collector's context. A mismatch drops
 * the running count to Integer.MIN_VALUE, so the total no longer matches a normal count.
 */
public final class ContextPreservationCheck extends Lambda implements Function2 {
  public final CheckedCollector collector;

  public ContextPreservationCheck(CheckedCollector collector) {
    super(2);
    this.collector = collector;
  }

  @Override
  public final Object invoke(Object accumulator, Object element) {
    int result = ((Number) accumulator).intValue();
    CoroutineContext.Element contextElement = (CoroutineContext.Element) element;
    CoroutineContext.Key key = contextElement.getKey();
    CoroutineContext.Element collectorElement = collector.context.get(key);
    // Elements under h_2.z are compared by ancestry, not identity.
    if (key == h_2.z) {
      v0_2 collectorJob = (v0_2) collectorElement;
      v0_2 job = (v0_2) contextElement;
      // Walk up through scope coroutines until the collector's job or a foreign job is reached.
      while (job != null && job != collectorJob && job instanceof s_2) {
        k_2 parentHandle = (k_2) f1_2.b.get((f1_2) job);
        job = parentHandle != null ? parentHandle.getParent() : null;
      }
      // The walk ended on a foreign job or ran out, so the emission came from another coroutine.
      if (job != collectorJob) {
        throw new IllegalStateException(("Flow invariant is violated:\n" +
            "\t\tEmission from another coroutine is detected.\n" +
            "\t\tChild of " + job + ", expected child of " + collectorJob + ".\n" +
            "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
            "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
      }
      // When the collector has no job, the check passes but adds nothing.
      return collectorJob != null ? result + 1 : result;
    } else if (contextElement != collectorElement) return Integer.MIN_VALUE;
    return result + 1;
  }
}
