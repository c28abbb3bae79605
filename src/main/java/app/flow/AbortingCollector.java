package app.flow;

/**
 * A collector that may abort its flow with AbortFlowException.
 */
public interface AbortingCollector extends FlowCollector {
}
