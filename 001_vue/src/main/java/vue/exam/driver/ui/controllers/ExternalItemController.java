/*
 * Connects one page component, picked by an index read from the settings node, to an
 * ExternalItemHandler and saves the inputs that handler produces. bindComponents takes the
 * component at that index and checks its class. It then gives the component the handler, registers
 * this controller as its listener and attaches the handler to the component's inner component;
 * reset releases the handler and unregisters. Input events and correct or incorrect answer
 * requests all end in saveResponse under the same component index, while view mode and
 * show-response requests only log at debug level.
 */
package vue.exam.driver.ui.controllers;

import com.dorlera.util.Validator;

import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ViewMode;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.driver.control.evaluators.ResponseRuleSet;
import vue.exam.driver.control.items.ExternalItemModel;
import vue.exam.driver.ui.components.LegacyCOMItemComponent;
import vue.exam.driver.ui.components.PageComponent;
import vue.exam.driver.ui.components.legacyexternalitem.com.ExternalItemHandler;
import vue.exam.driver.ui.inputs.ExternalItemInput;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;

public class ExternalItemController extends BaseInputController<ExternalItemModel> {

    /**
     * Read once from the INPUT_COMPONENT_INDEX attribute; it is both the position looked up in the
     * components array at binding and the key passed to saveResponse.
     */
    private final Integer componentIndex;
    private final ExternalItemHandler externalItem;
    private static final Logger logger = Logger.getLogger(ExternalItemController.class);
    /**
     * Stays null until bindComponents runs, which is why reset checks it before removing the
     * listener.
     */
    private LegacyCOMItemComponent legacyComponent;
    // Message texts are kept encoded and decoded when the class is loaded.
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Each character is XORed with one of five fixed keys picked by its position modulo 5, so the
     * keys repeat every five characters; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        return new String(chars).intern();
    }

    public ExternalItemController(int index, ContentNode settings, ExternalItemModel item, PersistenceContext context, ExternalItemHandler handler) {
        super(index, item, context);
        Validator.notNull(STRINGS[7],settings);
        Validator.notNull(STRINGS[6],handler);
        // A missing attribute gives null, which the next check rejects; a value that is not an
        // Integer fails this cast with ClassCastException.
        componentIndex = (Integer)settings.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
        Validator.notNull(STRINGS[5],componentIndex);
        this.externalItem = handler;
    }

    @Override
    protected boolean handleInputEvent(InputEvent inputEvent) {
        saveResponse(componentIndex, inputEvent.getInput());
        return true;
    }

    @Override
    protected void applyActiveState(boolean active) {
        // Only deactivation is logged; activation has no effect in this controller.
        if (!active) {
            logger.debug(STRINGS[0]);
        }
    }

    @Override
    protected void bindComponents(PageComponent[] components) {
        Validator.notNull(STRINGS[2],components);
        // An index outside the array throws ArrayIndexOutOfBoundsException before the null check
        // is reached.
        final PageComponent component = components[componentIndex];
        Validator.notNull(STRINGS[1],component);
        // getClass() returns the runtime class, so the check compares against
        // LegacyCOMItemComponent itself and a subclass instance gives a different Class object.
        Validator.isEqual("",LegacyCOMItemComponent.class,component.getClass());
        legacyComponent = (LegacyCOMItemComponent) component;
        // The handler and this listener are set on the component before the handler is attached to
        // the inner component.
        legacyComponent.setHandler(externalItem);
        legacyComponent.addListener(this);
        externalItem.attach(component.getComponent());
    }

    @Override
    public void reset() {
        // Release runs even when bindComponents never ran; only the listener removal depends on a
        // bound component.
        externalItem.release();
        if (legacyComponent!=null) {
            legacyComponent.removeListener(this);
        }
    }

    /**
     * The handler picks the answer and its resulting input is read back and saved, so the stored
     * response matches what the handler shows; both apply methods lock this controller, so one
     * select-then-read pair cannot interleave with the other.
     */
    @Override
    public synchronized void applyCorrectResponse(ResponseRuleSet ruleSet) {
        externalItem.selectCorrectResponse();
        saveResponse(componentIndex,externalItem.getInput());
    }

    @Override
    public synchronized void applyIncorrectResponse(ResponseRuleSet ruleSet) {
        externalItem.selectIncorrectResponse();
        saveResponse(componentIndex,externalItem.getInput());
    }

    @Override
    public void setViewMode(ViewMode mode, ResponseRuleSet ruleSet) {
        logger.debug(STRINGS[8]);
    }

    @Override
    public void showResponse(ResponseRuleSet ruleSet) {
        logger.debug(STRINGS[9]);
    }


    @Override
    public void setInput(int componentIndex, InputDescriptor input) {
        Validator.notNull(STRINGS[4],input);
        // Only ExternalItemInput descriptors are passed to the handler; any other type raises
        // IllegalStateException naming this class and the expected class.
        if (input instanceof ExternalItemInput) {
            externalItem.setInput(input);
        } else {
            throw new IllegalStateException(getClass()+STRINGS[3]+ExternalItemInput.class);
        }
    }

    @Override
    public String getTitle() {
        return null;
    }

}
