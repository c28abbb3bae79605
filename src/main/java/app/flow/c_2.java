package app.flow;

/**
 * A collector that may abort its flow with AbortFlowException.
 */
public interface c_2 extends FlowCollector {
}
