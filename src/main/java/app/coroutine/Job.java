package app.coroutine;

import kotlin.coroutines.CoroutineContext;

/**
 * The job element of a coroutine context, found under JobKey.INSTANCE.
 */
public interface Job extends CoroutineContext.Element {
}
