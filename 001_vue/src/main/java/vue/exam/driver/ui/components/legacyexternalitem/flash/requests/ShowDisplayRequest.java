/*
 * Sends the movie the command showDisplay(); the request yields no value.
 */
package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

import vue.exam.driver.ui.components.flashplayer.FlashRequest;

/**
 * Shows the display of the movie.
 */
public final class ShowDisplayRequest extends FlashRequest<Void> {

    @Override
    protected String getCommand() {
        return "showDisplay()";
    }

    @Override
    protected Void parseResult(final String result) {
        // The movie's reply is ignored, so the result is always null.
        return null;
    }
}
