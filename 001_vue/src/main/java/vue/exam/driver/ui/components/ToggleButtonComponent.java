package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ViewMode;
import vue.exam.core.content.ViewModeAware;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.ui.UiHelper;
import vue.exam.driver.ErrorReporter;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.inputs.BooleanInput;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;

/**
 * A <code>ToggleButtonComponent</code> is an input component that provides the
 * option to mark a radio button or check box content element as selected or
 * not selected.
 */
public final class ToggleButtonComponent
        extends
            BaseInputComponent
        implements
            ItemListener,
            ViewModeAware {

    /** The accepted node types. */
    private static final Collection<NodeType> allowedNodeTypes = Collections
            .unmodifiableCollection(Arrays.asList(
                    NodeType.RADIO_BUTTON,
                    NodeType.CHECK_BOX));

    /**
     * The button component is used to display the button icon as well as the
     * label.
     */
    private final HighlightingButton button;

    /**
     * Reported to notify the user about internal error conditions.
     */
    private final ErrorReporter errorReporter;

    /**
     * The <code>ImageIcon</code> from the resources that contains the image to
     * be used for displaying a selected toggle button.
     */
    private ImageIcon selectedIcon;

    /** The image key for the selected button icon. */
    private final String selectedImageKey;

    /** Controller for the look & feel of the application. */
    private final LookAndFeelController lookAndFeel;

    /**
     * The <code>ImageIcon</code> from the resources that contains the image to
     * be used for displaying a deselected toggle button.
     */
    private ImageIcon icon;

    /** The image key for the unselected button icon. */
    private final String imageKey;

    /**
     * The identified value object that provides the information about the label
     * text.
     */
    private IdentifiedValue label;

    /**
     * The view mode (the mode filter the content elements).
     */
    private ViewMode viewMode = ViewMode.CANDIDATE;

    /** The resources of the application. */
    private final ResourceContainer resources;

    /**
     * Creates a new <code>ToggleButtonComponent</code> object.
     * @param selectedImageKey The key for the image resource that is going to
     *            be used for representing a selected toggle button.
     * @param imageKey The key for the image resource that is going to be used
     *            for representing a unselected toggle button.
     * @param lookAndFeel Controller for the look & feel of the application. The
     *            parameter may not be <code>null</code>.
     * @param resources The resources of the application. The parameter may not
     *            be <code>null</code>.
     * @param errorReporter Reported to notify the user about internal error
     *            conditions. The parameter may not be <code>null</code>.
     */
    public ToggleButtonComponent(final String selectedImageKey,
            final String imageKey,
            final LookAndFeelController lookAndFeel,
            final ResourceContainer resources,
            final ErrorReporter errorReporter) {

        super(false);

        // the parameters may not be null
        Validator.notNull(ToggleButtonComponent.messages[3],
                lookAndFeel);
        Validator.notNull(ToggleButtonComponent.messages[4],
                resources);
        Validator.notNull(ToggleButtonComponent.messages[5],
                errorReporter);

        this.selectedImageKey = selectedImageKey;
        this.imageKey = imageKey;

        this.lookAndFeel = lookAndFeel;
        this.resources = resources;
        this.errorReporter = errorReporter;

        this.button = new HighlightingButton(this);
        updateIcons();

        this.button.setMargin(new Insets(0, 2, 0, 2));

        this.button
                .setLabelFont(lookAndFeel
                        .getFont(LookAndFeelController.FontCategory.TOOLTIP,
                                96));
        this.button.addItemListener(this);
    }

    /**
     * Updates the icons and colors of the button.
     */
    private void updateIcons() {

        // create an icon object from the image
        this.icon = this.resources.getImageResource(ToggleButtonComponent.messages[6],
                this.imageKey);

        this.button.setIcon(this.lookAndFeel
                .createIcon(this.icon));
        this.button.setDisabledIcon(this.lookAndFeel
                .createIcon(this.icon));

        // create an icon object
        this.selectedIcon = this.resources.getImageResource(ToggleButtonComponent.messages[6],
                this.selectedImageKey);

        this.button.setSelectedIcon(this.lookAndFeel
                .createIcon(this.selectedIcon));

        this.button.setDisabledSelectedIcon(this.lookAndFeel
                .createIcon(this.selectedIcon));

        this.button.setOpaque(false);

        this.button
                .setFocusColor(this.lookAndFeel
                        .getColor(LookAndFeelController.ColorCategory.FOCUS));
        this.button.setHighlightColor(this.lookAndFeel
                .getColor(LookAndFeelController.ColorCategory.HIGHLIGHT_FOREGROUND));
        this.button
                .setHighlightBackgroundColor(this.lookAndFeel
                        .getColor(LookAndFeelController.ColorCategory.HIGHLIGHT_BACKGROUND));
    }

    /**
     * Gets the <code>InputDescriptor</code> class that represents the input
     * collected by this component.
     * @return Class object to identify the corresponding
     *         <code>InputDescriptor</code> class.
     */
    @Override
    public Class<BooleanInput> getInputClass() {
        return BooleanInput.class;
    }

    /**
     * Gets the value that provides the label text.
     * @return the label value.
     */
    public IdentifiedValue getLabel() {
        return this.label;
    }

    /**
     * Gets the view mode.
     * @return <code>ViewMode.CANDIDATE</code> for example
     */
    @Override
    public ViewMode getViewMode() {
        return this.viewMode;
    }

    /**
     * The height of a toggle button component cannot be adjusted by the user.
     * @return <code>true</code>, in all cases.
     */
    @Override
    public boolean isFixedHeight() {
        return true;
    }

    /**
     * The width of a toggle button component cannot be adjusted by the user.
     * @return <code>true</code>, in all cases.
     */
    @Override
    public boolean isFixedWidth() {
        return true;
    }

    /**
     * Forwards item state changes of the button as input events.
     * @param itemEvent the event to be processed
     */
    @Override
    public void itemStateChanged(final ItemEvent itemEvent) {

        try {
            // forward the event
            fireInputEvent(new InputEvent(this,
                    new BooleanInput(this.button.isSelected())));
        } catch (final Throwable exception) {

            this.errorReporter.report(exception);

        }
    }

    /**
     * Applies a changed color style.
     * @param colorEvent Event object representing the color change. The
     *            parameter may not be null.
     */
    @Override
    protected void onColorScheme(final ColorSchemeOption colorEvent) {

        super.onColorScheme(colorEvent);

        // each time a style is applied to the widget, the icon need to be
        // updated
        updateIcons();
    }

    /**
     * Scales the icons of the button.
     * @param scaleEvent Event to use as basis for the scaling. The
     *            parameter may not be null.
     */
    @Override
    protected void onZoom(final ZoomFactorHolder scaleEvent) {

        super.onZoom(scaleEvent);

        // get the scale factor
        final double scaleFactor = scaleEvent.getFactor();

        this.button.setIcon(UiHelper
                .scaleIcon(this.icon, scaleFactor));

        this.button.setDisabledIcon(UiHelper
                .scaleIcon(this.icon, scaleFactor));

        this.button.setSelectedIcon(UiHelper
                .scaleIcon(this.selectedIcon, scaleFactor));

        this.button.setDisabledSelectedIcon(UiHelper
                .scaleIcon(this.selectedIcon, scaleFactor));
    }

    /**
     * Checks the content node of this component.
     * @param contentUnit Data object describing the content of the component
     *            element. The parameter may not be <code>null</code>.
     * @throws IllegalArgumentException if the content type of the parameter is
     *             not supported by this class.
     */
    @Override
    protected void onConfigure(final ContentNode contentUnit) {

        // the parameter may not be null
        Validator.notNull(ToggleButtonComponent.messages[2], contentUnit);

        if (!ToggleButtonComponent.allowedNodeTypes
                .contains(contentUnit.getContentType())) {
            throw new IllegalArgumentException(ToggleButtonComponent.messages[1]
                    + Arrays.toString(ToggleButtonComponent.allowedNodeTypes
                            .toArray())
                    + ToggleButtonComponent.messages[0]
                    + contentUnit.getContentType() + '.');
        }
    }

    /**
     * Returns the Swing component.
     * @return Swing component.
     */
    @Override
    protected JComponent createComponent() {
        return this.button;
    }

    /**
     * Gets a <code>InputDescriptor</code> object representing the input
     * supported by this component.
     * @return InputDescriptor instance according to the type of the component.
     */
    @Override
    protected InputDescriptor createDescriptor() {
        final BooleanInput input = new BooleanInput(this.button.isSelected());

        return input;
    }

    /**
     * Switches the highlighting of this component and its button.
     * @param newValue Flag to switch highlighting.
     */
    @Override
    public void setHighlighted(final boolean newValue) {
        super.setHighlighted(newValue);

        this.button.setHighlighted(newValue);
    }

    /**
     * Sets the input value of the checkbox from the provided
     * <code>InputDescriptor</code> instance.
     * @param value Input as required by this component.
     * @param fireChangeEvents If <code>false</code>, no change events are
     *            fired.
     */
    @Override
    protected void applyDescriptor(final InputDescriptor value,
            final boolean fireChangeEvents) {

        if (!fireChangeEvents) {
            this.button.removeItemListener(this);
        }

        // use the value of the input descriptor to set the button
        this.button.setSelected(((BooleanInput) value).getValue());

        if (!fireChangeEvents) {
            this.button.addItemListener(this);
        }
    }

    /**
     * Enables or disables the component.
     * @param newValue Flag to determine whether the component should be enabled
     *            (<code>true</code> or not (<code>false</code>).
     */
    @Override
    protected void applyState(final boolean newValue) {

        this.button.setEnabled(newValue);
    }

    /**
     * Updates the label with the given text.
     * @param labelLocator Event object that holds information about the label.
     *            This must neither be <code>null</code> nor a different value
     *            type than <code>IdentifiedValue</code>.
     */
    @Override
    protected void applyComponentState(final ComponentState2 labelLocator) {

        // the parameter may not be null
        Validator.notNull(ToggleButtonComponent.messages[7], labelLocator);

        this.label = (IdentifiedValue) labelLocator;
        this.button.setLabel(this.label.getValue());
    }

    /**
     * Applies the view mode a widget is viewed in to the widget.
     * @param viewMode The view mode the widget is rendered with.
     */
    @Override
    protected void applyViewMode(final ViewMode viewMode) {

        // check the parameter
        Validator.notNull(ToggleButtonComponent.messages[8], viewMode);

        this.viewMode = viewMode;
    }

    /**
     * Toggle the visible state of the button.
     * @param visible if <code>true</code> the button is visible else it is
     *            invisible.
     */
    public void setButtonVisible(final Boolean visible) {
        this.button.setVisible(visible);
    }

    /**
     * Decoded string constants used for validation messages and resource
     * lookups.
     */
    private static final String[] messages;

    static {
        messages = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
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
                    key = 7;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
