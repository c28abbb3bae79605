/*
 * Shared continuation with an empty coroutine context that does nothing when resumed.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation {
  public static final EmptyContinuation instance = new EmptyContinuation();

  @Override
  public final CoroutineContext getContext() {
    return EmptyCoroutineContext.INSTANCE;
  }

  /**
   * Any result, value or failure, is dropped without being rethrown.
   */
  @Override
  public final void resumeWith(Object result) {
  }
}
