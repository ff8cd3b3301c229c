/*
 * Model for the comment dialog template, a non-resizable, non-modal dialog whose default button is
 * SAVE and whose size limits come from a window resource. The constructor writes the default
 * button into the inherited button states. It then passes the window resource found under a group
 * constant and the title to the base size logic, which fills size, minimum and maximum. getState
 * wraps an undecorated factory in sizing and framing built from those values, and bindModel always
 * throws.
 */
package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.FramedDialogFactory;
import vue.exam.driver.ui.generation.templating.model.SizedDialogFactory;
import vue.exam.driver.ui.dialog.UndecoratedDialogFactory;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.generation.TemplateType;

/**
 * CommentModel for {@link UndecoratedDialogFactory}.
 *
 *
 */
public final class CommentDialog extends DialogModel<Object> {

	/**
	 * Title.
	 */
	private static final String title = decode("");
	/**
	 * Index 0 names the null-checked argument, index 1 is the resource group for the window
	 * lookup, and index 2 is a format for the bind error.
	 */
	private static final String[] STRINGS = {
			decode(""), decode(""), decode("")
	};

	/**
	 * Restores an obfuscated string constant.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int mask;
			switch (index % 5) {
				case 0:
					mask = 23;
					break;
				case 1:
					mask = 71;
					break;
				case 2:
					mask = 74;
					break;
				case 3:
					mask = 45;
					break;
				default:
					mask = 3;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public CommentDialog(final DialogManager dialogFactory, final ResourceContainer resources) {
		super(dialogFactory, false, false);
		Validator.notNull(
				STRINGS[0], resources);
		// Uses the enum constant's name as the button id, matching how the base constructor
		// compares ids by string.
		getTemplateModel().setDefaultButton(DialogButton.SAVE.name());
		// Size stays null when the resource has no size; the maximum falls back to the full
		// display area when the resource gives none.
		applySizeConstraints(resources.getWindowResource(STRINGS[1], title));
	}

	@Override
	public DialogFactory getState() {
		return new FramedDialogFactory(new SizedDialogFactory(new UndecoratedDialogFactory(isResizable()),
				this, getSize(), getMinimumSize(), getMaximumSize()));
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public TemplateType getTemplateType() {
		return TemplateType.COMMENT_DIALOG;
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public void close() {
	}

	@Override
	public void bindModel(final Object model) {
		// The class name is formatted into the message, so the error names the concrete dialog.
		throw new UnsupportedOperationException(
				String.format(STRINGS[2], this
						.getClass().getName()));
	}
}
