package vue.exam.driver.ui.controllers;

import java.util.EventObject;

/**
 * Tells a {@link ResponseListener} that a response changed; the response is
 * the event's source.
 */
public class ResponseEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * @param response the changed response
     */
    public ResponseEvent(final Object response) {
        super(response);
    }
}
