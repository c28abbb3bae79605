package app.coroutine;

import java.util.concurrent.CancellationException;

/**
 * Thrown by a collector that needs no more values; owner tells whose abort it is.
 */
public final class a_2 extends CancellationException {
    public final transient Object owner;

    public a_2(Object owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }
}
