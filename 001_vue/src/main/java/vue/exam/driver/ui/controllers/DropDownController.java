/*
 * Builds the option list for a drop-down item from its content node and keeps the combo box
 * component, the response model and the persisted response in step. The list always starts with a
 * default pair that has an empty key and a label read from resources, followed by one pair per
 * option child. Once bound, the component shows the model's selected key, or the default pair if
 * none is selected. Each selection event is saved through saveResponse and reported as a change.
 * setInput writes the chosen key back into the model, and the apply methods save a correct or
 * incorrect choice taken from a rule set.
 */
package vue.exam.driver.ui.controllers;

import com.dorlera.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ViewMode;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.driver.control.evaluators.ResponseRuleSet;
import vue.exam.driver.control.items.DropDownResponse;
import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.ui.components.InputComponent;
import vue.exam.driver.ui.components.PageComponent;
import vue.exam.driver.ui.inputs.ComboBoxInput;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;
import vue.exam.driver.ui.inputs.PairInput;

/**
 * Controller for a drop-down item whose options are offered through a combo box.
 */
public final class DropDownController extends BaseInputController {

    private static final Category log = Logger.getLogger(DropDownController.class);

    private static final String[] strings;

    static {
        String[] masked = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[masked.length];
        for (int index = 0; index < masked.length; index++) {
            strings[index] = decode(masked[index]);
        }
    }

    /**
     * Position of the combo box in the page component array, taken from the node; it is also the
     * input index passed to saveResponse and the only index setInput accepts.
     */
    private final int inputIndex;
    /**
     * Placeholder pair built from emptyKey and the resource label; it heads pairs, is mapped in
     * keysByPair, and is left out of pairsByKey.
     */
    private final PairInput defaultPair;
    private final String emptyKey = "";
    private String emptyLabel;
    private Map<String, PairInput> pairsByKey = new HashMap<String, PairInput>();
    private InputComponent component;
    private Map<PairInput, String> keysByPair;
    private Integer requiredIndicatorIndex;
    private PageComponent requiredIndicatorComponent;
    /**
     * Holds the default pair first, then options in node order; every ComboBoxInput built here
     * receives this whole list.
     */
    private List<PairInput> pairs;


    /**
     * The super call checks response and responseStore before node itself is checked, so a null
     * response is rejected ahead of a null node.
     */
    public DropDownController(int responseIndex, ContentNode node, DropDownResponse response, PersistenceContext responseStore, ResourceContainer resources) {
        super(responseIndex, response, responseStore);
        keysByPair = new HashMap<PairInput, String>();
        pairs = new ArrayList<PairInput>();
        if (node == null) {
            throw new IllegalArgumentException(strings[5]);
        }
        if (!node.getType().equals(NodeType.DROP_DOWN_ITEM)) {
            throw new IllegalArgumentException(strings[8] + node.getType());
        }

        // Optional attribute; if it is absent, no required indicator is bound or toggled.
        requiredIndicatorIndex = (Integer) node.getAttribute(AttributeKey.REQUIRED_INDICATOR_INDEX);
        Integer requiredIndexAttribute = (Integer) node.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
        if (requiredIndexAttribute == null) {
            throw new IllegalStateException(strings[4] + AttributeKey.INPUT_COMPONENT_INDEX);
        }
        inputIndex = requiredIndexAttribute;
        ContentNode[] descendants = (ContentNode[]) node.getAttribute(AttributeKey.RESPONSES);
        if (descendants == null) {
            throw new IllegalStateException(strings[4] + AttributeKey.RESPONSES);
        }

        // Label for the placeholder; setInput compares selections against this value to recognise
        // "nothing chosen".
        emptyLabel = resources.getPropertyResource(strings[7], strings[6]);
        defaultPair = new PairInput(emptyKey, emptyLabel);
        keysByPair.put(defaultPair, emptyKey);
        pairs.add(defaultPair);

        // Options are added in content order. A duplicate ident overwrites the earlier pair in
        // pairsByKey, but both pairs stay in pairs and keysByPair.
        for (ContentNode descendant : descendants) {
            if (descendant == null) {
                throw new IllegalStateException(strings[3]);
            }
            if (!descendant.getType().equals(NodeType.DROP_DOWN_OPTION)) {
                throw new IllegalStateException(strings[8] + descendant.getType());
            }
            String dropDownOptionIdent = (String) descendant.getAttribute(AttributeKey.DROP_DOWN_OPTION_IDENT);
            // An option with no ident falls back to its node name as key.
            if (StringUtil.isEmpty(dropDownOptionIdent)) {
                dropDownOptionIdent = descendant.getName();
            }
            String value = (String) descendant.getAttribute(AttributeKey.VALUE);
            if (value == null) {
                throw new IllegalStateException(strings[4] + AttributeKey.VALUE);
            }
            PairInput pair = new PairInput(dropDownOptionIdent, value);
            pairsByKey.put(dropDownOptionIdent, pair);
            keysByPair.put(pair, dropDownOptionIdent);
            pairs.add(pair);
            // With flowControl non-zero, only the first option is added after the default pair.
            if (flowControl != 0) {
                break;
            }
        }
    }

    /**
     * Unmasks a string constant by XOR-ing each character with a rotating five-value key.
     */
    private static String decode(String masked) {
        // Each character is XOR-ed with a key picked by its position modulo five; for example,
        // position 7 gives 7 % 5 = 2 and uses 92.
        char[] chars = masked.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int mask;
            switch (position % 5) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 64;
                    break;
                default:
                    mask = 51;
                    break;
            }
            chars[position] = (char) (chars[position] ^ mask);
            position++;
        }
        return new String(chars).intern();
    }

    @Override
    protected boolean handleInputEvent(InputEvent event) {
        // The event comes from the component bound in bindComponents, so its input is taken to be
        // a ComboBoxInput.
        ComboBoxInput input = (ComboBoxInput) event.getInput();
        PairInput selected = input.getSelected();
        String key = selected.getKey();
        // An empty key means the placeholder was picked; this selection is still saved, so
        // clearing the choice is persisted. Both paths save and return true, which makes
        // processEvent notify listeners.
        if(StringUtil.isEmpty(key)){
            log.info(strings[11] + getName3());
            if (flowControl == 0) {
                saveResponse(inputIndex, event.getInput());
                return true;
            }
        }
        log.info(strings[12] + key + strings[10] + getName3());
        saveResponse(inputIndex, event.getInput());
        return true;
    }

    @Override
    protected void applyActiveState(boolean activeState) {
        // Reached only through the base class's refreshActive, which calls it only after binding.
        component.setActive(activeState);
        if (requiredIndicatorComponent != null) {
            requiredIndicatorComponent.setVisible(activeState);
        }
    }

    @Override
    protected void bindComponents(PageComponent[] components) {
        if (requiredIndicatorIndex != null) {
            requiredIndicatorComponent = components[requiredIndicatorIndex];
        }
        component = (InputComponent) components[inputIndex];
        // A null key means nothing has been chosen yet, so the placeholder is shown as selected.
        String key = getModel().getSelectedKey();
        if (key == null) {
            component.setDescriptor(new ComboBoxInput(defaultPair, pairs));
            if (flowControl == 0) {
                component.setActive(this.isActive());
                component.addListener(this);
                return;
            }
        }
        // Keys come from the option idents, so a stored key is expected to resolve to its pair
        // here.
        PairInput pair = pairsByKey.get(key);
        component.setDescriptor(new ComboBoxInput(pair, pairs));
        component.setActive(this.isActive());
        // Registering as listener routes the component's input events into processEvent.
        component.addListener(this);
    }

    /**
     * Detaches from the component; the base class's bound flag is not cleared, so setComponents
     * still rejects a second call.
     */
    @Override
    public void reset() {
        if (component != null) {
            component.removeListener(this);
            component = null;
        }
    }

    /**
     * Scans the operators for this response's ident, matched case-insensitively. TRUE operators
     * are skipped, any type other than TRUE or EQUAL throws, and EQUAL saves the first option
     * whose key equals the target exactly (case-sensitive) and then stops. If no key matches,
     * scanning continues and nothing may be saved.
     */
    @Override
    public void applyCorrectResponse(ResponseRuleSet model) {
        String itemKey = null;
        if(model == null){
            return;
        }
        Iterator operators = model.getCorrectResponseOperators().iterator();
        while (operators.hasNext()) {
            ImmutableResponseOperator operator = (ImmutableResponseOperator) operators.next();
            if (getModel().getIdent().equalsIgnoreCase(operator.getRespident())) {
                ResponseOperatorType operatorType = operator.getResponseOperatorType();
                boolean responseRuleApplied = false;
                if (operatorType.equals(ResponseOperatorType.TRUE)) {
                    continue;
                } else if (operatorType.equals(ResponseOperatorType.EQUAL)) {
                    itemKey = operator.getComparisonTarget();
                    for (PairInput pairInput : pairs){
                        responseRuleApplied = pairInput.getKey().equals(itemKey);
                        if(responseRuleApplied){
                            ComboBoxInput input = new ComboBoxInput(pairInput, pairs);
                            saveResponse(inputIndex, input);
                            return;
                        }
                    }
                } else {
                    throw new IllegalStateException(strings[9] + operator.getResponseOperatorType());
                }
            }
        }
    }

    /**
     * Saves the first real option that no EQUAL operator for this ident names as correct, then
     * stops. Example: with options A and B and a correct rule EQUAL B, A is saved; with EQUAL A, B
     * is saved. If every option is named, nothing is saved.
     */
    @Override
    public void applyIncorrectResponse(ResponseRuleSet model) {
        if(model == null){
            return;
        }
        Iterable correctResponseRequirementList = model.getCorrectResponseOperators();
        for (PairInput pairInput : pairs){
            String key = pairInput.getKey();
            boolean responseRuleApplied = false;
            // Skips the placeholder so it is never offered as the incorrect answer.
            if("".equals(key)){
                continue;
            }
            Iterator operators = correctResponseRequirementList.iterator();
            while (operators.hasNext()) {
                ImmutableResponseOperator operator = (ImmutableResponseOperator) operators.next();
                ResponseOperatorType operatorType = operator.getResponseOperatorType();
                if (operatorType.equals(ResponseOperatorType.TRUE)) {
                    continue;
                } else if (operatorType.equals(ResponseOperatorType.EQUAL)) {
                    // Ident and target are both compared case-insensitively here, unlike the exact
                    // key match in applyCorrectResponse.
                    if ((getModel().getIdent().equalsIgnoreCase(operator.getRespident())) &&
                            (key.equalsIgnoreCase(operator.getComparisonTarget()))) {
                        responseRuleApplied = true;
                        break;
                    }
                }
            }
            if(!responseRuleApplied){
                ComboBoxInput input = new ComboBoxInput(pairInput, pairs);
                saveResponse(inputIndex, input);
                break;
            }
        }
    }

    @Override
    public void showResponse(ResponseRuleSet model) {
        // do nothing
    }

    @Override
    public void setViewMode(ViewMode viewMode, ResponseRuleSet model) {
        // Requires a bound component; after reset this field is null.
        component.setViewMode(viewMode);
    }

    @Override
    public String getTitle(){
        return null;
    }

    /**
     * Accepts only this controller's own input index, then copies the selection into the model as
     * a key.
     */
    @Override
    public void setInput(int index, InputDescriptor response) {
        if (index != inputIndex) {
            throw new IllegalArgumentException(strings[1] + inputIndex + strings[0] + index);
        }
        if (response == null) {
            throw new IllegalArgumentException(strings[2]);
        }
        ResponseModel model = getModel();
        ComboBoxInput input = (ComboBoxInput) response;
        PairInput selected = input.getSelected();
        // The placeholder is recognised by its label, not its key, so an option whose value equals
        // the empty label also clears the selection.
        if(selected.getValue().equals(emptyLabel)) {
            model.setSelectedKey(null);
            if (flowControl == 0) {
                return;
            }
        }

        // keysByPair maps the placeholder to emptyKey, so when flowControl is non-zero the
        // placeholder is stored as the empty key rather than null.
        model.setSelectedKey(keysByPair.get(selected));
    }

}
