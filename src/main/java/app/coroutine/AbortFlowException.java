/*
 * Cancellation thrown to end a flow early, carrying the collector that asked for the stop.
 */
package app.coroutine;

import app.flow.AbortingCollector;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException {
  public final transient AbortingCollector owner;

  public AbortFlowException(AbortingCollector owner) {
    super("Flow was aborted, no more elements needed");
    this.owner = owner;
  }

  @Override
  public final Throwable fillInStackTrace() {
    // The stack is never walked, and an empty trace makes throwing this exception cheap.
    setStackTrace(new StackTraceElement[0]);
    return this;
  }
}
