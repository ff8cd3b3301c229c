package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

import vue.exam.driver.ui.components.flashplayer.FlashRequest;

/**
 * Asks the movie for its state, from which it can be restored.
 */
public final class GetStateRequest extends FlashRequest<String> {

    @Override
    protected String getCommand() {
        return "getState()";
    }

    @Override
    protected String parseResult(final String result) {
        return result;
    }
}
