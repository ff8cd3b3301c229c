/*
 * Provides a horizontal filter bar: a text field that edits the document from the WindowManager's
 * getLogDocument, next to an icon-only button whose action calls clearLog on that manager. A
 * document listener registered on the document from getLogDocument swaps the button between the
 * find icon and the clear icons, and repaints the field, after every insert, remove or attribute
 * change. While the field's document has no characters, the field paints a placeholder label over
 * itself. Escape in the field fires the button's action, and the styling setters pass their values
 * on to the field and the button.
 */
package vue.exam.driver.ui.components;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import vue.exam.core.ui.swing.components.JButtonEx;
import vue.exam.driver.ui.controller.windows.WindowManager;
import vue.exam.driver.ui.frame.component.ComponentTagDescriptor;
import vue.exam.driver.ui.frame.component.FrameComponentTag;

public class WindowManagerFilterComponent extends Box implements ComponentTagDescriptor {
	// -- Inner Classes ----------------------------------------------
	private static class ClearFilterButtonAction extends AbstractAction {
		// Class Members
		static final long serialVersionUID = 7663445773295528960L;

		// Instance Members
		private WindowManager windowManager;

		// Constructors
		private ClearFilterButtonAction(WindowManager windowManager) {
			this.windowManager = windowManager;
		}

		// ActionListener Implementation
		@Override
		public void actionPerformed(ActionEvent event) {
			// Runs both when the button is clicked and when Escape is pressed in the field,
			// because the constructor binds the same Action to that key.
			this.windowManager.clearLog();
		}
	}

	/**
	 * A text area that allows a label when the content has no characters.
	 */
	private static class LabeledJTextArea extends JTextField {
		// Class Members
		static final long serialVersionUID = 7196840266374187997L;

		// Instance Members
		private String emptyLabel;
		/**
		 * Bold italic copy of the field font, rebuilt on every setFont, so a font given through
		 * setEmptyLabelFont lasts only until the next setFont.
		 */
		private Font emptyLabelFont;
		/**
		 * Null means the label is painted in gray.
		 */
		private Color emptyLabelColor;

		// Constructors
		private LabeledJTextArea(Document doc) {
			// Empty initial text and zero columns, so the preferred width depends on later
			// setColumns calls or on the layout.
			super(doc, "", 0);

			Font font = getFont();
			this.emptyLabelFont = new Font(font.getFontName(), Font.BOLD | Font.ITALIC, font.getSize());
			// Replaces the look-and-feel border with 4 pixels of padding on the left and right
			// only.
			setBorder(new EmptyBorder(0, 4, 0, 4));
		}

		// Properties
		private Font getEmptyLabelFont() {
			// Falls back to the field font when setEmptyLabelFont was given null.
			return (this.emptyLabelFont != null) ? this.emptyLabelFont : getFont();
		}

		// Other
		@Override
		public void addNotify() {
			super.addNotify();
			// Takes focus as soon as the field joins a displayable hierarchy, so typing goes
			// straight into it.
			requestFocus();
		}

		private boolean isDocumentBlank() {
			// Only a zero-length document counts as blank, so a single space hides the label.
			return (getDocument().getLength() == 0);
		}

		@Override
		public void paintComponent(Graphics g) {
			((Graphics2D) g)
				.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// Normal painting runs first so the label is drawn over the empty field, not under it.
			super.paintComponent(g);

			// The label needs all three conditions: an empty document, and a label that is neither
			// null nor empty.
			if (isDocumentBlank() && this.emptyLabel != null && !this.emptyLabel.isEmpty()) {
				g.setColor((this.emptyLabelColor == null) ? Color.GRAY : this.emptyLabelColor);
				g.setFont(getEmptyLabelFont());

				FontRenderContext frc = ((Graphics2D) g).getFontRenderContext();
				// Line metrics supply the ascent used to place the baseline below.
				LineMetrics lm = getEmptyLabelFont().getLineMetrics(this.emptyLabel, frc);

				int xEmptyLabel;

				if (getComponentOrientation().isLeftToRight()) {
					// Left-to-right text normally puts the label at the left margin.
					xEmptyLabel = this.getMargin().left;

					// When BaseInputComponent.g is true the label is right-aligned even in
					// left-to-right orientation, using the same formula as the right-to-left
					// branch.
					if (BaseInputComponent.g){
						int labelLength = g.getFontMetrics().charsWidth(this.emptyLabel.toCharArray(), 0, this.emptyLabel.length());
						xEmptyLabel = this.getWidth() - (this.getMargin().right + labelLength);
					}
				}
				else {
					int labelLength = g.getFontMetrics().charsWidth(this.emptyLabel.toCharArray(), 0, this.emptyLabel.length());
					// Right-aligns the label, e.g. width 200, right margin 2 and a label 60 pixels
					// wide give x = 200 - (2 + 60) = 138.
					xEmptyLabel = this.getWidth() - (this.getMargin().right + labelLength);
				}

				// The baseline sits one ascent below the top margin, e.g. top margin 2 and ascent
				// 11.4 give y = 2 + 11 = 13.
				g.drawString(this.emptyLabel, xEmptyLabel, this.getMargin().top + (int) lm.getAscent());
			}
		}

		public void setEmptyLabel(String emptyLabel) {
			this.emptyLabel = emptyLabel;
		}

		public void setEmptyLabelColor(Color color) {
			this.emptyLabelColor = color;
		}

		public void setEmptyLabelFont(Font font) {
			this.emptyLabelFont = font;
		}

		@Override
		public void setFont(Font font) {
			super.setFont(font);
			// The font must be non-null, since its name and size are read to rebuild the label
			// font.
			this.emptyLabelFont = new Font(font.getFontName(), Font.BOLD | Font.ITALIC, font.getSize());
		}
	}

	// -- Class Data --------------------------------------------------------------------
	private static final FrameComponentTag TAG = FrameComponentTag.WINDOW_MANAGER_FILTER;

	static final long serialVersionUID = -3813385825842104958L;

	// -- Instance Data --------------------------------------------------------------
	private final LabeledJTextArea textArea;
	/**
	 * Shows the find icon while the field is empty and the clear icons otherwise; all three icons
	 * stay null until their setters run.
	 */
	private final AbstractButton filterButton;
	private Icon findFilterIcon;
	private Icon clearFilterIcon;
	private Icon clearFilterOverIcon;

	// -- Construction --------------------------------------------------------------------
	public WindowManagerFilterComponent(WindowManager window) {
		// Lays out the field and then the button from left to right.
		super(BoxLayout.LINE_AXIS);

		setOpaque(true);
		this.textArea = new LabeledJTextArea(window.getLogDocument());
		// Creating the button also registers the document listener that keeps its icon current.
		this.filterButton = createFilterButton(window);

		this.filterButton.setContentAreaFilled(false);
		// Overrides the 1,2,1,2 margin set in createFilterButton, so the button ends up with no
		// margin.
		this.filterButton.setMargin(new Insets(0, 0, 0, 0));
		add(this.textArea);
		add(this.filterButton);

		// Escape in the text area triggers the filter button's action
		this.textArea.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
			this.filterButton.getAction());
	}

	private AbstractButton createFilterButton(WindowManager windowManager) {
		AbstractButton filterButton = new JButtonEx();
		filterButton.setAction(new ClearFilterButtonAction(windowManager));
		
		// The button never takes focus, so clicking it leaves the caret in the field.
		filterButton.setFocusable(false);
		filterButton.setBorderPainted(false);
		filterButton.setMargin(new Insets(1, 2, 1, 2));
		// Each new component adds one more listener to the document returned by getLogDocument.
		windowManager.getLogDocument().addDocumentListener(new FilterDocumentListener());
		
		return filterButton;
	}

	@Override
	public String getTagName() {
		return TAG.getTagName();
	}

	// --- ComponentTagDescriptor Implementaion -----------------------------------------------------------------
	@Override
	public JComponent getView() {
		return this;
	}

	// -- Properties --------------------------------------------------------------------------
	@Override
	public void setBackground(Color background) {
		super.setBackground(background);

		// The null check covers calls that arrive before the constructor assigns textArea, such as
		// any made while the superclass constructor runs.
		if (this.textArea != null) {
			this.textArea.setBackground(background);
		}
	}

	public void setClearFilterIcon(Icon clearFilterIcon) {
		this.clearFilterIcon = clearFilterIcon;
		// Each icon setter refreshes the button at once, so the setters can be called in any
		// order.
		this.updateFilterIcon();
	}

	public void setClearFilterOverIcon(Icon clearFilterOverIcon) {
		this.clearFilterOverIcon = clearFilterOverIcon;
		this.updateFilterIcon();
	}

	public void setFindFilterIcon(Icon findFilterIcon) {
		this.findFilterIcon = findFilterIcon;
		this.updateFilterIcon();
	}

	public void setColumns(int columns) {
		this.textArea.setColumns(columns);
	}

	public void setEmptyLabel(String emptyLabel) {
		this.textArea.setEmptyLabel(emptyLabel);
	}

	public void setEmptyLabelColor(Color emptyLabelColor) {
		this.textArea.setEmptyLabelColor(emptyLabelColor);
	}

	public void setEmptyLabelFont(Font emptyLabelFont) {
		this.textArea.setEmptyLabelFont(emptyLabelFont);
	}

	/**
	 * Styles only the field and does not call super, so the Box keeps its own font.
	 */
	@Override
	public void setFont(Font font) {
		if (this.textArea != null) {
			this.textArea.setFont(font);
		}
	}

	@Override
	public void setForeground(Color foreground) {
		// Like setFont, this skips super and colors only the field and the button.
		if (this.textArea != null) {
			this.textArea.setForeground(foreground);
		}

		if (this.filterButton != null) {
			this.filterButton.setForeground(foreground);
		}
	}

	/**
	 * The field margin also positions the placeholder label in paintComponent.
	 */
	public void setMargin(Insets margin) {
		if (this.textArea != null) {
			this.textArea.setMargin(margin);
		}
	}

	// -- Implementation -----------------------------------------------------------------------------------------
	final void updateFilterIcon() {
		// Example: with the text "abc", the normal icon is clearFilterIcon and the rollover icon
		// is clearFilterOverIcon; with empty text, both are findFilterIcon.
		this.filterButton.setIcon(this.textArea.getText().isEmpty() ? this.findFilterIcon : this.clearFilterIcon);
		this.filterButton.setRolloverIcon(this.textArea.getText().isEmpty() ? this.findFilterIcon : this.clearFilterOverIcon);
	}

	/**
	 * The repaint is needed because the placeholder appears or disappears as the length changes
	 * between zero and non-zero.
	 */
	private class FilterDocumentListener implements DocumentListener {
		@Override
		public void changedUpdate(DocumentEvent event) {
			updateFilterIcon();
			WindowManagerFilterComponent.this.textArea.repaint();
		}

		@Override
		public void insertUpdate(DocumentEvent event) {
			updateFilterIcon();
			WindowManagerFilterComponent.this.textArea.repaint();
		}

		@Override
		public void removeUpdate(DocumentEvent event) {
			updateFilterIcon();
			WindowManagerFilterComponent.this.textArea.repaint();
		}
	}
}
