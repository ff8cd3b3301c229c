package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ViewMode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.ui.UiHelper;
import vue.exam.core.ui.swing.components.JTextPaneEx;
import vue.exam.driver.ui.components.essay.EssayMediator;
import vue.exam.driver.ui.components.essay.EssayTransferHandler;
import vue.exam.driver.ui.components.essay.IncrementalHTMLInput;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.TextFocusTracker;
import vue.exam.driver.ui.controllers.EssayToolbarType;
import vue.exam.driver.ui.controllers.validator.InputValidator;
import vue.exam.driver.ui.inputs.IncrementalStringInput;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;

/**
 * 
 * <p>
 * An input component for essay answers. It lays out a {@code JTextPaneEx text
 * pane} in a scroll pane together with the components supplied by its
 * {@code EssayMediator mediator}.
 * </p>
 * <p>
 * The {@code EssayTextAreaComponent} component passes the HTML input it
 * receives on as {@code InputEvent}s with itself as the source.
 * </p>
 */
public final class EssayTextAreaComponent extends BaseInputComponent implements ValidatedInputComponent {
	public static final String propertyKey = unscramble("");

	private static final String[] strings = {
		unscramble(""),
		unscramble(""),
		unscramble(""),
		unscramble(""),
		unscramble(""),
		unscramble(""),
		unscramble("")
	};

	public static final int DEFAULT_ROWS = 4;

	public static final int FONT_SIZE = 96;
	
	private JComponent panel;
	private Font font;
	private final LookAndFeelController lookAndFeelController;
	private EssayMediator mediator;
	private final ResourceContainer resourceContainer;
	private JScrollPane scrollPane;
	private final JTextPaneEx textPane;

	/**
	 * Constructor for a new EssayTextAreaComponent that accepts its style
	 * information, resource information, and the mediator for the components
	 * shown around the text pane.
	 * 
	 * @param lookAndFeelController
	 *            configuration information for fonts and colors for this input
	 * @param resourceContainer
	 *            images, values, and strings for this component
	 * @param mediator
	 *            mediates the input relationship between the text pane of this
	 *            input and the components shown around it
	 * @param textFocusTracker
	 *            is handed the text pane of this component
	 * @exception IllegalArgumentException
	 *                if lookAndFeelController is null, or if resourceContainer is
	 *                null, or if mediator is null.
	 */
	public EssayTextAreaComponent(LookAndFeelController lookAndFeelController, ResourceContainer resourceContainer,
			EssayMediator mediator, TextFocusTracker textFocusTracker) {
		super(false);
		
		Validator.notNull(strings[2], lookAndFeelController);
		Validator.notNull(strings[0], resourceContainer);
		Validator.notNull(strings[1], mediator);

		this.resourceContainer = resourceContainer;
		this.lookAndFeelController = lookAndFeelController;
		this.mediator = mediator;
		panel = new JPanel();

		this.mediator.setEssayComponent(this);

		textPane = new JTextPaneEx();
		this.mediator.setTextPane(textPane);

		textFocusTracker.track(textPane);
	}

	/**
	 * Tells if this component is an essay input, which it is.
	 * 
	 * @return <code>true</code>.
	 */
	
	public boolean isEssayInput() {
		return true;
	}

	/**
	 * Register one or more listeners that will receive this input object's
	 * validation events.
	 * 
	 * @param listener
	 *            a listener to whom the validation event will be sent
	 */
	@Override
	public void addValidationListener(CompletionListener listener) {
		mediator.getDocumentInput().addValidationListener(listener);
	}

	private void layoutPanel() {
		panel.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = UiHelper.ZERO_INSETS;
		panel.add(scrollPane, gridBagConstraints);

		gridBagConstraints.gridy = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// Box.add returns the added component, which is what ends up in the panel
		Box box = Box.createHorizontalBox();
		panel.add(box.add(mediator.getToolbarComponent()), gridBagConstraints);

		int i = 2;
		if (mediator.getCountComponent().shouldDisplay()) {
			gridBagConstraints.gridy = i++;
			gridBagConstraints.weighty = 0;
			box = Box.createHorizontalBox();
			panel.add(box.add(mediator.getCountComponent()), gridBagConstraints);
		}

		gridBagConstraints.gridy = i;
		gridBagConstraints.weighty = 0;
		box = Box.createHorizontalBox();
		panel.add(box.add(mediator.getFooterComponent()), gridBagConstraints);

		Dimension dimension = mediator.getToolbarComponent().getPreferredSize();
		panel.setMinimumSize(new Dimension(dimension.width, 250));
		panel.setPreferredSize(new Dimension(dimension.width, 250));
	}

	private void applyColors() {
		Color color = lookAndFeelController.getColor(LookAndFeelController.ColorCategory.BACKGROUND);
		Color color1 = lookAndFeelController.getTextAreaColor(LookAndFeelController.ColorCategory.FOREGROUND);
		Color color2 = lookAndFeelController.getTextAreaColor(LookAndFeelController.ColorCategory.BACKGROUND);

		textPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		textPane.setBackground(color2);
		textPane.setCaretColor(color1);
		textPane.setForeground(color1);
		textPane.setSelectionColor(lookAndFeelController.getColor(LookAndFeelController.ColorCategory.HIGHLIGHT_BACKGROUND));
		textPane.setSelectedTextColor(
				lookAndFeelController.getColor(LookAndFeelController.ColorCategory.HIGHLIGHT_FOREGROUND));

		Border border1 = BorderFactory.createLineBorder(
				lookAndFeelController.getTextAreaColor(LookAndFeelController.ColorCategory.BACKGROUND), 1);
		Border border2 = BorderFactory.createLineBorder(
				lookAndFeelController.getColor(LookAndFeelController.ColorCategory.TWOCOLORBORDER), 2);

		panel.setBorder(BorderFactory.createCompoundBorder(border1, border2));
		panel.setBackground(color);

		scrollPane.setBackground(color);
		scrollPane.updateUI();
		scrollPane.getHorizontalScrollBar().updateUI();
		scrollPane.getVerticalScrollBar().updateUI();
	}

	private JScrollPane createScrollPane() {
		JScrollPane theScrollPane = new JScrollPane();
		theScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		theScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		theScrollPane.getHorizontalScrollBar().setFocusable(false);
		theScrollPane.getVerticalScrollBar().setFocusable(false);
		theScrollPane.getViewport().add(textPane);
		theScrollPane.getViewport().setPreferredSize(new Dimension(0, 0));
		theScrollPane.setBorder(null);

		return theScrollPane;
	}

	/**
	 * Gets the class of input that this component handles.
	 * 
	 * @return The class that this will consume as an input.
	 */
	@Override
	public Class<IncrementalStringInput> getInputClass() {
		return IncrementalStringInput.class;
	}

	/**
	 * Allows the driver to inform the InputComponent that an event has occurred in
	 * its input.
	 * 
	 * @param event
	 *            the event
	 */
	@Override
	public void handleInputEvent(InputEvent event) {
		fireInputEvent(event);
	}

	/**
	 * Tests to see if this component can grow or shrink vertically.
	 *
	 * @return {@code false}
	 */
	@Override
	public boolean isFixedHeight() {
		return false;
	}

	/**
	 * Tests to see if this component can grow or shrink horizontally.
	 *
	 * @return {@code false} as essay panes can grow or shrink horizontally.
	 */
	@Override
	public boolean isFixedWidth() {
		return false;
	}

	/**
	 * Creates an InputEvent with the HTML representation of the input that the
	 * EssayTextAreaComponent has and sends it on with this component as the
	 * source.
	 * 
	 * @param incrementalHTMLInput
	 *            the HTML input
	 */
	public void fireHtmlInput(IncrementalHTMLInput incrementalHTMLInput) {
		fireInputEvent(new InputEvent(this, incrementalHTMLInput));
	}

	/**
	 * Applies a changed color scheme to this component and its mediator.
	 * 
	 * @param colorChangeEvent
	 *            the colorChangeEvent calling this method.
	 */
	@Override
	protected void onColorScheme(ColorSchemeOption colorChangeEvent) {
		super.onColorScheme(colorChangeEvent);
		applyColors();
		mediator.applyStyle(colorChangeEvent);
	}

	/**
	 * Sets the font of the essay pane.
	 * 
	 * @param fontChangeEvent
	 *            the fontChangeEvent calling this method.
	 */
	@Override
	protected void onFont(FontSpec fontChangeEvent) {
		super.onFont(fontChangeEvent);
		font = UiHelper.scaleFontToDpi(fontChangeEvent.getFont(), FONT_SIZE);
		textPane.setFont(lookAndFeelController.adjustFont(font));
	}

	/**
	 * Centralizes the anti-aliasing management of this panel's text.
	 * 
	 * @param evt
	 *            the anti-aliasing event
	 */
	@Override
	protected void onBoolean(BooleanOption evt) {
		super.onBoolean(evt);
		textPane.setAntiAliasingEnabled(evt.isEnabled());
	}

	/**
	 * Applies a changed scale to the font of the essay pane and to the
	 * mediator's controls.
	 * 
	 * @param scaleChangeEvent
	 *            the scaleChangeEvent calling this method.
	 */
	@Override
	protected void onZoom(ZoomFactorHolder scaleChangeEvent) {
		super.onZoom(scaleChangeEvent);
		textPane.setFont(UiHelper.scaleFontByFactor(font, scaleChangeEvent.getFactor()));
		mediator.setFontSize(scaleChangeEvent);
	}

	/**
	 * Sets up the font, scroll pane, transfer handler, mediator, layout and
	 * colors of this component from the given content node.
	 * 
	 * @param contentNode
	 *            the content node to load
	 * @exception IllegalArgumentException
	 *                if contentNode is null or not an essay text area, or if the
	 *                configured font category is unknown
	 */
	@Override
	protected void onConfigure(ContentNode contentNode) {
		Validator.notNull(strings[5], contentNode);
		Validator.isEqual(strings[6], NodeType.ESSAY_TEXT_AREA, contentNode.getContentType());

		String fontName = resourceContainer.getPropertyResource(propertyKey, strings[3]);
		LookAndFeelController.FontCategory fontCategory = LookAndFeelController.FontCategory.forName(fontName);
		if (fontCategory == null) {
			throw new IllegalArgumentException(strings[4] + fontName);
		}

		font = lookAndFeelController.getFont(fontCategory, FONT_SIZE);
		textPane.setAntiAliasingEnabled(lookAndFeelController.isAntiAliasingEnabled());
		textPane.setFont(lookAndFeelController.adjustFont(font));

		scrollPane = createScrollPane();

		EssayToolbarType type = EssayToolbarType
				.fromString((String) contentNode.getAttribute(AttributeKey.ESSAY_TOOLBAR));

		textPane.setTransferHandler(
				new EssayTransferHandler(EssayToolbarType.ALL.equals(type) || EssayToolbarType.STYLE_ONLY.equals(type)));
		boolean countCharacters = Boolean.TRUE.equals(contentNode.getAttribute(AttributeKey.SHOW_CHARACTER_COUNT));
		boolean countWords = Boolean.TRUE.equals(contentNode.getAttribute(AttributeKey.SHOW_WORD_COUNT));

		mediator.configure(type, countWords, countCharacters);

		layoutPanel();

		applyColors();
	}

	/**
	 * Gets the swing component for the panel for this input.
	 * 
	 * @return the panel component of the input
	 */
	@Override
	protected JComponent createComponent() {
		return panel;
	}

	/**
	 * Gets the InputDescriptor from the mediator.
	 * 
	 * @return the InputDescriptor for the EssayTextAreaComponent
	 */
	@Override
	protected InputDescriptor createDescriptor() {
		return mediator.getInputDescriptor();
	}

	/**
	 * Passes the input for the panel on to the mediator.
	 * 
	 * @param inputDescriptor
	 *            the value object describing the input
	 * @param initialChange
	 *            flag passed on to the mediator
	 */
	@Override
	protected void applyDescriptor(InputDescriptor inputDescriptor, boolean initialChange) {
		mediator.setInputDescriptor(inputDescriptor, initialChange);
	}

	/**
	 * Controls the editable state of the panel.
	 * 
	 * @param isEditable
	 *            whether the essay can be edited
	 */
	@Override
	protected void applyState(boolean isEditable) {
		mediator.setEditable(isEditable);
	}

	/**
	 * Does nothing.
	 *
	 * @param event
	 *            the event that called this method.
	 */
	@Override
	protected void applyComponentState(ComponentState2 event) {
	}

	/**
	 * Performs no additional processing.
	 */
	@Override
	protected void applyViewMode(ViewMode mode) {
		// Noop.
	}

	/**
	 * Removes the provided listener.
	 *
	 * @param listener
	 *            the registered listener to remove
	 */
	@Override
	public void removeValidationListener(CompletionListener listener) {
		mediator.getDocumentInput().removeValidationListener(listener);
	}

	/**
	 * Moves the focus to the text pane and places the caret at the start.
	 */
	
	public void focusInput() {
		textPane.requestFocusInWindow();
		textPane.getCaret().setDot(0);
	}
	
	@Override
	public void setInputValidator(InputValidator inputValidator) {
		mediator.getDocumentInput().setInputValidator(inputValidator);
	}

	/**
	 * Decodes a string constant of this class.
	 */
	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 125;
					break;
				case 1:
					key = 101;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 15;
					break;
				default:
					key = 58;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
