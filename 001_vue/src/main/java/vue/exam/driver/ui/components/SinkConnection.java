package vue.exam.driver.ui.components;

import com.obtenex.util.Guid;

/**
 * The connection of an event sink to the event source it is advised to.
 */
final class SinkConnection {

    final EventSink sink;

    private ComEventSource source;

    private Guid eventInterface;

    SinkConnection(final EventSink sink) {
        this.sink = sink;
    }

    /**
     * Connects the sink to the source's events of the given interface.
     *
     * @throws IllegalStateException if the sink is already connected.
     */
    void advise(final ComEventSource eventSource, final Guid iid) {
        if (this.source != null) {
            throw new IllegalStateException(String.valueOf(this.eventInterface));
        }
        this.source = eventSource;
        this.eventInterface = iid;
    }

    /**
     * Disconnects the sink from the source.
     *
     * @throws IllegalStateException if the sink is not connected to that source.
     */
    void unAdvise(final ComEventSource eventSource) {
        if (this.source != eventSource) {
            throw new IllegalStateException(String.valueOf(this.eventInterface));
        }
        this.source = null;
        this.eventInterface = null;
    }
}
