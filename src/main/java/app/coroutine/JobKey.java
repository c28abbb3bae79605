package app.coroutine;

import kotlin.coroutines.CoroutineContext;

/**
 * The key of the job element in a coroutine context.
 */
public final class JobKey implements CoroutineContext.Key<Job> {
    public static final JobKey INSTANCE = new JobKey();

    private JobKey() {
    }
}
