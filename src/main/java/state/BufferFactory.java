package state;

import n7.p_2;

/**
 * The predicate of a BufferedFlow: values are dropped while it returns true.
 */
public interface BufferFactory extends p_2 {
}
