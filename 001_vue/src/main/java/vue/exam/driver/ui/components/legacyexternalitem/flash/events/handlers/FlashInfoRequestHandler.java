package vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers;

import vue.exam.core.factory.SecondaryBeanFactory;

/**
 * Implementation of an <code>EventHandler</code> that looks up information
 * and returns it.
 */
public final class FlashInfoRequestHandler extends BaseInfoRequestHandler {

    /**
     * Creates a new instance with the supplied properties.
     */
    FlashInfoRequestHandler(String name, SecondaryBeanFactory handlerFactory) {
        super(name, handlerFactory);
    }

    @Override
    String makeInformationString(String symbolicName) {
        return symbolicName;
    }
}
