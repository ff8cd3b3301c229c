/*
 * Dialog model for the accommodation template that hands a media player to a SWIX binding and
 * picks its dialog factory by whether resources are in use. The constructor checks its
 * collaborators and reads the text direction once from the language code factory. It also stores a
 * title in the shared button states, taken either from a resource property or left empty. getState
 * wraps the base framed, sized factory in a localized or an offscreen factory, while getTitle
 * returns a per-instance identifier rather than that stored title.
 */
package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.mediaplayer.IMediaPlayer;
import com.dorlera.util.Validator;

import java.util.UUID;

import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.LocalizedDialogFactory;
import vue.exam.driver.ui.dialog.OffscreenDialogFactory;
import vue.exam.driver.ui.generation.TemplateType;
import vue.exam.driver.ui.generation.swix.SwixBinding;

/**
 * Model for the accommodation dialogue.
 */
public final class AccommodationDialog extends DialogModel<IMediaPlayer> {
	/**
	 * Empty String.
	 */
	private static final String EMPTY_STRING = "";
	/**
	 * Resource Group
	 */
	private static final String RES_GROUP = decode("");
	/**
	 * Resource Key.
	 */
	private static final String RES_KEY = decode("");
	/**
	 * Built once at class load; index 3 prefixes the identifier, and indexes 0 to 2 name the
	 * arguments in the constructor's null checks.
	 */
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode("")
	};

	private final boolean withResources;
	private final SwixBinding swixBinding;
	private final ResourceContainer resources;
	/**
	 * A random UUID makes this value differ between instances, and it is what the base class
	 * passes to closeDialog when a button closes the dialog.
	 */
	private final String identifier = STRINGS[3] + UUID.randomUUID().toString() + ")";
	private final boolean leftToRight;

	/**
	 * Restores an obfuscated string constant.
	 */
	private static String decode(final String encoded) {
		// Each character is XORed with one of five masks picked by its index modulo 5, so the mask
		// pattern repeats every five characters; the result is interned.
		final char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int mask;
			switch (index % 5) {
				case 0:
					mask = 91;
					break;
				case 1:
					mask = 34;
					break;
				case 2:
					mask = 65;
					break;
				case 3:
					mask = 98;
					break;
				default:
					mask = 4;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public AccommodationDialog(final DialogManager dialogFactory,
			final SwixBinding swixBinding,
			final ResourceContainer resources,
			final boolean withResources,
			final LanguageCodeFactory codeFactory) {
		super(dialogFactory, false, false);
		Validator.notNull(
				STRINGS[2], swixBinding);
		Validator.notNull(
				STRINGS[1], resources);
		Validator.notNull(
				STRINGS[0], codeFactory);
		this.swixBinding = swixBinding;
		this.withResources = withResources;
		this.resources = resources;
		// Read once into a final field, so getState always uses the direction the language code
		// had at construction.
		this.leftToRight = codeFactory.getValue().isLeftToRight();
		// With resources off the template title is set to the empty constant and no resource
		// lookup happens.
		this.setTitle(withResources ? resources.getPropertyResource(RES_GROUP, RES_KEY) : EMPTY_STRING);
	}

	@Override
	public DialogFactory getState() {
		if (withResources) {
			// super.getState() builds a new framed, sized factory from the base size fields on
			// every call, so each state returned here is fresh.
			return new LocalizedDialogFactory(resources, super.getState(), leftToRight);
		} else {
			return new OffscreenDialogFactory(super.getState());
		}
	}

	@Override
	public String getTitle() {
		return identifier;
	}

	@Override
	public TemplateType getTemplateType() {
		return TemplateType.ACCOMMODATION_DIALOG;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void close() {
	}

	@Override
	public void bindModel(final IMediaPlayer player) {
		swixBinding.setMediaPlayer(player);
	}
}
