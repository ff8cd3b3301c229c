package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ViewMode;
import vue.exam.core.ui.UiHelper;
import vue.exam.core.ui.swing.components.JComboBoxEx;
import vue.exam.core.ui.swing.components.JLabelEx;
import vue.exam.driver.ErrorReporter;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.inputs.ComboBoxInput;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;
import vue.exam.driver.ui.inputs.PairInput;

/**
 * UI component rendering a dropdown selection list (JComboBox) for COMBO_BOX content nodes.
 *
 * <p>Presents a collection of {@link vue.exam.driver.ui.inputs.PairInput} items,
 * allowing the user to select one. Each item is displayed with its text value and, outside
 * candidate mode, its key in a highlighted box.
 *
 * <p><strong>Key indicator:</strong> When the view mode is anything other than
 * {@link vue.exam.core.content.ViewMode#CANDIDATE}, each rendered item displays
 * both its text value and its key (if present).
 *
 * <p><strong>Rendering:</strong> Uses a custom CellRenderer to style selected
 * vs. unselected items and provide the key indicator functionality.
 *
 * @see vue.exam.core.ui.swing.components.JComboBoxEx
 * @see vue.exam.driver.ui.inputs.ComboBoxInput
 */
public final class ComboBoxComponent extends BaseInputComponent implements ItemListener {
	/** The combo box that presents the items. */
	private final JComboBoxEx comboBox = new JComboBoxEx();

	/**
	 * The custom cell renderer used to draw each entry of the ComboBox.
	 * <p>
	 * This renderer is responsible for applying highlighting and formatting
	 * consistently across all cells in the {@link #comboBox}.
	 */
	private final CustomCellRenderer cellRenderer = new CustomCellRenderer();

	/**
	 * The source collection of {@link vue.exam.driver.ui.inputs.PairInput} entries
	 * currently associated with this component.
	 * <p>
	 * The order of elements in this list corresponds to the order of items
	 * displayed in the {@link #comboBox}. It is passed along with the selected item
	 * in every {@link ComboBoxInput} created by this component.
	 */
	private List<PairInput> items = new ArrayList<PairInput>();

	/**
	 * The base font of the combo box before scaling; {@code null} until a node or font is loaded.
	 */
	private Font font;

	/**
	 * The width from the node's WIDTH attribute, before scaling.
	 */
	private int fixedWidth;

	/**
	 * The handler that receives errors thrown within the item listener.
	 */
	private final ErrorReporter errorReporter;

	/** Background color of the key indicator box. */
	private Color highlightBackground;

	/** Foreground color of the key indicator box and its text. */
	private Color highlightForeground;

	/**
	 * The font used in {@link #cellRenderer} to draw the secondary 'key' text
	 * on the right side of each item outside candidate mode.
	 * <p>
	 * This font is sourced from the LookAndFeelController's tooltip font.
	 */
	private Font tooltipFont;

	/**
	 * Whether item selections are forwarded as input events; default is true.
	 */
	private boolean isEnabled = true;

	/**
	 * The controller providing the current look and feel fonts, colors and scale for the component.
	 */
	private final LookAndFeelController lookAndFeelController;

	/** Current view mode; outside CANDIDATE the renderer shows the item keys. */
	private ViewMode viewMode       = ViewMode.CANDIDATE;

	private boolean                isFirstTimeFocus = false;

	/** Texts are stored XOR-masked and decoded once when the class loads. */
	private static final String[] strings;

	static {
		final String[] encoded = { "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}

	/**
	 * Removes the XOR mask from an encoded text.
	 *
	 * @param encoded the masked text
	 * @return the plain, interned text
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			final int mask;
			switch (pos % 5) {
				case 0:
					mask = 49;
					break;
				case 1:
					mask = 24;
					break;
				case 2:
					mask = 77;
					break;
				case 3:
					mask = 18;
					break;
				default:
					mask = 48;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructs a ComboBoxComponent with the specified control and error reporting infrastructure.
	 *
	 * @param lookAndFeelController The <code>{@link LookAndFeelController}</code>; must not be null
	 * @param errorReporter The <code>{@link ErrorReporter}</code>; must not be null
	 */
	public ComboBoxComponent(final LookAndFeelController lookAndFeelController, final ErrorReporter errorReporter) {
		super(false);

		Validator.notNull(strings[4], lookAndFeelController);
		Validator.notNull(strings[3], errorReporter);

		this.lookAndFeelController = lookAndFeelController;
		this.errorReporter = errorReporter;
		font = null;
		comboBox.setRenderer(cellRenderer);
		comboBox.addItemListener(this);
		tooltipFont = lookAndFeelController.getFont(LookAndFeelController.FontCategory.TOOLTIP, 96);
	}

	/** {@inheritDoc} */
	
	public boolean isEditable() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Ignores the first focus gain after construction or after {@link #requestFocus()};
	 * later focus gains are forwarded.
	 */
	@Override
	public void focusGained(final FocusEvent focusEvent) {
		if (isFirstTimeFocus) {
			super.focusGained(focusEvent);
		}

		isFirstTimeFocus = true;
	}

	/** {@inheritDoc} */
	@Override
	public Class<ComboBoxInput> getInputClass() {
		return ComboBoxInput.class;
	}

	/** {@inheritDoc} - height is always fixed. */
	@Override
	public boolean isFixedHeight() {
		return true;
	}

	/** {@inheritDoc} - width is always fixed. */
	@Override
	public boolean isFixedWidth() {
		return true;
	}

	/**
	 * JComboBox item listener that emits an {@code InputEvent(this, ComboBoxInput)} whenever
	 * the user selects an item from the dropdown, unless the component is disabled.
	 *
	 * <p>Swing fires both {@code SELECTED} and {@code DESELECTED} events; only the
	 * {@code SELECTED} event is forwarded.
	 *
	 * @param e the item event from the combo box
	 */
	@Override
	public void itemStateChanged(final ItemEvent e) {
		if (!isEnabled) {
			return;
		}

		try {
			if (ItemEvent.SELECTED == e.getStateChange()) {
				this.fireInputEvent(
						new InputEvent(this,
								new ComboBoxInput((PairInput) comboBox.getSelectedItem(), items)));
			}
		} catch (final Throwable t) {
			errorReporter.report(t);
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void onColorScheme(final ColorSchemeOption colorChangeEvent) {
		super.onColorScheme(colorChangeEvent);

		highlightForeground = lookAndFeelController.getColor(LookAndFeelController.ColorCategory.HIGHLIGHT_FOREGROUND);
		highlightBackground = lookAndFeelController.getColor(LookAndFeelController.ColorCategory.HIGHLIGHT_BACKGROUND);
		comboBox.updateUI();
	}

	/** {@inheritDoc} */
	@Override
	protected void onFont(final FontSpec fontChangeEvent) {
		super.onFont(fontChangeEvent);
		font = vue.exam.core.ui.UiHelper.scaleFontToDpi(fontChangeEvent.getFont(), 96);
		comboBox.setFont(lookAndFeelController.adjustFont(font));
		tooltipFont = lookAndFeelController.adjustFont(tooltipFont);
	}

	/** {@inheritDoc} */
	@Override
	protected void applyComponentState(final ComponentState2 valueChangeEvent) {
		// Intentionally ignored; the value changes only through the item listener.
	}

	/** {@inheritDoc} */
	@Override
	protected void onBoolean(final BooleanOption antiAliasChangeEvent) {
		super.onBoolean(antiAliasChangeEvent);

		cellRenderer.setAntiAliasingEnabled(antiAliasChangeEvent.isEnabled());
	}

	/** {@inheritDoc} */
	@Override
	protected void onZoom(final ZoomFactorHolder scaleChangeEvent) {
		super.onZoom(scaleChangeEvent);

		comboBox.setFixedWidth((int) Math.round((scaleChangeEvent.getFactor() * fixedWidth)));
		comboBox.setFont(UiHelper.scaleFontByFactor(font, scaleChangeEvent.getFactor()));
		comboBox.updateUI();
	}

	/**
	 * Loads the COMBO_BOX node: reads the width attribute and applies anti-aliasing,
	 * font, scaled width and highlight colors.
	 *
	 * @param node the content node to load; must not be null and must be a COMBO_BOX node
	 */
	@Override
	protected void onConfigure(final ContentNode node) {
		Validator.notNull(strings[2], node);
		Validator.isEqual(strings[1], NodeType.COMBO_BOX, node.getContentType());

		final Integer param = (Integer) node.getAttribute(AttributeKey.WIDTH);

		if (param != null) {
			fixedWidth   = param;
		}

		cellRenderer.setAntiAliasingEnabled(lookAndFeelController.isAntiAliasingEnabled());

            font          = lookAndFeelController.getFont(LookAndFeelController.FontCategory.MESSAGE, 96);

		comboBox.setFont(lookAndFeelController.adjustFont(font));

		comboBox.setFixedWidth(
				(int) Math.round((lookAndFeelController.getComponentScale().getFactor() * fixedWidth)));
		highlightForeground = lookAndFeelController.getColor(LookAndFeelController.ColorCategory.HIGHLIGHT_FOREGROUND);
		highlightBackground = lookAndFeelController.getColor(LookAndFeelController.ColorCategory.HIGHLIGHT_BACKGROUND);
		comboBox.updateUI();
	}

	/** {@inheritDoc} */
	@Override
	protected JComponent createComponent() {
		return comboBox;
	}

	/** {@inheritDoc} */
	@Override
	protected InputDescriptor createDescriptor() {
		return new ComboBoxInput((PairInput) comboBox.getSelectedItem(), items);
	}

	/**
	 * Restores the ComboBox's state from the provided {@link InputDescriptor},
	 * repopulating the list of items and setting the selected item.
	 *
	 * @param inputDescriptor the descriptor to restore; must be a ComboBoxInput
	 * @param initialState if {@code false}, item events are suppressed while restoring
	 * @throws ClassCastException if inputDescriptor is not a ComboBoxInput
	 */
	@Override
	protected void applyDescriptor(final InputDescriptor inputDescriptor, final boolean initialState) {
		final boolean bypass = BaseInputComponent.bypassMode;
		final ComboBoxInput cbxInput = (ComboBoxInput) inputDescriptor;

		if (!initialState) {
			comboBox.removeItemListener(this);
		}

		items        = cbxInput.getList();
		comboBox.removeAllItems();

		boolean selectItem = true;

		for (final PairInput item : cbxInput.getList()) {
			comboBox.addItem(item);

			if (bypass) {
				selectItem = false;
				break;
			}
		}

		if (selectItem) {
			comboBox.setSelectedItem(cbxInput.getSelected());
		}

		if (!initialState) {
			comboBox.addItemListener(this);
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void applyState(final boolean isSelectable) {
		this.isEnabled = isSelectable;
		comboBox.setEnabled(isSelectable);
	}

	/** {@inheritDoc} */
	@Override
	protected void applyViewMode(final ViewMode viewMode) {
		Validator.notNull(strings[0], viewMode);
		this.viewMode = viewMode;
	}

	
	public void requestFocus() {
        getComponent().requestFocusInWindow();
        isFirstTimeFocus = false;
    }

	/**
	 * Custom ListCell Renderer for the JComboBox.
	 * <p>
	 * This class defines the visual representation of each item in the dropdown list
	 * and in the collapsed display. It handles text formatting, antialiasing,
	 * and adds a secondary 'key' indicator when the view mode is not CANDIDATE.
	 */
	class CustomCellRenderer extends JLabelEx implements ListCellRenderer {
		/**
		 * Standard inset used for margin and padding around the cell's content.
		 * These values control the space between the cell borders and the text.
		 */
		private final Insets           defaultInsets = new Insets(5, 5, 1, 1);

		/** The key associated with the currently rendered item. */
		private String                 ident         = "";

		/** Serial version UID for Serializable support. */
		static final long              serialVersionUID = -5127844677827062420L;

		/** Texts are stored XOR-masked and decoded once when the class loads. */
		private static final String[] strings;

		static {
			final String[] encoded = { "", "" };
			strings = new String[encoded.length];
			for (int index = 0; index < encoded.length; index++) {
				strings[index] = decode(encoded[index]);
			}
		}

		/**
		 * Removes the XOR mask from an encoded text.
		 *
		 * @param encoded the masked text
		 * @return the plain, interned text
		 */
		private static String decode(final String encoded) {
			final char[] chars = encoded.toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				final int mask;
				switch (pos % 5) {
					case 0:
						mask = 118;
						break;
					case 1:
						mask = 55;
						break;
					case 2:
						mask = 7;
						break;
					case 3:
						mask = 46;
						break;
					default:
						mask = 13;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			return new String(chars).intern();
		}

		/**
		 * Constructs the renderer. Does not add any colors or fonts by default.
		 */
		private CustomCellRenderer() {
			//
		}

		/**
		 * Calculates the bounding dimensions (width and height) required to display a given string
		 * using a specified font, taking into account both horizontal string bounds and vertical line metrics.
		 *
		 * @param string The text string to measure.
		 * @param font The font to use for measurement.
		 * @return A {@link Dimension} object containing the string's rounded width and height.
		 */
		private Dimension calculateStringDimensions(final String string, final Font font) {
			final FontMetrics fm = getFontMetrics(font);
			final Rectangle2D stringBounds = fm.getStringBounds(string, this.getGraphics());
			final LineMetrics lineMetrics = fm.getLineMetrics(string, this.getGraphics());
			final int w = (int) Math.round(stringBounds.getWidth());
			final int h = Math.round(lineMetrics.getHeight());

			return new Dimension(w, h);
		}

		/**
		 * Gets the component to be used to render the cell value.
		 * <p>
		 * This method applies the cell style based on the selection and enabled state,
		 * sets the text content, and updates the {@link #ident} field for the key indicator.
		 *
		 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList,
		 * java.lang.Object, int, boolean, boolean)
		 * @param list The JList we're painting.
		 * @param value The value returned by list.getModel().getElementAt(index).
		 * @param index The cell's index.
		 * @param isSelected True if the specified cell was selected.
		 * @param cellHasFocus True if the specified cell has the focus.
		 * @return A component whose paint() method will render the specified value.
		 */
		@Override
		public Component getListCellRendererComponent(
				final JList list,
				final Object value,
				final int index,
				final boolean isSelected,
				final boolean cellHasFocus) {
			CellStyles.select(isSelected, ComboBoxComponent.this.isEnabled)
				.applyStyle(this, list);

			if (value != null) {
				final PairInput item = (PairInput) value;

				ident = item.getKey();
				setText(CustomCellRenderer.strings[1] + item.getValue() + CustomCellRenderer.strings[0]);

				if (BaseInputComponent.bypassMode) {
					ident = "";
				}
			} else {
				ident = "";
			}

			setFont(list.getFont());
			setOpaque(true);
			setHorizontalAlignment(SwingConstants.LEADING);
			setVerticalAlignment(SwingConstants.CENTER);

			return this;
		}

		/**
		 * Calculates the ideal size for the renderer component. This size must be sufficient
		 * to display the cell value text, including the key indicator outside candidate mode.
		 * <p>
		 * In CANDIDATE mode the plain preferred size is returned.
		 *
		 * @return The appropriate preferred <code>Dimension</code> object.
		 */
		@Override
		public Dimension getPreferredSize() {
			final Dimension dimension = super.getPreferredSize();
			int width = dimension.width;

			if (ViewMode.CANDIDATE.equals(viewMode)) {
				return dimension;
			}

			final Dimension strSize = calculateStringDimensions((char) 32 /* space */ + ident, tooltipFont);

			width += strSize.width + (2 * 2); // add extra for the surrounding box
			return new Dimension(width, Math.max(dimension.height, strSize.height) + (2 * 2));
		}

		/**
		 * Paints the renderer component. Outside CANDIDATE mode it also paints the
		 * secondary 'key' text inside a highlighted box on the right-hand side of the cell.
		 *
		 * @param graphics The <code>Graphics</code> context to paint with.
		 */
		@Override
		public void paintComponent(final Graphics graphics) {
			super.paintComponent(graphics);

			if (ViewMode.CANDIDATE.equals(viewMode)) {
				return;
			}

			if ((ident != null) && (ident.length() != 0)) {
				graphics.setFont(tooltipFont);

				final Dimension fontSize = calculateStringDimensions(ident, tooltipFont);
				final Dimension size = getSize();
				final int dx = size.width - defaultInsets.left - fontSize.width;
				final int dy = size.height - defaultInsets.top;
				final Rectangle frame = new Rectangle(dx - (1 + 2), size.height - fontSize.height,
						fontSize.width + (2 * 2),
						fontSize.height - (1 + 1));

				graphics.setColor(highlightBackground);
				graphics.fillRoundRect(frame.x, frame.y, frame.width, frame.height, 2, 2);
				graphics.setColor(highlightForeground);
				graphics.drawRoundRect(frame.x, frame.y, frame.width, frame.height, 2, 2);
				graphics.drawString(ident, dx, dy);
			}
		}
	}
}
