package vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers;

import com.dorlera.util.Validator;
import com.dorlera.util.XMLUtil;

import java.util.NoSuchElementException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;

import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.driver.ui.components.legacyexternalitem.commands.DeliveryRequestCommand;

/**
 * Base implementation of an <code>EventHandler</code> that looks up information
 * and returns it.
 */
abstract class BaseInfoRequestHandler extends BaseEventHandler {

    /** The log to which this class writes. */
    private static final Category LOG = Logger.getLogger(BaseInfoRequestHandler.class);

    private final SecondaryBeanFactory handlerFactory;

    private String resultVarName;

    /**
     * Creates a new instance with the supplied name.
     */
    protected BaseInfoRequestHandler(String name, SecondaryBeanFactory handlerFactory) {
        super(name);
        Validator.notNull("handlerFactory", handlerFactory);
        this.handlerFactory = handlerFactory;
    }

    @Override
    public String getResultVarName() {
        return resultVarName;
    }

    @Override
    protected Object handle(Document xmlDoc) {
        NamedNodeMap atts = xmlDoc.getDocumentElement().getAttributes();
        String info = XMLUtil.extractAttribute(atts, "information");
        String preference = XMLUtil.extractAttribute(atts, "params");
        resultVarName = XMLUtil.extractAttribute(atts, "infoVarName");
        LOG.debug("Info request made for " + info + " : " + preference + " : " +
                resultVarName);

        DeliveryRequestCommand cmd = (DeliveryRequestCommand)handlerFactory.create(makeInformationString(info));
        if (cmd != null) {
            String result = cmd.getValue(preference);
            LOG.debug("Returning: " + result);
            return result;
        }
        throw new NoSuchElementException("Invalid Driver Request: " + info);
    }

    /**
     * Converts the supplied symbolic name to the key looked up in the handler
     * factory.
     */
    abstract String makeInformationString(String symbolicName);

}
