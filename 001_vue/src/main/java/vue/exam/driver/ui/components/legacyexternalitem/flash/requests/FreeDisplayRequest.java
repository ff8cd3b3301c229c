package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

import vue.exam.driver.ui.components.flashplayer.FlashRequest;

/**
 * Frees the display of the movie before the player is released.
 */
public final class FreeDisplayRequest extends FlashRequest<Void> {

    @Override
    protected String getCommand() {
        return "freeDisplay()";
    }

    @Override
    protected Void parseResult(final String result) {
        return null;
    }
}
