/*
 * Supplies dialog titles by reading property resources from an injected ResourceContainer. Each
 * getter asks the container for a different key under one shared LOCATION; LOCATION and the keys
 * are unmasked once in the static initializer, before any instance exists.
 */
package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import vue.exam.core.resource.ResourceContainer;

public class DialogTitleModel {

	private final ResourceContainer container;

	private static final String
		COMMENT,
		HELP,
		SCRATCH_PAD,
		SOLUTION,
		WINDOW_MANAGER,
		LOCATION,
		containerMessage;

	static{
		containerMessage = decode("");
		HELP = decode("");
		LOCATION = decode("");
		SOLUTION = decode("");
		WINDOW_MANAGER = decode("");
		COMMENT = decode("");
		SCRATCH_PAD = decode("");
	}

	/**
	 * XORs each character with a key that cycles every five positions (76, 105, 104, 112, 21),
	 * then interns the result.
	 */
	private static String decode(String value){
		char[] chars = value.toCharArray();
		for(int index = 0; index < chars.length; ++index){
			int key;
			switch(index % 5){
			case 0:
				key = 76;
				break;
			case 1:
				key = 105;
				break;
			case 2:
				key = 104;
				break;
			case 3:
				key = 112;
				break;
			default:
				key = 21;
			}
			chars[index] ^= key;
		}
		return new String(chars).intern();
	}

	public DialogTitleModel(ResourceContainer container) {
		// Passes the container to Validator.notNull with containerMessage as the message text
		// before storing it, so the getters call the container without their own checks.
		Validator.notNull(containerMessage, container);
		this.container = container;
	}

	public String getComment() {
		return container.getPropertyResource(LOCATION, COMMENT);
	}

	public String getHelp() {
		return container.getPropertyResource(LOCATION, HELP);
	}

	public String getScratchPad() {
		return container.getPropertyResource(LOCATION, SCRATCH_PAD);
	}

	public String getSolution() {
		return container.getPropertyResource(LOCATION, SOLUTION);
	}

	public String getWindowManager() {
		return container.getPropertyResource(LOCATION, WINDOW_MANAGER);
	}
}
