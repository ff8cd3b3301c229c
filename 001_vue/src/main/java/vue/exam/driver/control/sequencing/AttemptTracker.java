package vue.exam.driver.control.sequencing;

import vue.exam.core.content.ContentKey;
import vue.exam.driver.control.providers.ProviderNode;

/**
 * An attempt at an item: the content it shows and the provider node it is
 * attempted under.
 */
public interface AttemptTracker {

    ContentKey getContentId();

    /**
     * @return the provider node of the section the item is attempted in.
     */
    ProviderNode getParent();

    boolean isActive();

    boolean isAttempted();

    boolean isMasterControlled();

    /**
     * @return the service of a class of the provider node the item is attempted under
     */
    default <T> T getProvider(final Class<T> serviceClass) {
        return getParent().getProvider(serviceClass);
    }
}
