package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

import vue.exam.driver.ui.components.flashplayer.FlashRequest;
import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScore;

/**
 * Asks the movie to score the candidate's response with another key.
 */
public final class RescoreRequest extends FlashRequest<ExternalScore> {

    private final String key;

    /**
     * @param key the answer key.
     */
    public RescoreRequest(final String key) {
        this.key = key;
    }

    @Override
    protected String getCommand() {
        return "rescore(" + quote(key) + ")";
    }

    @Override
    protected ExternalScore parseResult(final String result) {
        return ScoreParser.parseScore(result);
    }
}
