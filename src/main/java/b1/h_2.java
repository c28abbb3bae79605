package b1;

import kotlin.coroutines.CoroutineContext;

import w7.v0_2;

/**
 * The key of the job element in a coroutine context.
 */
public final class h_2 implements CoroutineContext.Key<v0_2> {
    public static final h_2 z = new h_2();

    private h_2() {
    }
}
