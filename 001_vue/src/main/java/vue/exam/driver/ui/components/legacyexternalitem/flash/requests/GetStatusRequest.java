/*
 * Sends getStatus() to the movie and turns the reply into a DisplayStatus.
 */
package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

import vue.exam.driver.ui.components.flashplayer.FlashRequest;
import vue.exam.driver.ui.components.legacyexternalitem.display.DisplayStatus;

/**
 * Asks the movie for the status of its display.
 */
public final class GetStatusRequest extends FlashRequest<DisplayStatus> {

    @Override
    protected String getCommand() {
        return "getStatus()";
    }

    @Override
    protected DisplayStatus parseResult(final String result) {
        // The reply is trimmed and then read as an int: " 2 " gives state 2, which
        // ExternalInputState.fromID maps to ANSWERED. A reply that is not a number throws
        // NumberFormatException.
        return DisplayStatus.parse(result);
    }
}
