/*
 * Fold step run over an emitting coroutine's context to check it against the collector's: each
 * element is looked up by its key in collector.context, and a match adds one to the running count.
 * A differing element under any other key returns Integer.MIN_VALUE, while a job must descend from
 * the collector's job through scope coroutines or the emission is rejected.
 */
package app.coroutine;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ContextPreservationCheck extends Lambda implements Function2 {
  public final CheckedCollector collector;

  public ContextPreservationCheck(CheckedCollector collector) {
    super(2);
    this.collector = collector;
  }

  @Override
  public final Object invoke(Object accumulator, Object element) {
    // Once the count is Integer.MIN_VALUE, later matches still add one, so the result stays
    // negative.
    int result = ((Number) accumulator).intValue();
    CoroutineContext.Element contextElement = (CoroutineContext.Element) element;
    CoroutineContext.Key key = contextElement.getKey();
    CoroutineContext.Element collectorElement = collector.context.get(key);
    // Elements under JobKey.INSTANCE are compared by ancestry, not identity.
    if (key == JobKey.INSTANCE) {
      Job collectorJob = (Job) collectorElement;
      Job job = (Job) contextElement;
      // Walk up through scope coroutines until the collector's job or a foreign job is reached.
      while (job != null && job != collectorJob && job instanceof ScopeCoroutine) {
        ChildHandle parentHandle = (ChildHandle) JobSupport.PARENT_HANDLE_UPDATER.get(job);
        // A job with no parent handle ends the walk at null.
        job = parentHandle != null ? parentHandle.getParent() : null;
      }
      if (job != collectorJob) {
        throw new IllegalStateException(("Flow invariant is violated:\n" +
            "\t\tEmission from another coroutine is detected.\n" +
            "\t\tChild of " + job + ", expected child of " + collectorJob + ".\n" +
            "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
            "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
      }
      // The job adds to the count only when the collector has a job too.
      return collectorJob != null ? result + 1 : result;
    } else if (contextElement != collectorElement) return Integer.MIN_VALUE;
    return result + 1;
  }
}
