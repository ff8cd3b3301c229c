package vue.exam.driver.ui.controllers;

import com.dorlera.util.Validator;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ViewMode;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.evaluators.ResponseRuleSet;
import vue.exam.driver.control.items.FreeformItem;
import vue.exam.driver.ui.components.CompletionListener;
import vue.exam.driver.ui.components.PageComponent;
import vue.exam.driver.ui.components.TextFieldComponent;
import vue.exam.driver.ui.controllers.validator.InputValidator;
import vue.exam.driver.ui.controllers.validator.ValidationMode;
import vue.exam.driver.ui.dialog.MessageDialogFactory;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;
import vue.exam.driver.ui.inputs.StringInput;

/**
 * Controls the text field of a short response item: the text typed is checked by the item's
 * input validator and saved as the response of the item.
 */
public final class ShortResponseController extends BaseInputController<FreeformItem>
        implements CompletionListener {
    private static final String emptyText = "";

    private final int componentIndex;
    private final InputValidator validator;
    private final MessageDialogFactory dialog;
    private final String validatorMessage;
    private TextFieldComponent textField;

    /**
     * Constructor.
     *
     * @param sequenceNumber the index of the response within its item
     * @param itemNode the node of the short response item
     * @param item the response model
     * @param persistenceContext where the responses are saved
     * @param resources the resources of the exam
     * @param validator the validator of the typed text
     * @param dialog the factory of the message shown when the text is refused
     */
    public ShortResponseController(final int sequenceNumber, final ContentNode itemNode,
                                   final FreeformItem item,
                                   final PersistenceContext persistenceContext,
                                   final ResourceContainer resources,
                                   final InputValidator validator,
                                   final MessageDialogFactory dialog) {
        super(sequenceNumber, item, persistenceContext);
        Validator.notNull("itemNode", itemNode);
        Validator.notNull("resources", resources);
        Validator.notNull("validator", validator);
        Validator.notNull("dialog", dialog);
        final Integer index = (Integer) itemNode.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
        if (index == null) {
            throw new IllegalStateException(String.valueOf(AttributeKey.INPUT_COMPONENT_INDEX));
        }
        this.componentIndex = index;
        this.validator = validator;
        this.dialog = dialog;
        this.validatorMessage = (String) itemNode.getAttribute(AttributeKey.VALIDATOR_MESSAGE);
    }

    @Override
    protected boolean handleInputEvent(final InputEvent e) {
        final StringInput input = (StringInput) e.getInput();
        if (!validator.validate(ValidationMode.INTERMEDIATE, input.getText())) {
            return false;
        }
        saveResponse(componentIndex, input);
        return true;
    }

    @Override
    protected void applyActiveState(final boolean active) {
        textField.setActive(active);
    }

    @Override
    protected void bindComponents(final PageComponent[] pageComponents) {
        textField = (TextFieldComponent) pageComponents[componentIndex];
        textField.addListener(this);
        final String response = getModel().getResponse();
        textField.setDescriptor(new StringInput(response == null ? emptyText : response));
        textField.setActive(isActive());
        textField.addValidationListener(this);
        textField.setInputValidator(validator);
    }

    @Override
    public void reset() {
        if (textField != null) {
            textField.removeListener(this);
            textField.removeValidationListener(this);
            textField.setInputValidator(null);
            textField = null;
        }
    }

    /** @return the validator's message if the response is refused, else an empty string */
    @Override
    public String getTitle() {
        final String response = getModel().getResponse();
        if (response != null && response.length() > 0
                && !validator.validate(ValidationMode.FINAL, response)) {
            return validatorMessage;
        }
        return emptyText;
    }

    @Override
    public void applyCorrectResponse(final ResponseRuleSet ruleSet) {
    }

    @Override
    public void applyIncorrectResponse(final ResponseRuleSet ruleSet) {
    }

    @Override
    public void setViewMode(final ViewMode viewMode, final ResponseRuleSet ruleSet) {
    }

    @Override
    public void showResponse(final ResponseRuleSet ruleSet) {
    }

    @Override
    public void setInput(final int index, final InputDescriptor input) {
        if (index != componentIndex) {
            throw new IllegalArgumentException(String.valueOf(index));
        }
        Validator.notNull("input", input);
        getModel().setResponse(((StringInput) input).getText());
    }

    @Override
    public void onCompletion() {
        if (validatorMessage != null) {
            dialog.create(validatorMessage).getDefaultButton();
        }
    }
}
