/*
 * Coroutine context that passes every get, minusKey, fold and plus call straight to a delegate
 * while holding a Throwable beside it.
 */
package app.coroutine;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class CoroutineContextWrapper implements CoroutineContext {
  /**
   * Kept for readers of this field, since none of the context methods look at it.
   */
  public final Throwable exception;
  public final CoroutineContext delegate;

  public CoroutineContextWrapper(CoroutineContext delegate, Throwable throwable) {
    this.exception = throwable;
    this.delegate = delegate;
  }

  @Override
  public final CoroutineContext.Element get(CoroutineContext.Key key) {
    return delegate.get(key);
  }

  @Override
  public final CoroutineContext minusKey(CoroutineContext.Key key) {
    // Like plus, this returns the delegate's result rather than a new wrapper.
    return delegate.minusKey(key);
  }

  @Override
  public final Object fold(Object initial, Function2 operation) {
    return delegate.fold(initial, operation);
  }

  @Override
  public final CoroutineContext plus(CoroutineContext context) {
    return delegate.plus(context);
  }
}
