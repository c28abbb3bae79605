package w7;

import kotlin.coroutines.CoroutineContext;

/**
 * The job element of a coroutine context, found under b1.h_2.z.
 */
public interface v0_2 extends CoroutineContext.Element {
}
