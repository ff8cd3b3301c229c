package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScore;
import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScoreInfo;

/**
 * Reads the scores a movie returns: lists of numbers separated by commas.
 */
final class ScoreParser {

    private ScoreParser() {
    }

    /**
     * @param result <code>correct,incorrect,unanswered,penalty,percentage</code>.
     * @return the score, or null if the movie returned none.
     * @throws IllegalArgumentException if the result is not such a list.
     */
    static ExternalScore parseScore(final String result) {
        if (result == null || result.trim().isEmpty()) {
            return null;
        }
        final String[] v = split(result, 5);
        return new ExternalScore(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3]),
                Float.parseFloat(v[4]));
    }

    /**
     * @param result <code>questions,minimum,maximum</code>.
     * @return the score information, or null if the movie returned none.
     * @throws IllegalArgumentException if the result is not such a list.
     */
    static ExternalScoreInfo parseScoreInfo(final String result) {
        if (result == null || result.trim().isEmpty()) {
            return null;
        }
        final String[] v = split(result, 3);
        return new ExternalScoreInfo(Integer.parseInt(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2]));
    }

    private static String[] split(final String result, final int count) {
        final String[] v = result.trim().split("\\s*,\\s*");
        if (v.length != count) {
            throw new IllegalArgumentException(result);
        }
        return v;
    }
}
