package vue.exam.core.resource;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An input events resource: the names of the events that key strokes fire.
 */
public class InputEventsResource {
    /** the event names by key stroke, as in {@link javax.swing.KeyStroke#getKeyStroke(String)} */
    private final Map<String, String> events;

    /**
     * @param events the event names by key stroke
     */
    public InputEventsResource(Map<String, String> events) {
        this.events = Collections.unmodifiableMap(new LinkedHashMap<String, String>(events));
    }

    /**
     * @return the event names by key stroke
     */
    public Map<String, String> getEvents() {
        return events;
    }
}
