/*
 * Holds the choice state of a multiple-choice item as a map from response value to ItemFlag. The
 * constructor reads choices, limits and any initial response from the content node. setResponse
 * and setSelected change the flags, while getResponse, getSelectedValues and getInputState read
 * them back. responseOrder fixes the order in which selected values are reported, and responseText
 * holds the joined presented values of a shuffled item, readable through getValue only when the
 * item is shuffled.
 */
package vue.exam.driver.control.items;

import com.dorlera.util.StringUtil;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.sequencing.InputState;
import vue.exam.driver.result.ItemResultType;
import vue.exam.driver.ui.controllers.ItemInputController;

public final class MultipleChoiceItem extends ItemBase {
    private final boolean shuffled;
    /**
     * Keyed by response value; setSelected adds entries for unknown keys, so the map can hold more
     * entries than responseCount.
     */
    private Map<String, ItemFlag> choices;
    private final int responseCount;
    private String responseText;
    private final boolean hasMaxResponses;
    private final int maxResponses;
    private final int minResponses;

    /**
     * Value order used by getResponse: the original order when shuffled, otherwise the presented
     * order.
     */
    private final Collection<String> responseOrder;
    private ItemFactory creator;
    private Boolean multiple;
    private static final String EMPTY = "";
    private static final String[] STRINGS;

    // Message texts are stored XOR-encoded and decoded once when the class loads.
    static {
        String[] encoded = { "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Requires a MULTIPLE_CHOICE_ITEM node and a factory; a missing RESPONSES list, or a choice
     * with no VALUE, throws with the attribute key in the message.
     */
    public MultipleChoiceItem(ContentNode node, ItemFactory factory) {
        super(node, ResponseType.LOGICAL_IDENTIFIER);
        Validator.isEqual(STRINGS[4], NodeType.MULTIPLE_CHOICE_ITEM, node.getContentType());
        Validator.notNull(STRINGS[5], factory);
        creator = factory;
        shuffled = shouldShuffle(node);
        ContentNode[] alternatives = node.getAttribute(AttributeKey.RESPONSES);
        ContentNode[] ordered = node.getAttribute(AttributeKey.RESPONSES_IN_ORIGINAL_ORDER);
        if (alternatives == null) {
            throw new IllegalStateException(STRINGS[3]+AttributeKey.RESPONSES+')');
        }
        choices = new HashMap<String, ItemFlag>();
        List<String> valueList = new ArrayList<String>();
        // Counts presented choice nodes, so three RESPONSES nodes give 3 even if two share a
        // value.
        responseCount = alternatives.length;

        responseOrder = new ArrayList<String>(alternatives.length);
        // When shuffled, the flags and responseOrder follow the original-order list, so reported
        // responses keep that order whatever the display order.
        for (ContentNode node1 : shuffled ? ordered : alternatives) {
            String key = node1.getAttribute(AttributeKey.VALUE);
            if (key == null) {
                throw new IllegalStateException(STRINGS[3]+AttributeKey.VALUE+')');
            }
            setSelected(key, false);
            responseOrder.add(key);
        }
        // The presented order goes separately into valueList for responseText; these values are
        // not null-checked.
        for (ContentNode node1 : alternatives) {
            String value = node1.getAttribute(AttributeKey.VALUE);
            valueList.add(value);
        }

        multiple = (Boolean) node.getAttribute(AttributeKey.IS_MULTIPLE_RESPONSE);
        minResponses = node.getAttribute(AttributeKey.MIN_RESPONSES);

        // Without MAX_RESPONSES the limit is derived: a multiple item with 4 choices gets 4, a
        // single one gets 1, and hasMaxResponses stays false.
        Integer maxRespAttr = node.getAttribute(AttributeKey.MAX_RESPONSES);
        if (maxRespAttr == null) {
            hasMaxResponses=false;
            maxResponses=multiple ? alternatives.length : 1;
        } else {
            hasMaxResponses=true;
            maxResponses=maxRespAttr;
        }

        // Only a shuffled item records the presented value order, joined with EMPTY between
        // entries; otherwise responseText starts as EMPTY.
        if (shuffled) {
            StringBuilder builder = new StringBuilder();
            for (Iterator<String> iterator = valueList.iterator(); iterator.hasNext(); ) {
                builder.append(iterator.next());
                if (iterator.hasNext()) {
                    builder.append(EMPTY);
                }
            }
            responseText = builder.toString();
        } else {
            responseText = EMPTY;
        }

        // Applied last, after every choice flag exists, so the initial values select existing
        // entries.
        String sel = node.getAttribute(AttributeKey.INITIAL_RESPONSE);
        if (!StringUtil.isEmpty(sel)) {
            setResponse(sel);
        }
    }

    @Override
    public int getResponseCount() {
        return responseCount;
    }

    @Override
    public int getMaxResponses() {
        return maxResponses;
    }

    @Override
    public int getMinResponses() {
        return minResponses;
    }

    /**
     * Iterates the HashMap, so the list does not follow responseOrder; a selected flag with a null
     * key makes the whole result empty.
     */
    @Override
    List<String> getSelectedValues() {
        List<String> selectedValues = new ArrayList<String>();
        for (ItemFlag itemFlag : choices.values()) {
            if (itemFlag.isSelected()) {
                if (itemFlag.getKey() == null) {
                    return (List) Collections.emptyList();
                }
                selectedValues.add(itemFlag.getKey());
            }
        }
        return selectedValues;
    }

    @Override
    public String getResultType() {
        // Decided by maxResponses, not by isMultiple: any limit above 1 reports MULTIPLE.
        return maxResponses>1 ? ItemResultType.MULTIPLE.getID() : ItemResultType.SINGLE.getID();
    }

    public boolean isSelected(String responseId) {
        ItemFlag temp = choices.get(responseId);
        return temp != null && temp.isSelected();
    }

    @Override
    public String getValue() {
        if (!shuffled) {
            throw new IllegalStateException(STRINGS[1] + getName() + STRINGS[0]);
        }
        return responseText;
    }

    /**
     * With minResponses 2, one selection gives INCOMPLETE and none gives SKIPPED; with
     * minResponses 0, even no selection is COMPLETE.
     */
    @Override
    public InputState getInputState() {
        int choiceLength=0;
        for (ItemFlag t : choices.values()) {
            boolean selected = t.isSelected();
            if (selected){
                choiceLength++;
            }
        }
        if (choiceLength>=minResponses) {
            return InputState.COMPLETE;
        } else{
            return choiceLength > 0 ? InputState.INCOMPLETE : InputState.SKIPPED;
        }
    }

    /**
     * Joins the selected keys in responseOrder, with EMPTY placed only between entries; flags
     * added outside responseOrder are left out.
     */
    @Override
    public String getResponse() {

        StringBuilder builder = new StringBuilder();
        for (String key1 : responseOrder) {
            ItemFlag temp = choices.get(key1);
            if (temp.isSelected()) {
                if (builder.length() > 0) {
                    builder.append(EMPTY);
                }
                builder.append(temp.getKey());
            }
        }
        return builder.toString();
    }

    @Override
    public boolean hasMaxResponses() {
        return hasMaxResponses;
    }

    @Override
    public boolean isMultiple() {
        return multiple;
    }

    /**
     * Null is accepted; otherwise every split field must be a known choice key, and the first
     * unknown field ends the check. An empty value fails splitValues' notEmpty check.
     */
    @Override
    public boolean acceptsValue(String value) {
        if (value==null) return true;
        boolean result=true;
        for (String s : splitValues(value)) {
            boolean known = choices.containsKey(s);
            if (!known) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Shuffles when the node's own SHUFFLE attribute is true or, failing that, when any child in
     * ITEMS has SHUFFLE set.
     */
    private static boolean shouldShuffle(ContentNode node) {
        Boolean shuffler = node.getAttribute(AttributeKey.SHUFFLE);
        if (shuffler) return shuffler;
        ContentNode[] nodes = node.getAttribute(AttributeKey.ITEMS);
        boolean result = false;
        if (nodes != null) {
            for (ContentNode node1 : nodes) {
                boolean condition = node1.getAttribute(AttributeKey.SHUFFLE);
                if (condition) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public boolean isShuffled() {
        return shuffled;
    }

    @Override
    public ItemInputController createView(int responseMode, ContentNode node) {
        return creator.createController(responseMode, node, this);
    }

    private static String[] splitValues(String value) {
        Validator.notEmpty(STRINGS[2], value);
        return StringUtil.fields(value, EMPTY);
    }

    /**
     * Creates a flag for an unknown id instead of rejecting it, then stores it back into the map.
     */
    public void setSelected(String responseId, boolean selection) {
        ItemFlag temp = choices.get(responseId);
        if (temp == null)
            temp = new ItemFlag(responseId);
        temp.setSelected(selection);
        choices.put(responseId, temp);
    }

    @Override
    public void setValueText(String text) {
        responseText = text;
    }

    /**
     * Clears every existing flag first, so a response replaces earlier selections; null leaves all
     * choices unselected, and values outside the choices are added as new selected flags.
     */
    @Override
    public void setResponse(String response) {

        for (ItemFlag itemFlag : choices.values()) {
            setSelected(itemFlag.getKey(), false);
        }
        if (response != null) {
            for (String key : splitValues(response)) {
                setSelected(key, true);
            }
        }
    }
}
