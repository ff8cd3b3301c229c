package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ViewMode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.ui.UiHelper;
import vue.exam.core.ui.swing.components.JFormattedTextFieldEx;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.TextFocusTracker;
import vue.exam.driver.ui.controllers.TextAlignment;
import vue.exam.driver.ui.controllers.validator.InputValidator;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;
import vue.exam.driver.ui.inputs.StringInput;

/**
 * Implementation of a single-line text field whose input can be validated.
 */
public class TextFieldComponent extends BaseInputComponent
        implements
            ValidatedInputComponent {

    /** First argument of the property resource lookups of this component. */
    private static final String resourceKey;

    /** No-op action that disables the Ctrl+Shift+O key binding of the text field. */
    private static final Object enterKeyAction;

    /** The display resolution in dpi used for the fonts. */
    private static final int DPI = 96;

    private Font font;
    /** Controller for the look & feel of the application. */
    private final LookAndFeelController lookAndFeel;

    /** The resources of the application. */
    private final ResourceContainer resources;

    /**
     * The <code>FormattedTextField</code> component that acts as the actual UI
     * element for this component element.
     */
    private JFormattedTextFieldEx textField;

    /**
     * The <code>DocumentListener</code> that is added to the text field's
     * document to get notified of content changes.
     */
    private final DocumentListener documentListener;

    /**
     * The <code>FilteredDocument</code> that is set as the document of the text
     * field component.
     */
    private final FilteredDocument document = new FilteredDocument();

    private TextFocusTracker componentRegistry;
    /**
     * Indicates whether this component was previously given focus. It is
     * necessary to make sure that no wrong focus events are fired.
     */
    private boolean focusHandled = false;

    /**
     * Creates a new <code>TextFieldComponent</code> object.
     * @param lookAndFeel Controller for the look & feel of the application. The
     *            parameter may not be <code>null</code>.
     * @param resources The resources of the application. The parameter may not
     *            be <code>null</code>.
     * @param componentRegistry Tracker the created text field is passed to.
     */
    public TextFieldComponent(final LookAndFeelController lookAndFeel,
            final ResourceContainer resources,
            final TextFocusTracker componentRegistry) {

        super(false);

        // parameters are not allowed to be null
        Validator.notNull(messages[2], lookAndFeel);
        Validator.notNull(messages[1], resources);

        this.lookAndFeel = lookAndFeel;
        this.resources = resources;
        this.documentListener = new TextDocumentListener(this);
        this.document.addDocumentListener(this.documentListener);
        this.componentRegistry = componentRegistry;
    }

    /**
     * Returns a value indicating whether the input element has a value or not.
     * @return <code>true</code> in all cases.
     */
    @Override
    public boolean isSet() {
        return true;
    }

    /**
     * Updates colors.
     */
    private void updateColors() {

        // get background color
        final Color backgroundColor = this.lookAndFeel.getTextFieldBackground();

        // get the foreground color
        final Color foregroundColor = this.lookAndFeel.getTextFieldForeground();

        // set the background color
        this.textField.setBackground(backgroundColor);

        // set color of the cursor
        this.textField.setCaretColor(foregroundColor);

        // set text color
        this.textField.setForeground(foregroundColor);
        this.textField.setSelectedTextColor(foregroundColor);

        // set the selection color
        this.textField.setSelectionColor(this.lookAndFeel
                .getTextFieldColor(LookAndFeelController.ColorCategory.HIGHLIGHT_BACKGROUND));
        this.textField.setSelectedTextColor(this.lookAndFeel
                .getTextFieldColor(LookAndFeelController.ColorCategory.HIGHLIGHT_FOREGROUND));
    }

    /**
     * This method is called when the component gains focus.
     * @param focusChanged Event object with information about the focus change.
     *            The parameter may not be <code>null</code>.
     */
    @Override
    public void focusGained(final FocusEvent focusChanged) {

        // only fire the focus event if it is handled
        if (this.focusHandled) {
            super.focusGained(focusChanged);
        }

        this.focusHandled = true;
    }

    /**
     * Gets the <code>InputDescriptor</code> class that represents the input
     * collected by this component.
     * @return Class object to identify the corresponding
     *         <code>InputDescriptor</code> class.
     */
    @Override
    public Class<StringInput> getInputClass() {
        return StringInput.class;
    }

    /**
     * The height of a text field component cannot be adjusted by the user.
     * @return <code>true</code>, in all cases, because the height of a text
     *         field component cannot be adjusted by the user.
     */
    @Override
    public boolean isFixedHeight() {
        return true;
    }

    /**
     * The width of a text field component cannot be adjusted by the user.
     * @return <code>true</code>, in all cases, because the width of a text
     *         field component cannot be adjusted by the user.
     */
    @Override
    public boolean isFixedWidth() {
        return true;
    }

    /**
     * Changes the color of the foreground, the background and the border.
     * @param colorEvent Event object representing the color change. The
     *            parameter may not be null.
     */
    @Override
    protected void onColorScheme(final ColorSchemeOption colorEvent) {

        super.onColorScheme(colorEvent);

        // update colors
        updateColors();
    }

    /**
     * Sets the font for this component
     * @param fontEvent Event that contains the font to set. The parameter may
     *            not be null.
     */
    @Override
    protected void onFont(final FontSpec fontEvent) {

        super.onFont(fontEvent);
        this.font = UiHelper
                .scaleFontToDpi(fontEvent.getFont(), DPI);

        this.textField.setFont(this.lookAndFeel.adjustFont(this.font));
    }

    /**
     * Sets the anti-aliasing for this component
     * @param toggleEvent Event that indicates the anti-aliasing state. The
     *            parameter may not be null.
     */
    @Override
    protected void onBoolean(final BooleanOption toggleEvent) {

        super.onBoolean(toggleEvent);
        this.textField.setAntiAliasingEnabled(toggleEvent.isEnabled());
    }

    /**
     * Scales the font of this component by the factor of the given event.
     * @param scaleChange Event to use as basis for the font scaling. The
     *            parameter may not be null.
     */
    @Override
    protected void onZoom(final ZoomFactorHolder scaleChange) {

        super.onZoom(scaleChange);

        this.textField.setFont(UiHelper.scaleFontByFactor(this.font,
                scaleChange.getFactor()));
    }

    /**
     * Creates and configures the text field element.
     * @param contentUnit Data object describing the content of the component
     *            element. The parameter may not be <code>null</code>.
     * @throws IllegalArgumentException if the font category of the resources
     *             is not known.
     */
    @Override
    protected void onConfigure(final ContentNode contentUnit) {

        // the parameter may not be null
        Validator.notNull(messages[5], contentUnit);

        // make sure the parameter represents a text field element
        Validator.isEqual(messages[7],
                NodeType.TEXT_FIELD,
                contentUnit.getContentType());

        // check whether the text field was already created
        if (this.textField == null) {

            // text field has not been created yet, so do it
            this.textField = new JFormattedTextFieldEx();

            // set the custom filtered document
            this.textField.setDocument(this.document);

            // create the field verifier
            final FormattedTextFieldVerifier textFieldVerifier = new FormattedTextFieldVerifier();

            // add the field verifier to the text field component
            this.textField.setInputVerifier(textFieldVerifier);

            // bind Ctrl+Shift+O to an action that does nothing
            this.textField
                    .getInputMap()
                    .put(KeyStroke.getKeyStroke(KeyEvent.VK_O,
                            java.awt.event.InputEvent.CTRL_MASK
                                    | java.awt.event.InputEvent.SHIFT_MASK),
                            TextFieldComponent.enterKeyAction);
        }

        this.textField.setAntiAliasingEnabled(this.lookAndFeel.isAntiAliasingEnabled());

        // get the font category from property mapping
        final String fontCategoryName = this.resources.getPropertyResource(TextFieldComponent.resourceKey,
                messages[4]);

        // create the font category
        final LookAndFeelController.FontCategory fontCategory = LookAndFeelController.FontCategory
                .forName(fontCategoryName);

        if (fontCategory == null) {
            // check if font category could be created
            throw new IllegalArgumentException(messages[3]
                    + fontCategoryName);
        }
        this.font = this.lookAndFeel.getFont(fontCategory, DPI);
        this.textField.setFont(this.lookAndFeel.adjustFont(this.font));

        // get the alignment
        String alignmentData = (String) contentUnit
                .getAttribute(AttributeKey.TEXT_ALIGNMENT);

        if ((alignmentData == null) || (alignmentData.length() <= 0)) {
            alignmentData = this.resources.getPropertyResource(TextFieldComponent.resourceKey,
                    messages[6]);
        }

        final int hAlignment = TextAlignment.fromString(alignmentData)
                .getAlignmentValue();

        // set the alignment
        this.textField.setHorizontalAlignment(hAlignment);

        final int size = (Integer) contentUnit
                .getAttribute(AttributeKey.TEXT_FIELD_SIZE);

        this.textField.setColumns(size);

        updateColors();

        this.componentRegistry.track(this.textField);
    }

    /**
     * This method returns the Swing component.
     * @return Swing component.
     */
    @Override
    protected JComponent createComponent() {
        return this.textField;
    }

    /**
     * Gets a <code>InputDescriptor</code> object representing the input
     * supported by this component.
     * @return InputDescriptor instance according to the type of the component.
     */
    @Override
    protected InputDescriptor createDescriptor() {

        // use the text of the text field widget to create the input descriptor
        final StringInput input = new StringInput(this.textField.getText());

        return input;
    }

    /**
     * Sets the input value of the text field from the provided
     * <code>InputDescriptor</code> instance.
     * @param value Input as required by this component. The parameter may not
     *            be <code>null</code>.
     * @param fireChangeEvents If <code>false</code>, no change events are
     *            fired.
     */
    @Override
    protected void applyDescriptor(final InputDescriptor value,
            final boolean fireChangeEvents) {

        // value may not be null
        Validator.notNull(messages[0], value);

        if (!fireChangeEvents) {
            this.document.removeDocumentListener(this.documentListener);
        }

        try {
            // remove all content from the document
            if (this.document.getLength() > 0) {
                this.document.remove(0, this.document.getLength());
            }

            // get the text from the input object
            final String text = ((StringInput) value).getText();

            // insert the text into the document
            this.document.insertString(0, text, null);

        } catch (final BadLocationException e) {

            // ignore
        }

        if (!fireChangeEvents) {
            this.document.addDocumentListener(this.documentListener);
        }
    }

    /**
     * Enables or disables the component.
     * @param enable Flag to determine whether the component should be enabled
     *            (<code>true</code> or not (<code>false</code>).
     */
    @Override
    protected void applyState(final boolean enable) {

        this.textField.setEnabled(enable);

        updateColors();
    }

    /**
     * Labels are not used by text fields.
     * @param labelLocator Event object that holds information about the
     *            label.
     */
    @Override
    protected void applyComponentState(final ComponentState2 labelLocator) {

        // do nothing
    }

    /**
     * Applies the view mode to this component.
     * @param viewMode new view mode
     */
    @Override
    protected void applyViewMode(final ViewMode viewMode) {
        // do nothing
    }

    /**
     * This method is called when the focus needs to be reset to this component.
     */
    @Override
    public void reset() {
        this.textField.requestFocusInWindow();
        this.textField.getCaret().setDot(0);

        this.focusHandled = false;
    }

    /**
     * A listener which implements this interface can be added to a component to
     * get notifications if a validation result is available.
     * @param newListener Listener instance that implements the interface.
     */
    @Override
    public void addValidationListener(final CompletionListener newListener) {

        this.document.addValidationListener(newListener);
    }

    /**
     * Removes a listener that was formerly registered to receive events.
     * @param newListener Listener instance that shall be removed.
     */
    @Override
    public void removeValidationListener(final CompletionListener newListener) {

        this.document.removeValidationListener(newListener);

    }

    /**
     * Sets the input validator of the document of this text field.
     * @param newValidator Validator instance that shall be used.
     */
    @Override
    public void setInputValidator(final InputValidator newValidator) {
        this.document.setInputValidator(newValidator);
    }

    /**
     * This method is called when an input event occurs.
     * @param eventObject object giving more details about the event.
     */
    @Override
    public void handleInputEvent(final InputEvent eventObject) {
        fireInputEvent(eventObject);
    }

    /**
     * Decoded string constants used for validation messages and resource
     * lookups.
     */
    private static final String[] messages;

    static {
        resourceKey = decode("");
        messages = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        enterKeyAction = new AbstractAction() {
            private static final long serialVersionUID = 8891194336375278318L;

            @Override
            public void actionPerformed(final ActionEvent event) {
                // intentionally does nothing
            }
        };
    }

    /**
     * Decodes an obfuscated string constant.
     * @param encoded the encoded characters.
     * @return the decoded, interned string.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
