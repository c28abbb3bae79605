package app.coroutine;

import app.flow.FlowCollector;

/**
 * A collector that checks each emission against the context it was collected in.
 */
public interface ContextCheckedCollector extends FlowCollector {
}
