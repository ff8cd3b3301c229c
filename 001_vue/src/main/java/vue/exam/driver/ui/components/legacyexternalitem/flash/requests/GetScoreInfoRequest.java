package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

import vue.exam.driver.ui.components.flashplayer.FlashRequest;
import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScoreInfo;

/**
 * Asks the movie for the number of its questions and the range of its score.
 */
public final class GetScoreInfoRequest extends FlashRequest<ExternalScoreInfo> {

    @Override
    protected String getCommand() {
        return "getScoreInfo()";
    }

    @Override
    protected ExternalScoreInfo parseResult(final String result) {
        return ScoreParser.parseScoreInfo(result);
    }
}
