package vue.exam.driver.ui.controllers;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ViewMode;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.core.resource.LanguageCode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ErrorReporter;
import vue.exam.driver.control.evaluators.ResponseRuleSet;
import vue.exam.driver.control.items.MultipleChoiceItem;
import vue.exam.driver.ui.components.InputComponent;
import vue.exam.driver.ui.components.PageComponent;
import vue.exam.driver.ui.controller.ObjectProvider;
import vue.exam.driver.ui.controller.UIController;
import vue.exam.driver.ui.dialog.MessageDialogFactory;
import vue.exam.driver.ui.inputs.BooleanInput;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;
import vue.exam.driver.ui.inputs.InputListener;
import vue.exam.driver.ui.swing.borders.ZoomableBorder;

/**
 * Controls the choices of a multiple choice item: each choice is a toggle button (radio button
 * or check box) with the page components that show its text. A click on the button, on one of
 * these components or the choice's hot key selects or clears the choice; with a single response
 * a selection clears the other choices, with multiple responses a selection beyond the maximum
 * is refused with a message.
 */
public final class MultipleChoiceController extends ClickInputController<MultipleChoiceItem>
        implements KeyListener {

    /** Group and name of the message shown when more choices than the maximum are selected. */
    private static final String MESSAGE_GROUP = "messages";
    private static final String MAXIMUM_RESPONSES_MESSAGE = "maximum_responses";

    private final String[] values;
    private final ChoiceOption[] options;
    private final ChoiceControl[] choices;
    private final boolean showButton;
    private final boolean allowChoiceFocus;
    private final ObjectProvider<UIController> controllerState;
    private final MessageDialogFactory dialogs;
    private final ResourceContainer resources;
    private final LanguageCode languageCode;

    /**
     * Constructor.
     *
     * @param itemIndex the index of the response within its item
     * @param node the node of the multiple choice item; each of its responses gives the value,
     *            the hot key, the label, the index of the button and the indexes of the page
     *            components of a choice
     * @param model the response model
     * @param persistence where the responses are saved
     * @param resources the resources of the exam
     * @param controllerState gives the UI controller, whose busy state refuses input
     * @param errorReporter told of errors raised by clicks and keys
     * @param dialogs the factory of the message shown when too many choices are selected
     * @param languageCode the language of the exam, whose direction the buttons take
     */
    public MultipleChoiceController(final int itemIndex, final ContentNode node,
            final MultipleChoiceItem model, final PersistenceContext persistence,
            final ResourceContainer resources, final ObjectProvider<UIController> controllerState,
            final ErrorReporter errorReporter, final MessageDialogFactory dialogs,
            final LanguageCode languageCode) {
        super(itemIndex, model, persistence, errorReporter);
        Validator.notNull("node", node);
        Validator.notNull("resources", resources);
        Validator.notNull("controllerState", controllerState);
        Validator.notNull("errorReporter", errorReporter);
        Validator.notNull("dialogs", dialogs);
        Validator.notNull("languageCode", languageCode);
        if (!node.getContentType().equals(NodeType.MULTIPLE_CHOICE_ITEM)) {
            throw new IllegalArgumentException("Not a multiple choice item: " + node.getContentType());
        }
        final ContentNode[] responses = node.getAttribute(AttributeKey.RESPONSES);
        if (responses == null) {
            throw new IllegalStateException("Missing attribute (" + AttributeKey.RESPONSES + ')');
        }
        this.values = new String[responses.length];
        this.options = new ChoiceOption[responses.length];
        this.choices = new ChoiceControl[responses.length];
        for (int position = 0; position < responses.length; position++) {
            final ContentNode response = responses[position];
            final Integer index = response.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
            if (index == null) {
                throw new IllegalStateException("Missing attribute ("
                        + AttributeKey.INPUT_COMPONENT_INDEX + ')');
            }
            final Integer[] indexes = response.getAttribute(AttributeKey.PAGE_COMPONENT_INDEXES);
            final Character hotKey = response.getAttribute(AttributeKey.HOT_KEY);
            values[position] = response.getAttribute(AttributeKey.VALUE);
            options[position] = new ChoiceOption(hotKey == null ? 0 : Character.toLowerCase(hotKey),
                    (String) response.getAttribute(AttributeKey.LABEL), index,
                    indexes == null ? new Integer[0] : indexes);
            choices[position] = options[position];
        }
        this.showButton = (Boolean) node.getAttribute(AttributeKey.SHOW_CHOICE_BUTTON);
        this.allowChoiceFocus = (Boolean) node.getAttribute(AttributeKey.ALLOW_CHOICE_FOCUS);
        this.controllerState = controllerState;
        this.dialogs = dialogs;
        this.resources = resources;
        this.languageCode = languageCode;
    }

    /**
     * Takes the selection or clearing of a choice: input is refused while the UI is busy, a
     * single response clears the other choices, and a multiple response refuses a selection
     * beyond its maximum.
     */
    @Override
    protected boolean handleInputEvent(final InputEvent event) {
        final int position = findChoice(event.getSource());
        final boolean selected = ((BooleanInput) event.getInput()).getValue();
        final MultipleChoiceItem model = getModel();
        if (controllerState.getObject().isEnabled()) {
            choices[position].showSelected(model.isSelected(values[position]));
            return false;
        }
        if (selected == model.isSelected(values[position])) {
            return false;
        }
        if (selected && model.isMultiple()) {
            int count = 0;
            for (final String value : values) {
                if (model.isSelected(value)) {
                    count++;
                }
            }
            if (count >= model.getMaxResponses()) {
                choices[position].showSelected(false);
                dialogs.create(resources.getMessageResource(MESSAGE_GROUP, MAXIMUM_RESPONSES_MESSAGE))
                        .getDefaultButton();
                return false;
            }
        } else if (selected) {
            for (int other = 0; other < values.length; other++) {
                if (other != position && model.isSelected(values[other])) {
                    choices[other].showSelected(false);
                    saveResponse(options[other].getIndex(), new BooleanInput(false));
                }
            }
        }
        saveResponse(options[position].getIndex(), new BooleanInput(selected));
        return true;
    }

    /** @return the position of the choice shown by the component, a button or a text */
    private int findChoice(final Object component) {
        for (int position = 0; position < choices.length; position++) {
            if (choices[position].isBound() && choices[position].containsComponent(component)) {
                return position;
            }
        }
        throw new IllegalArgumentException("Not a component of a choice: " + component);
    }

    /** @return the position of the choice whose button has the index */
    private int findIndex(final int index) {
        for (int position = 0; position < options.length; position++) {
            if (options[position].getIndex() == index) {
                return position;
            }
        }
        throw new IllegalArgumentException("Not the index of a choice button: " + index);
    }

    @Override
    protected void applyActiveState(final boolean active) {
        for (final ChoiceControl choice : choices) {
            choice.setInputEnabled(active);
        }
    }

    @Override
    protected void bindComponents(final PageComponent[] components) {
        final ComponentOrientation orientation = languageCode.isLeftToRight()
                ? ComponentOrientation.LEFT_TO_RIGHT : ComponentOrientation.RIGHT_TO_LEFT;
        for (int position = 0; position < options.length; position++) {
            final ChoiceOption option = options[position];
            final InputComponent button = (InputComponent) components[option.getIndex()];
            final int[] indexes = option.getIndices();
            final PageComponent[] texts = new PageComponent[indexes.length];
            for (int k = 0; k < indexes.length; k++) {
                texts[k] = components[indexes[k]];
            }
            button.setComponentOrientation(orientation);
            button.getComponent().setFocusable(allowChoiceFocus);
            choices[position] = new BoundComponent(this, option, button, texts);
            choices[position].setInput(new BooleanInput(getModel().isSelected(values[position])));
            choices[position].setInputEnabled(isActive());
            SwingUtilities.invokeLater(new PruneHiddenComponentTask(showButton, button.getComponent()));
        }
    }

    @Override
    public void reset() {
        for (int position = 0; position < choices.length; position++) {
            choices[position].release();
            choices[position] = options[position];
        }
    }

    @Override
    public String getTitle() {
        return null;
    }

    /** Selects the correct choices and clears the others. */
    @Override
    public void applyCorrectResponse(final ResponseRuleSet rules) {
        if (rules == null) {
            return;
        }
        final List<String> correct = rules.getCorrectResponse(getModel());
        for (int position = 0; position < values.length; position++) {
            final boolean selected = correct.contains(values[position]);
            if (selected != getModel().isSelected(values[position])) {
                saveResponse(options[position].getIndex(), new BooleanInput(selected));
            }
        }
    }

    /** Selects the first choice that is not correct, alone. */
    @Override
    public void applyIncorrectResponse(final ResponseRuleSet rules) {
        if (rules == null) {
            return;
        }
        final List<String> correct = rules.getCorrectResponse(getModel());
        for (int position = 0; position < values.length; position++) {
            if (!correct.contains(values[position])) {
                for (int other = 0; other < values.length; other++) {
                    final boolean selected = other == position;
                    if (selected != getModel().isSelected(values[other])) {
                        saveResponse(options[other].getIndex(), new BooleanInput(selected));
                    }
                }
                return;
            }
        }
    }

    /** Shows the choices in the view mode; out of the candidate's view the correct ones are highlighted. */
    @Override
    public void setViewMode(final ViewMode viewMode, final ResponseRuleSet rules) {
        for (final ChoiceControl choice : choices) {
            choice.setViewMode(viewMode);
        }
        if (viewMode != ViewMode.CANDIDATE) {
            showResponse(rules);
        }
    }

    /** Highlights the correct choices. */
    @Override
    public void showResponse(final ResponseRuleSet rules) {
        if (rules == null) {
            return;
        }
        final List<String> correct = rules.getCorrectResponse(getModel());
        for (int position = 0; position < choices.length; position++) {
            choices[position].showHighlighted(correct.contains(values[position]));
        }
    }

    /** Sets the selection of the choice whose button has the index. */
    @Override
    public void setInput(final int index, final InputDescriptor input) {
        final int position = findIndex(index);
        Validator.notNull("input", input);
        final BooleanInput selection = (BooleanInput) input;
        getModel().setSelected(values[position], selection.getValue());
        choices[position].setInput(selection);
    }

    /** A click on the text of a choice selects or clears it, as its button does. */
    @Override
    void clicked(final MouseEvent e) {
        for (final ChoiceControl choice : choices) {
            if (choice.isBound() && choice.containsComponent(e.getSource())) {
                choice.simulateInput(this);
                break;
            }
        }
    }

    /** The hot key of a choice selects or clears it. */
    @Override
    public void keyTyped(final KeyEvent e) {
        if (isActive()) {
            try {
                final char key = Character.toLowerCase(e.getKeyChar());
                for (final ChoiceControl choice : choices) {
                    if (choice.isBound() && choice.getHotKey() != 0 && choice.getHotKey() == key) {
                        choice.simulateInput(this);
                        break;
                    }
                }
            } catch (Throwable throwable) {
                errorReporter.report(throwable);
            }
        }
    }

    @Override
    public void keyPressed(final KeyEvent e) {
    }

    @Override
    public void keyReleased(final KeyEvent e) {
    }

    /**
     * A choice bound to its button and to the page components that show its text.
     */
    static final class BoundComponent implements ChoiceControl {
        private final MultipleChoiceController controller;
        private final ChoiceOption option;
        private InputComponent button;
        private final PageComponent[] texts;

        BoundComponent(final MultipleChoiceController controller, final ChoiceOption option,
                final InputComponent button, final PageComponent[] texts) {
            this.controller = controller;
            this.option = option;
            this.button = button;
            this.texts = texts;
            button.addListener(controller);
            button.getComponent().addKeyListener(controller);
            for (final PageComponent text : texts) {
                text.getComponent().addMouseListener(controller);
                text.getComponent().addKeyListener(controller);
            }
        }

        /**
         * Takes the button of a choice out of its page when the item shows no choice buttons:
         * the candidate then chooses by the text.
         *
         * @param showButton whether the item shows its choice buttons
         * @param button the button
         */
        static void pruneInputComponentIfHidden(final boolean showButton, final Component button) {
            final Container parent = button.getParent();
            if (!showButton && parent != null) {
                parent.remove(button);
                parent.revalidate();
                parent.repaint();
            }
        }

        @Override
        public boolean containsComponent(final Object component) {
            if (button.equals(component) || button.getComponent().equals(component)) {
                return true;
            }
            for (final PageComponent text : texts) {
                if (text.equals(component) || text.getComponent().equals(component)) {
                    return true;
                }
            }
            return false;
        }

        /** @return the border of the button, if it is one that scales */
        @Override
        public ZoomableBorder getBorder() {
            final Border border = button.getComponent().getBorder();
            return border instanceof ZoomableBorder ? (ZoomableBorder) border : null;
        }

        @Override
        public char getHotKey() {
            return option.getHotKey();
        }

        @Override
        public BooleanInput getInput() {
            return (BooleanInput) button.getDescriptor();
        }

        @Override
        public String getLabel() {
            return option.getLabel();
        }

        @Override
        public boolean isBound() {
            return true;
        }

        @Override
        public void release() {
            button.removeListener(controller);
            button.getComponent().removeKeyListener(controller);
            for (final PageComponent text : texts) {
                text.getComponent().removeMouseListener(controller);
                text.getComponent().removeKeyListener(controller);
            }
            button = null;
        }

        @Override
        public void setInput(final BooleanInput input) {
            button.setDescriptor(input);
        }

        @Override
        public void setInput(final BooleanInput input, final boolean doSet) {
            button.setDescriptor(input, doSet);
        }

        @Override
        public void setInputEnabled(final boolean enabled) {
            button.setActive(enabled);
        }

        @Override
        public void setViewMode(final ViewMode viewMode) {
            button.setViewMode(viewMode);
        }

        @Override
        public void showHighlighted(final boolean isHighlighted) {
            button.setHighlighted(isHighlighted);
        }

        @Override
        public void showSelected(final boolean isSelected) {
            button.setDescriptor(new BooleanInput(isSelected));
        }

        /** Toggles the button and hands the new input to the listener, as a click would. */
        @Override
        public void simulateInput(final InputListener listener) {
            final BooleanInput toggled = new BooleanInput(!getInput().getValue());
            button.getComponent().requestFocus();
            button.setDescriptor(toggled);
            listener.processEvent(new InputEvent(button, toggled));
        }
    }
}
