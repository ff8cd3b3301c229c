/*
 * Runs a plugin response component for one ComponentItem. It saves concrete responses the
 * component reports through the PluginResponseListener callback, and builds correct or
 * deliberately incorrect answers from a ResponseRuleSet. Correct answers come from walking the
 * rule set's correct-response operator trees. Each EQUAL operator aimed at this item's identifier
 * becomes a PluginResponseInput. Incorrect answers start from every descriptor choice minus those
 * correct values and are topped up to the minimum choice count. Both answer paths write the value
 * into the model through applyInput, then save a CompoundInput under the controller index. The
 * component field is null until bindComponents and after reset, so applyActiveState and
 * setViewMode need a bound component.
 */
package vue.exam.driver.ui.controllers;

import com.dorlera.exam.module.ui.ResponseDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import vue.exam.core.content.ViewMode;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.driver.control.evaluators.ResponseRuleSet;
import vue.exam.driver.control.items.ComponentItem;
import vue.exam.driver.ui.components.PageComponent;
import vue.exam.driver.ui.components.PluginResponseComponent;
import vue.exam.driver.ui.components.PluginResponseListener;
import vue.exam.driver.ui.inputs.CompoundInput;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;
import vue.exam.driver.ui.inputs.PluginResponseInput;

public class PluginResponseController extends  BaseInputController<ComponentItem> implements PluginResponseListener {

    private final int componentIndex;
    private final ListenerRegistry listenerRegistry;
    /**
     * Set by bindComponents and cleared by reset.
     */
    PluginResponseComponent component;
    /**
     * Wraps this controller; reset removes this wrapper from the listener registry.
     */
    private final ParentNotifier listener;
    // Message texts are kept encoded and decoded when the class is loaded.
    private static final String[] STRINGS = {
        decode(""), decode("")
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
                    key = 39;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        return new String(chars).intern();
    }

    public PluginResponseController(int index, int componentIndex, ComponentItem item, PersistenceContext context, ListenerRegistry listenerRegistry) {
        super(index, item, context);
        this.componentIndex = componentIndex;
        this.listenerRegistry = listenerRegistry;
        listener = new ParentNotifier(this);
    }

    @Override
    protected boolean handleInputEvent(InputEvent inputEvent) {
        return true;
    }

    @Override
    protected void applyActiveState(boolean active) {
        component.setActive(active);
    }

    @Override
    protected void bindComponents(PageComponent[] components) {
        // A component at that index of another type fails this cast with ClassCastException.
        component = (PluginResponseComponent) components[componentIndex];
        component.setResponseListener((PluginResponseListener) this);
    }

    @Override
    public void reset() {
        listenerRegistry.removeListener(listener);
        component = null;

    }

    @Override
    public void applyCorrectResponse(ResponseRuleSet ruleSet) {
        List<PluginResponseInput> correctResponses = collectCorrectInputs(ruleSet);
        CompoundInput input = new CompoundInput();
        for (PluginResponseInput correctInput : correctResponses) {
            input.add(correctInput);
        }
        // The model is updated from the assembled input before the input is saved.
        applyInput(input);
        saveResponse(getIndex(),input);

    }

    private List<PluginResponseInput> collectCorrectInputs(ResponseRuleSet ruleSet) {
        final Collection<ImmutableResponseOperator> correctResponseOperators = ruleSet.getCorrectResponseOperators();
        final List<PluginResponseInput> inputs = new ArrayList<PluginResponseInput>();
        for (ImmutableResponseOperator responseOperator : correctResponseOperators) {
            inputs.addAll(collectInputs(responseOperator));
        }


        return inputs;
    }

    /**
     * Recurses through the operator tree. A NOT operator prunes its whole subtree, so values under
     * a negation never count as correct. An EQUAL aimed at this identifier yields one input and
     * does not descend further. Every other operator, including an EQUAL for another identifier,
     * collects from its subordinates. Example: AND(EQUAL(this,"A"), NOT(EQUAL(this,"B"))) yields
     * only the input for "A".
     */
    private List<PluginResponseInput> collectInputs(ImmutableResponseOperator responseOperator) {
        final ResponseDescriptor descriptor = getModel().getDescriptor();
        final String respident = responseOperator.getRespident();
        final String value = responseOperator.getComparisonTarget();
        if(ResponseOperatorType.NOT.equals(responseOperator.getResponseOperatorType())) {
            return Collections.emptyList();
        }
        if(ResponseOperatorType.EQUAL.equals(responseOperator.getResponseOperatorType())) {
            // Exact identifier match here, whereas applyInput matches by suffix.
            if(getIdentifier().equals(respident)) {
                final List<PluginResponseInput> inputs = new ArrayList<PluginResponseInput>();
                inputs.add( PluginResponseInput.fromDescriptor(descriptor, value));
                return inputs;
            }
        }
        final List<PluginResponseInput> inputs = new ArrayList<PluginResponseInput>();
        for (ImmutableResponseOperator subordinate : responseOperator.getSubordinates()) {
            inputs.addAll(collectInputs(subordinate));
        }
        return inputs;
    }

    @Override
    public void applyIncorrectResponse(ResponseRuleSet ruleSet) {
        final ResponseDescriptor descriptor = getModel().getDescriptor();
        final List<String> allChoices = descriptor.getAllChoices();
        final List<String> correctValues = extractValues(collectCorrectInputs(ruleSet));

        // Copies the choices so the descriptor's own list is left unchanged.
        final List<String> possibleChoices = new ArrayList<String>(allChoices);
        final List<String> fallbacks=new ArrayList<String>();
        int minNumberOfChoices=descriptor.getMinChoices();
        // Example: choices A,B,C,D, correct A,B and minimum 3 leave C,D with fallbacks A,B; the
        // next loop adds A, giving C,D,A. Correct values not among the choices are skipped, and a
        // repeated correct value is removed and recorded once when it appears once in the choices.
        for (String correctValue : correctValues) {
            if(possibleChoices.contains(correctValue)) {
                possibleChoices.remove(correctValue);
                fallbacks.add(correctValue);
            }
        }
        // Correct values are added back only as needed to reach the minimum, in the order they
        // were removed.
        for (int i = 0; possibleChoices.size()<minNumberOfChoices&& i<fallbacks.size(); i++) {
            possibleChoices.add(fallbacks.get(i));
        }

        // When every choice was correct and the minimum is zero, a fixed entry from STRINGS is
        // used so the input is never empty.
        if(possibleChoices.isEmpty()) {
            possibleChoices.add(STRINGS[1]);
        }

        // Reached only when the choices plus all fallbacks are still fewer than the minimum.
        if(possibleChoices.size()<minNumberOfChoices) {
            throw new IllegalStateException(STRINGS[0]);
        }

        CompoundInput input=new CompoundInput<PluginResponseInput>();
        for (String possibleChoice : possibleChoices) {
            input.add(PluginResponseInput.fromDescriptor(descriptor, possibleChoice));
        }
        applyInput(input);
        saveResponse(getIndex(),input);
    }

    private static List<String> extractValues(List<PluginResponseInput> correctResponses) {
        List<String> correctValues=new ArrayList<String>();
        for (PluginResponseInput correctResponse : correctResponses) {
            correctValues.add(correctResponse.getValue());
        }
        return correctValues;
    }

    @Override
    public String getIdentifier() {
        return getModel().getIdent();
    }

    @Override
    public void handleResponse(ResponseDescriptor concreteResponse) {
        // Wraps the single reported response in a CompoundInput; unlike the answer paths it does
        // not go through applyInput, so the model's response is not set here.
        final CompoundInput input=new CompoundInput();
        input.add(PluginResponseInput.fromDescriptor(concreteResponse));
        saveResponse(getIndex(), input);
    }

    @Override
    public void setViewMode(ViewMode mode, ResponseRuleSet ruleSet) {
        component.setViewMode(mode);
    }

    @Override
    public void showResponse(ResponseRuleSet ruleSet) {

    }

    @Override
    public void setInput(int componentIndex, InputDescriptor input) {
        // The model is updated straight from the input; a descriptor that is not a CompoundInput
        // fails this cast.
        getModel().updateFromInput((CompoundInput)input);
    }

    /**
     * Sets the model response for each input whose ident is a suffix of this controller's
     * identifier; if several match, the last one in the list wins.
     */
    private void applyInput(InputDescriptor input) {
        final CompoundInput compoundInput= (CompoundInput) input;
        final String identifier = getIdentifier();
        for (Iterator iterator = compoundInput.list(); iterator.hasNext();) {
            PluginResponseInput pluginResponseInput = (PluginResponseInput) iterator.next();
                if(identifier.endsWith(pluginResponseInput.getIdent())) {
                    getModel().setResponse(pluginResponseInput.getValue());
                }
            }
    }




    @Override
    public String getTitle() {
        return null;
    }
}
