package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

import vue.exam.driver.ui.components.flashplayer.FlashRequest;

/**
 * Starts the display of a loaded movie.
 */
public final class InitDisplayRequest extends FlashRequest<Void> {

    private final String displayOption;

    private final boolean reinitialize;

    private final boolean review;

    private final String tempPath;

    /**
     * @param displayOption how the movie shows the item.
     * @param reinitialize whether the movie starts anew rather than from its state.
     * @param review whether the item is shown for review.
     * @param tempPath the directory of the movie's support files.
     */
    public InitDisplayRequest(final String displayOption, final boolean reinitialize, final boolean review,
            final String tempPath) {
        this.displayOption = displayOption;
        this.reinitialize = reinitialize;
        this.review = review;
        this.tempPath = tempPath;
    }

    @Override
    protected String getCommand() {
        return "initDisplay(" + quote(String.valueOf(displayOption)) + ", " + reinitialize + ", " + review + ", " + quote(tempPath) + ")";
    }

    @Override
    protected Void parseResult(final String result) {
        return null;
    }
}
