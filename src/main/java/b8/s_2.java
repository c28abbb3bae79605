package b8;

import w7.f1_2;

/**
 * The job of a scope started inside another coroutine; its emissions count as its parent's.
 */
public abstract class s_2 extends f1_2 {
}
