package app.coroutine;

/**
 * The job of a scope started inside another coroutine; its emissions count as its parent's.
 */
public abstract class ScopeCoroutine extends JobSupport {
}
