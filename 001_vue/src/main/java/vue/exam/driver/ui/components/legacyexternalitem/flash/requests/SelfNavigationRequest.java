/*
 * Sends the movie the command selfNavigation() and reads its reply as a Boolean.
 */
package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

import vue.exam.driver.ui.components.flashplayer.FlashRequest;

/**
 * Asks the movie whether it navigates by itself.
 */
public final class SelfNavigationRequest extends FlashRequest<Boolean> {

    @Override
    protected String getCommand() {
        return "selfNavigation()";
    }

    @Override
    protected Boolean parseResult(final String result) {
        // A null reply stays null; any trimmed reply other than true, in any case, gives false.
        return result == null ? null : Boolean.valueOf(result.trim());
    }
}
