/*
 * Sends getScore() to the movie and leaves it to ScoreParser to turn the reply text into an
 * ExternalScore.
 */
package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

import vue.exam.driver.ui.components.flashplayer.FlashRequest;
import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScore;

/**
 * Asks the movie for the score of the candidate's response.
 */
public final class GetScoreRequest extends FlashRequest<ExternalScore> {

    @Override
    protected String getCommand() {
        return "getScore()";
    }

    @Override
    protected ExternalScore parseResult(final String result) {
        // Any failure while reading the reply comes from ScoreParser.parseScore.
        return ScoreParser.parseScore(result);
    }
}
