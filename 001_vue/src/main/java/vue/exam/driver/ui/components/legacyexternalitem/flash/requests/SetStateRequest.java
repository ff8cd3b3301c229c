package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

import vue.exam.driver.ui.components.flashplayer.FlashRequest;

/**
 * Restores a state of the movie.
 */
public final class SetStateRequest extends FlashRequest<Void> {

    private final String state;

    /**
     * @param state as the movie gave it.
     */
    public SetStateRequest(final String state) {
        this.state = state;
    }

    @Override
    protected String getCommand() {
        return "setState(" + quote(state) + ")";
    }

    @Override
    protected Void parseResult(final String result) {
        return null;
    }
}
