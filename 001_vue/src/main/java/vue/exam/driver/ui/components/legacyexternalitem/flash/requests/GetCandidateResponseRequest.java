/*
 * Sends getCandidateResponse() to the movie. parseResult passes the reply through unchanged, so
 * callers get the raw string, or null if the reply is null.
 */
package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

import vue.exam.driver.ui.components.flashplayer.FlashRequest;

/**
 * Asks the movie for the candidate's response.
 */
public final class GetCandidateResponseRequest extends FlashRequest<String> {

    @Override
    protected String getCommand() {
        return "getCandidateResponse()";
    }

    @Override
    protected String parseResult(final String result) {
        return result;
    }
}
