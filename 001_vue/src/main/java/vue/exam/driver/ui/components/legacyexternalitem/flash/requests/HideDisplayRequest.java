/*
 * Sends hideDisplay() to the movie and ignores the reply; parseResult returns null as the Void
 * result.
 */
package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

import vue.exam.driver.ui.components.flashplayer.FlashRequest;

/**
 * Hides the display of the movie.
 */
public final class HideDisplayRequest extends FlashRequest<Void> {

    @Override
    protected String getCommand() {
        return "hideDisplay()";
    }

    @Override
    protected Void parseResult(final String result) {
        return null;
    }
}
