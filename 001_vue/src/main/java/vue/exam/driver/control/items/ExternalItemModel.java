/*
 * Adapts an ExternalItemHandler to the ResponseItem contract as a single, string-typed response.
 * The score comes straight from the handler; the correct and candidate responses, correctness and
 * input state come from the handler's input, cast to ExternalItemInput. The counts are fixed at
 * one response, minimum 0 and maximum 1, with no limit flag, and the item reports itself complete
 * and accepts any response. Controllers come from the ExternalResponseModelFactory given at
 * construction, which receives this model. The result type starts as FREEFORM, and setResultType
 * accepts only FREEFORM or AUDIO_RESPONSE, logging and ignoring anything else.
 */
package vue.exam.driver.control.items;

import com.dorlera.util.Validator;

import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.sequencing.InputState;
import vue.exam.driver.result.ItemResultType;
import vue.exam.driver.ui.components.legacyexternalitem.com.ExternalItemHandler;
import vue.exam.driver.ui.controllers.ItemInputController;
import vue.exam.driver.ui.inputs.ExternalItemInput;

/**
 * Item whose response is handled by an external legacy item.
 */
public class ExternalItemModel extends ResponseItem implements ResultAwareModel {
    /**
     * Creates a new instance.
     */
    public ExternalItemModel(final ContentNode node, final ExternalResponseModelFactory controllerFactory,
                             final ExternalItemHandler clazz) {
        super(node, ResponseType.STRING);
        // Only the factory is checked. The handler is stored as given, and every forwarding method
        // below dereferences it, so a null handler fails at first use rather than here.
        Validator.notNull(strings[2], controllerFactory);
        this.controllerFactory = controllerFactory;
        this.legacyItem = clazz;
    }

    @Override
    public int getResponseCount() {
        return 1;
    }

    /**
     * Returns the correct response.
     */
    @Override
    public String getCorrectResponse() {
        // Like getInputState, getCandidateResponse and isCorrect, this casts the handler's input
        // to ExternalItemInput, so a handler that returns any other input type makes the call
        // throw ClassCastException.
        return ((ExternalItemInput) legacyItem.getInput()).getCorrectResponse();
    }

    @Override
    public int getMaxResponses() {
        return 1;
    }

    @Override
    public int getMinResponses() {
        return 0;
    }

    @Override
    List<String> getResponseIds() {
        // Callers must not ask this item for response ids, because the call always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public float getScore() {
        return legacyItem.getScore();
    }

    @Override
    public String getTypeId() {
        // Reflects the last type accepted by setResultType, which is FREEFORM until then.
        return resultType.getID();
    }

    @Override
    public InputState getInputState() {
        return ((ExternalItemInput) legacyItem.getInput()).getInputState();
    }

    @Override
    public String getCandidateResponse() {
        return ((ExternalItemInput) legacyItem.getInput()).getCandidateResponse();
    }

    @Override
    public boolean isCorrect() {
        return ((ExternalItemInput) legacyItem.getInput()).isCorrect();
    }

    @Override
    public boolean hasMaxResponses() {
        return false;
    }

    @Override
    public boolean isMultipleResponse() {
        return false;
    }

    @Override
    public boolean isComplete() {
        // Reported as true whatever the handler's input state is.
        return true;
    }

    @Override
    public boolean isResponseValid(final String response) {
        return true;
    }

    @Override
    public ItemInputController createController(final int controllerId, final ContentNode controllerNode) {
        return controllerFactory.createController(controllerId, controllerNode, this);
    }

    /**
     * Sets the result type for score value.
     *
     * @param resultType the result type
     */
    @Override
    public final void setResultType(final ItemResultType resultType) {
        Validator.notNull(strings[1], resultType);
        // Enum constants are compared by reference. Passing AUDIO_RESPONSE stores it; passing any
        // type other than FREEFORM or AUDIO_RESPONSE keeps the current value and only logs
        // strings[0] followed by that type's ID.
        if (ItemResultType.FREEFORM != resultType && ItemResultType.AUDIO_RESPONSE != resultType) {
            logger.warn(strings[0] + resultType.getID());
        } else {
            this.resultType = resultType;
        }
    }

    @Override
    public void handleInput(String response) {
        // The raw response goes straight to the handler, with no validation or count check here.
        legacyItem.handleInput(response);
    }

    private final ExternalResponseModelFactory controllerFactory;
    private final ExternalItemHandler legacyItem;
    private ItemResultType resultType = ItemResultType.FREEFORM;
    private static final String[] strings;
    /**
     * Receives the warning written when setResultType rejects a type.
     */
    private static final Category logger = Logger.getLogger(ExternalItemModel.class);

    static {
        // Fills three slots in index order. Slot 0 is written first, the default branch then moves
        // to slot 1, case 0 moves to slot 2, and case 1 publishes the array and ends the loop.
        final String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int state = -1;
        decoding:
        do {
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int position = 0;
            // each character is XOR-ed with a five-value key
            do {
                final int key;
                switch (position % 5) {
                    case 0: {
                        key = 27;
                        break;
                    }
                    case 1: {
                        key = 32;
                        break;
                    }
                    case 2: {
                        key = 93;
                        break;
                    }
                    case 3: {
                        key = 58;
                        break;
                    }
                    default: {
                        key = 28;
                    }
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < length);
            target[index] = new String(chars).intern();
            switch (state) {
                case 0: {
                    target = decoded;
                    index = 2;
                    encoded = "";
                    state = 1;
                    break;
                }
                case 1: {
                    strings = decoded;
                    break decoding;
                }
                default: {
                    target = decoded;
                    index = 1;
                    encoded = "";
                    state = 0;
                }
            }
        } while (true);
    }
}
