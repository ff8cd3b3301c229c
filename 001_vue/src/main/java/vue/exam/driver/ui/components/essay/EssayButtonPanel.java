/*
 * Builds the toolbar of edit and style buttons above an essay editor. The mediator must be set
 * before configure, because createButtons asks it for the toolbar type and for each button's
 * Action. configure then creates, lays out and enables the buttons. The panel listens for undoable
 * edits, adds them to the mediator's shared coalescing edit and refreshes the undo and redo
 * buttons under that edit's lock. It also tints buttons on mouse rollover. configureColor and
 * apply reapply the look-and-feel colours, fonts and zoomed icons.
 */
package vue.exam.driver.ui.components.essay;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.Event;
import vue.exam.core.ui.swing.components.JButtonEx;
import vue.exam.driver.ErrorReporter;
import vue.exam.driver.ui.components.CoalescingUndoableEdit;
import vue.exam.driver.ui.components.ZoomFactorHolder;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controllers.EssayToolbarType;

public class EssayButtonPanel extends JPanel implements MouseListener, UndoableEditListener {
	/**
	 * Receives any throwable raised while an undoable edit is being recorded.
	 */
	private final ErrorReporter errorHandler;
	private final LookAndFeelController lookAndFeel;
	private final ResourceContainer resourceContainer;
	/**
	 * Holds the buttons in layout order, limited to those the toolbar type selects; the individual
	 * fields below hold all eight buttons whatever the type.
	 */
	private List<EssayButton> buttons;
	private EssayMediator mediator;
	private static final Insets DEFAULT_INSETS;
	private static String UI_BUTTONS;
	/**
	 * Foreground used on rollover, read from the look and feel in configureColor.
	 */
	private Color mouseOverButtonTextColor;
	private EssayButton copyButton;
	private EssayButton cutButton;
	private EssayButton pasteButton;
	private EssayButton redoButton;
	private EssayButton undoButton;
	private StyleButton boldButton;
	private StyleButton italicButton;
	private StyleButton underlineButton;
	/**
	 * Position in buttons before which a horizontal gap is inserted. The value -1 means no gap. It
	 * is set only for the ALL toolbar, where it equals 5, the slot between redo and bold.
	 */
	private int spacerIndex;
	static final long serialVersionUID = -1251562798978667535L;
	private static final String[] strings;
	
	/**
	 * Checks the three collaborators for null. The mediator arrives later through setMediator and
	 * must be set before configure or configureColor runs.
	 */
	public EssayButtonPanel(ErrorReporter errorHandler, LookAndFeelController lookAndFeel, ResourceContainer resourceContainer) {
		super();
		this.buttons = new ArrayList<EssayButton>();
		this.spacerIndex = -1;
		Validator.notNull(EssayButtonPanel.strings[2], errorHandler);
		Validator.notNull(EssayButtonPanel.strings[1], lookAndFeel);
		Validator.notNull(EssayButtonPanel.strings[0], resourceContainer);
		this.errorHandler = errorHandler;
		this.lookAndFeel = lookAndFeel;
		this.resourceContainer = resourceContainer;
	}

	/**
	 * Rescales each listed button's icons and font for the current zoom. It uses the icons cached
	 * by configure, so configure must run first.
	 */
	public void apply(ZoomFactorHolder zoomer) {
		int guard = EssayMediator.flag;
		for(Object element: this.buttons) {
			EssayButton button = (EssayButton)element;
			button.apply(zoomer);
			if(guard == 0) {
				continue;
			}
			
			break;
		}
	}

	/**
	 * The order matters: buttons must exist before the layout adds them, and updateState needs the
	 * undo and redo buttons.
	 */
	public void configure() {
		this.createButtons();
		this.layoutGui();
		this.updateState();
	}

	/**
	 * The bottom matte border is added only when a toolbar is shown, so a NONE toolbar leaves the
	 * panel without this border.
	 */
	public void configureColor() {
		int guard = EssayMediator.flag;
		this.mouseOverButtonTextColor = this.lookAndFeel.getColor(LookAndFeelController.ColorCategory.ROLLOVER_FOREGROUND);
		((JComponent)this).setBackground(this.lookAndFeel.getBackgroundColor());
		if(this.mediator.getToolbarType() != EssayToolbarType.NONE) {
			((JComponent)this).setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, this.lookAndFeel.getColor(LookAndFeelController.ColorCategory.TWOCOLORBORDER)));
		}

		for(Object element: this.buttons) {
			EssayButton button = (EssayButton)element;
			button.configure();
			if(guard == 0) {
				continue;
			}

			break;
		}
	}

	/**
	 * All eight buttons are built whatever the toolbar type, and each fetches its Action from the
	 * mediator; only the subset for the type is then listed. ALL gives cut, copy, paste, undo,
	 * redo, bold, italic and underline. EDIT_ONLY gives the first five and STYLE_ONLY the last
	 * three.
	 */
	private void createButtons() {
		int guard = EssayMediator.flag;
		this.buttons = new ArrayList<EssayButton>();
		this.cutButton = new EssayButton(EssayButtonPanel.strings[8]);
		this.copyButton = new EssayButton(EssayButtonPanel.strings[9]);
		this.pasteButton = new EssayButton(EssayButtonPanel.strings[4]);
		this.undoButton = new EssayButton(EssayButtonPanel.strings[5]);
		this.redoButton = new EssayButton(EssayButtonPanel.strings[6]);
		this.boldButton = new StyleButton(EssayButtonPanel.strings[3]);
		this.italicButton = new StyleButton(EssayButtonPanel.strings[7]);
		this.underlineButton = new StyleButton(EssayButtonPanel.strings[10]);
		if(this.mediator.getToolbarType() == EssayToolbarType.ALL || this.mediator.getToolbarType() == EssayToolbarType.EDIT_ONLY) {
			this.buttons.add(this.cutButton);
			this.buttons.add(this.copyButton);
			this.buttons.add(this.pasteButton);
			this.buttons.add(this.undoButton);
			this.buttons.add(this.redoButton);
		}
		
		if(this.mediator.getToolbarType() == EssayToolbarType.ALL) {
			this.spacerIndex = this.buttons.size();
		}
		
		if(this.mediator.getToolbarType() == EssayToolbarType.ALL || this.mediator.getToolbarType() == EssayToolbarType.STYLE_ONLY) {
			this.buttons.add(this.boldButton);
			this.buttons.add(this.italicButton);
			this.buttons.add(this.underlineButton);
		}
		
		for(Object element: this.buttons) {
			EssayButton button = (EssayButton)element;
			// The panel is each listed button's mouse listener, which drives the rollover colour.
			button.addMouseListener(this);
			button.configure();
			if(guard == 0) {
				continue;
			}
			
			break;
		}
	}
	
	/**
	 * Places the buttons left to right in a single GridBagLayout row, raising gridx for each one.
	 * Anchor 17 is GridBagConstraints.WEST.
	 */
	private void layoutGui() {
		int guard = EssayMediator.flag;
		((Container)this).setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = 17;
		if(this.mediator.getToolbarType() != EssayToolbarType.NONE) {
			constraints.weightx = 0;
			int i = 0;
			for(Object element: this.buttons) {
				EssayButton button = (EssayButton)element;
				if(guard != 0) {
					return;
				}
				
				// With spacerIndex 5, the sixth button (bold) is preceded by a 35-pixel strut in
				// its own cell, which separates the edit group from the style group.
				if(i++ == this.spacerIndex) {
					++constraints.gridx;
					Component strut = Box.createHorizontalStrut(35);
					((Container)this).add(strut, constraints);
				}
				
				++constraints.gridx;
				((Container)this).add(((Component)button), constraints);
				if(guard == 0) {
					continue;
				}
				
				break;
			}
		}
		
		// A final glue cell with weightx 1 takes all the spare width, so the buttons stay packed
		// at the left. This cell is added even for a NONE toolbar.
		constraints.weightx = 1;
		++constraints.gridx;
		Component glue = Box.createGlue();
		((Container)this).add(glue, constraints);
	}

	public void mouseClicked(MouseEvent event) {

	}

	/**
	 * Tints the component that was entered, which is one of the buttons registered in
	 * createButtons.
	 */
	public void mouseEntered(MouseEvent event) {
		event.getComponent().setForeground(this.mouseOverButtonTextColor);
	}

	public void mouseExited(MouseEvent event) {
		// When the pointer leaves, updateUI is called only on sources that are JButtons.
		if(event.getComponent() instanceof JButton) {
			((JComponent)event.getComponent()).updateUI();
		}
	}

	public void mousePressed(MouseEvent event) {
		
	}

	public void mouseReleased(MouseEvent event) {
		
	}

	/**
	 * Must be called before configure, because the EssayButton constructor and createButtons both
	 * read the mediator.
	 */
	public void setMediator(EssayMediator mediator) {
		Validator.notNull(EssayButtonPanel.strings[11], mediator);
		this.mediator = mediator;
	}

	/**
	 * Cut, copy, paste and the style buttons follow the flag directly. Undo and redo are worked
	 * out again from the shared edit when enabling, and forced off when disabling.
	 */
	public void setInputEnabled(boolean enabled) {
		this.copyButton.setEnabled(enabled);
		this.cutButton.setEnabled(enabled);
		this.pasteButton.setEnabled(enabled);
		this.boldButton.setEnabled(enabled);
		this.italicButton.setEnabled(enabled);
		this.underlineButton.setEnabled(enabled);
		if(enabled) {
			this.updateState();
			if(EssayMediator.flag == 0) {
				return;
			}
		}
		
		this.redoButton.setEnabled(false);
		this.undoButton.setEnabled(false);
	}

	/**
	 * Holds the shared edit's monitor while adding the edit and refreshing the buttons;
	 * updateState locks the same object, so it sees canUndo and canRedo together. Failures go to
	 * the error reporter instead of propagating to the caller.
	 */
	public void undoableEditHappened(UndoableEditEvent event) {
		CoalescingUndoableEdit undoableEdit = this.mediator.getUndoableEdit();
		synchronized(undoableEdit) {
			try {
				undoableEdit.addEdit(event.getEdit());
				this.updateState();
			}
			catch(Throwable e) {
				this.errorHandler.handle(e);
			}
		}
	}

	/**
	 * A painted border marks a style as active, and each argument is passed to the matching
	 * StyleButton.
	 */
	public void updateButtonStates(boolean bold, boolean italic, boolean underline) {
		this.boldButton.updateState(bold);
		this.italicButton.updateState(italic);
		this.underlineButton.updateState(underline);
	}

	/**
	 * Reads canUndo and canRedo under the shared edit's lock, the same lock undoableEditHappened
	 * uses while adding edits.
	 */
	public void updateState() {
		CoalescingUndoableEdit undoableEdit = this.mediator.getUndoableEdit();
		synchronized(undoableEdit) {
			this.redoButton.setEnabled(undoableEdit.canRedo());
			this.undoButton.setEnabled(undoableEdit.canUndo());
		}
	}
	
	// Decodes the obfuscated string table.
	static {
		// Each pass of the outer loop produces one value, and the current case decides where it
		// goes. The first pass sets UI_BUTTONS, the next twelve fill slots 0 to 11 in order, and
		// the last one also publishes the table and creates DEFAULT_INSETS.
		String[] decoded = new String[12];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int next = 11;
		outer: while(true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if(length == 1) {
				state = 0;
			}
			else {
				state = 1;
			}
			
			while(true) {
				if(state == 0) {
					char[] work = buffer;
					int at = pos;
					while(true) {
						char ch = work[at];
						int key;
						switch(pos % 5) {
						case 0:
							key = 20;
							break;
						case 1:
							key = 61;
							break;
						case 2:
							key = 50;
							break;
						case 3:
							key = 30;
							break;
						default:
							key = 60;
							break;
						}
						// Each character is XORed with a key picked by its position modulo 5.
						work[at] = ((char)(ch ^ key));
						++pos;
						if((limit = limit) != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				
				if((limit = limit) <= pos) {
					String value = new String(buffer).intern();
					int end = limit;
					switch(current) {
					case 0:
						target[index] = value;
						target = decoded;
						index = 2;
						encoded = "";
						next = 1;
						continue outer;
					case 1:
						target[index] = value;
						target = decoded;
						index = 3;
						encoded = "";
						next = 2;
						continue outer;
					case 2:
						target[index] = value;
						target = decoded;
						index = 4;
						encoded = "";
						next = 3;
						continue outer;
					case 3:
						target[index] = value;
						target = decoded;
						index = 5;
						encoded = "";
						next = 4;
						continue outer;
					case 4:
						target[index] = value;
						target = decoded;
						index = 6;
						encoded = "";
						next = 5;
						continue outer;
					case 5:
						target[index] = value;
						target = decoded;
						index = 7;
						encoded = "";
						next = 6;
						continue outer;
					case 6:
						target[index] = value;
						target = decoded;
						index = 8;
						encoded = "";
						next = 7;
						continue outer;
					case 7:
						target[index] = value;
						target = decoded;
						index = 9;
						encoded = "";
						next = 8;
						continue outer;
					case 8:
						target[index] = value;
						target = decoded;
						index = 10;
						encoded = "";
						next = 9;
						continue outer;
					case 9:
						target[index] = value;
						target = decoded;
						index = 11;
						encoded = "";
						next = 10;
						continue outer;
					case 10:
						target[index] = value;
						strings = decoded;
						DEFAULT_INSETS = new Insets(0, 4, 0, 4);
						break outer;
					case 11:
						UI_BUTTONS = value;
						encoded = "";
						next = -1;
						continue outer;
					default:
						target[index] = value;
						target = decoded;
						index = 1;
						encoded = "";
						next = 0;
						continue outer;
					}
				}
				
				state = 0;
			}
		}
	}

	/**
	 * A toolbar button bound to the mediator Action named by its ident. Its icons and text come
	 * from the button resource for that ident, and the three cached icons are reused whenever the
	 * zoom changes.
	 */
	private class EssayButton extends JButtonEx {
		private String ident;
		private ImageIcon defaultIcon;
		private ImageIcon disabledIcon;
		private ImageIcon rolloverIcon;
		static final long serialVersionUID = 447070151394288413L;
		private static final String[] strings;

		// Decodes the obfuscated string table.
		static {
			// The table is filled in four passes, one slot at a time from 0 to 3, and published as
			// strings after the last pass.
			String[] decoded = new String[4];
			String[] target = decoded;
			int index = 0;
			String encoded = "";
			int next = -1;
			outer: while(true) {
				int current = next;
				char[] chars = encoded.toCharArray();
				int length = chars.length;
				int pos = 0;
				int limit = length;
				char[] buffer = chars;
				int state;
				if(length == 1) {
					state = 0;
				}
				else {
					state = 1;
				}
				
				while(true) {
					if(state == 0) {
						char[] work = buffer;
						int at = pos;
						while(true) {
							char ch = work[at];
							int key;
							switch(pos % 5) {
							case 0:
								key = 53;
								break;
							case 1:
								key = 118;
								break;
							case 2:
								key = 65;
								break;
							case 3:
								key = 5;
								break;
							default:
								key = 88;
								break;
							}
							work[at] = ((char)(ch ^ key));
							++pos;
							if((limit = limit) != 0) {
								break;
							}
							work = buffer;
							at = limit;
						}
						state = 1;
						continue;
					}
					
					if((limit = limit) <= pos) {
						String value = new String(buffer).intern();
						int end = limit;
						switch(current) {
						case 0:
							target[index] = value;
							target = decoded;
							index = 2;
							encoded = "";
							next = 1;
							continue outer;
						case 1:
							target[index] = value;
							target = decoded;
							index = 3;
							encoded = "";
							next = 2;
							continue outer;
						case 2:
							target[index] = value;
							strings = decoded;
							break outer;
						default:
							target[index] = value;
							target = decoded;
							index = 1;
							encoded = "";
							next = 0;
							continue outer;
						}
					}
					
					state = 0;
				}
			}
		}

		/**
		 * Validator throws if the ident is empty or the mediator has no Action for it, so the
		 * mediator must already be set.
		 */
		private EssayButton(String ident) {
			Validator.notEmpty(EssayButton.strings[1], ident);
			this.ident = ident;
			Action action = EssayButtonPanel.this.mediator.getAction(ident);
			Validator.notNull(EssayButton.strings[2], action);
			setAction(action);
		}

		/**
		 * Rescales from the cached resource images rather than the current icons, so each zoom
		 * starts from the original images.
		 */
		public void apply(ZoomFactorHolder zoomer) {
			setIcon(EssayButtonPanel.this.lookAndFeel.scaleIcon(defaultIcon));
			setDisabledIcon(EssayButtonPanel.this.lookAndFeel.scaleIcon(disabledIcon));
			setPressedIcon(EssayButtonPanel.this.lookAndFeel.scaleIcon(rolloverIcon));
			setRolloverIcon(EssayButtonPanel.this.lookAndFeel.scaleIcon(rolloverIcon));
			setFont(getButtonFont());
		}

		/**
		 * Resets colours, font, margin, text and icons from the look and feel and the resource.
		 * Null icons are passed through without scaling, and updateUI runs last. The alignment
		 * value 2 is SwingConstants.LEFT.
		 */
		public void configure() {
			int guard = EssayMediator.flag;
			Button buttonResource = EssayButtonPanel.this.resourceContainer.getButtonResource(EssayButton.strings[0], ident);
			setOpaque(false);
			setContentAreaFilled(false);
			setForeground(EssayButtonPanel.this.lookAndFeel.getColor(LookAndFeelController.ColorCategory.FOREGROUND));
			setBackground(EssayButtonPanel.this.lookAndFeel.getColor(LookAndFeelController.ColorCategory.BACKGROUND));
			setBorderPainted(false);
			setFocusPainted(true);
			setFont(getButtonFont());
			setHorizontalAlignment(2);
			setMargin(EssayButtonPanel.DEFAULT_INSETS);
			prepareText(buttonResource);
			prepareIcons(buttonResource);
			setIcon(defaultIcon == null ? null : EssayButtonPanel.this.lookAndFeel.scaleIcon(defaultIcon));
			setDisabledIcon(disabledIcon == null ? null : EssayButtonPanel.this.lookAndFeel.scaleIcon(disabledIcon));
			setPressedIcon(rolloverIcon == null ? null : EssayButtonPanel.this.lookAndFeel.scaleIcon(rolloverIcon));
			setRolloverIcon(rolloverIcon == null ? null : EssayButtonPanel.this.lookAndFeel.scaleIcon(rolloverIcon));
			updateUI();
			if(guard != 0) {
				int count = Event.counter;
				count++;
				Event.counter = count;
			}
		}

		/**
		 * The font size shrinks by the floor of the zoom factor. For example, a factor of 1.5
		 * gives a reduction of 1, so a 12-point small font becomes 11 point; style 1 is Font.BOLD.
		 */
		protected Font getButtonFont() {
			int reduction = (int)Math.floor(EssayButtonPanel.this.lookAndFeel.getZoom().getFactor());
			Font font = EssayButtonPanel.this.lookAndFeel.getFont(LookAndFeelController.FontCategory.SMALL, 96);
			return new Font(font.getName(), 1, font.getSize() - reduction);
		}

		/**
		 * Only caches the three images; configure and apply do the scaling.
		 */
		protected void prepareIcons(Button button) {
			Validator.notNull(EssayButton.strings[3], button);
			defaultIcon = button.getImage();
			rolloverIcon = button.getRolloverImage();
			disabledIcon = button.getDisabledImage();
		}

		/**
		 * The mnemonic is optional in the resource and is set only when present.
		 */
		protected void prepareText(Button button) {
			setText(button.getText());
			if(button.getMnemonic() != null) {
				setMnemonic(button.getMnemonic().charValue());
			}
		}
	}

	/**
	 * An icon-only button for bold, italic or underline. Its active state is shown by whether its
	 * border is painted.
	 */
	private class StyleButton extends EssayButton {
		static final long serialVersionUID = 1030959792845120207L;

		private StyleButton(String ident) {
			super(ident);
		}

		@Override
		public void configure() {
			// The super call leaves borderPainted false, so a freshly configured style button
			// looks inactive until updateState says otherwise. The margin is then zeroed and a
			// line border is drawn inside a 1-pixel empty border.
			super.configure();
			setMargin(new Insets(0, 0, 0, 0));
			// The thickness is twice the zoom factor, truncated to an int; a factor of 1.5 gives 3
			// pixels.
			int thickness = (int)(EssayButtonPanel.this.lookAndFeel.getZoom().getFactor() * 2.0);
			setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1),
					BorderFactory.createLineBorder(EssayButtonPanel.this.lookAndFeel.getColor(LookAndFeelController.ColorCategory.BORDER),
					thickness)));
		}

		@Override
		protected void prepareText(Button button) {
			// The text is removed so only the icon shows, and the resource text becomes the
			// tooltip.
			setText(null);
			setToolTipText(button.getText());
		}

		/**
		 * setBorderPainted is called only when the requested state differs from the current one.
		 */
		protected void updateState(boolean selected) {
			if(selected != isBorderPainted()) {
				setBorderPainted(selected);
			}
		}
	}
}
