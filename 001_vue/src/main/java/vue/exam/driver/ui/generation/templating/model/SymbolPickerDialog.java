/*
 * Model for the symbol picker template that replaces most of the base dialog flow. It keeps its
 * own reference to the dialog manager and its own button states, so getTemplateData exposes these
 * states instead of the inherited ones. getTemplateModel, open, attachTo and bindModel throw
 * UnsupportedOperationException with the class name in the message. getButton opens the dialog
 * through openDialog and returns null, so getDefaultButton returns null too. getState builds a
 * SymbolPickerView from this model, and the chosen symbol sits in a plain field behind a getter
 * and setter.
 */
package vue.exam.driver.ui.generation.templating.model;

import freemarker.template.TemplateModel;

import javax.swing.JDialog;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.TextFocusTracker;
import vue.exam.driver.ui.controller.windows.WindowController;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.generation.TemplateType;

/**
 * Model for Symbol Picker Dialog.
 */
public class SymbolPickerDialog extends DialogModel<Object> {
	/**
	 * Dialog title.
	 */
	private static final String title = decode("");
	/**
	 * Indexes 0 to 3 are message formats for the four unsupported methods, each taking the class
	 * name.
	 */
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode("")
	};
	/**
	 * Log4 Category.
	 */
	static final Category logger =
			Logger.getLogger(SymbolPickerDialog.class);

	/**
	 * Null until setSymbol is called; this class does not set it.
	 */
	private String symbol;

	/**
	 * Holds the same manager passed to super; getButton uses it instead of the inherited show
	 * path.
	 */
	private DialogManager dialogFactory2;
	/**
	 * Not changed anywhere in this class, so templates see the states as constructed.
	 */
	private final ButtonStates state2 = new ButtonStates();

	/**
	 * Package-visible and non-final; the constructor sets them once and this class does not read
	 * them.
	 */
	LookAndFeelController lookAndFeel;
	ResourceContainer resources;
	boolean leftToRight;
	TextFocusTracker viewController;

	/**
	 * Restores an obfuscated string constant.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int mask;
			switch (index % 5) {
				case 0:
					mask = 85;
					break;
				case 1:
					mask = 81;
					break;
				case 2:
					mask = 6;
					break;
				case 3:
					mask = 45;
					break;
				default:
					mask = 88;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public SymbolPickerDialog(
			final DialogManager dialogFactory,
			final LookAndFeelController lookAndFeel,
			final ResourceContainer resources,
			final LanguageCodeFactory codeFactory,
			final TextFocusTracker viewController) {
		super(dialogFactory, false, false);
		this.dialogFactory2 = dialogFactory;
		this.lookAndFeel = lookAndFeel;
		this.resources = resources;
		// codeFactory is dereferenced with no prior null check, so a null factory fails here with
		// a NullPointerException.
		leftToRight = codeFactory.getValue().isLeftToRight();
		this.viewController = viewController;
	}

	@Override
	public void attachTo(JDialog dialog) {
		throw new UnsupportedOperationException(
				String.format(STRINGS[2], getClass().getName()));
	}

	@Override
	public void bindModel(final Object model) {
		throw new UnsupportedOperationException(
				String.format(STRINGS[1], getClass().getName()));
	}

	@Override
	public void open() {
		throw new UnsupportedOperationException(
				String.format(STRINGS[3], getClass().getName()));
	}

	@Override
	public ButtonStates getTemplateModel() {
		throw new UnsupportedOperationException(
				String.format(STRINGS[0], this
						.getClass().getName()));
	}

	@Override
	public DialogFactory getState() {
		// This model fills both of the first two constructor arguments, and the third is null.
		return new SymbolPickerView(this, this, null);
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public TemplateModel getTemplateData() {
		// Wraps state2 rather than the inherited states, which getTemplateModel refuses to expose.
		return new StateTemplateModel(state2);
	}

	@Override
	public TemplateType getTemplateType() {
		return TemplateType.SYMBOL_PICKER_DIALOG;
	}

	@Override
	public WindowController getController() {
		return null;
	}

	@Override
	public DialogButton getDefaultButton() {
		return getButton(System.currentTimeMillis());
	}

	@Override
	public DialogButton getButton(final Long id) {
		// Both flags are false and any result of the call is ignored, so this method always
		// returns null and never reads a selected button.
		dialogFactory2.openDialog(this, id, false, false);
		return null;
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public void close() {
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(final String symbol) {
		this.symbol = symbol;
	}
}
