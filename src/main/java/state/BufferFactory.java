package state;

import kotlin.jvm.functions.Function2;

/**
 * The predicate of a BufferedFlow: values are dropped while it returns true.
 */
public interface BufferFactory extends Function2 {
}
