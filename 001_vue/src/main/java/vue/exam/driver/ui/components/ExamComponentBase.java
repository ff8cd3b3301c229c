/*
 * Base listener that ties one component identifier to a component state service and forwards each
 * state change to that service under that identifier. The constructor checks both arguments before
 * storing them, and subclasses reach the service and identifier through the getters.
 */
package vue.exam.driver.ui.components;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.ExamComponentListener;
import com.dorlera.util.Validator;

import vue.exam.core.module.services.ComponentStateService;

public class ExamComponentBase implements ExamComponentListener {

	private final ComponentStateService componentService;
	private final String componentId;

    public ExamComponentBase(final ComponentStateService componentService, final String componentId) {
        Validator.notNull(STRINGS[0], componentService);
        Validator.notEmpty(STRINGS[1], componentId);

		this.componentId = componentId;
		this.componentService = componentService;
	}

	public ComponentStateService getComponentService() {
		return componentService;
	}

	public String getComponentId() {
		return componentId;
	}

    /**
     * Records the new state under this component's identifier; nothing is kept locally.
     */
    public void stateChanged(ComponentState componentState) {
		componentService.setComponentState(componentId, componentState);
	}
	
	private static final String[] STRINGS = { decode(""), decode("") };

	// Strings are stored XOR-masked.
	private static String decode(String text) {
		// XORs each character with a key picked by its index modulo 5, so the keys repeat every
		// five characters; index 6 gives 6 % 5 = 1, key 103. Running it twice restores the input.
		char[] chars = text.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
				case 0:
					key = 23;
					break;
				case 1:
					key = 103;
					break;
				case 2:
					key = 116;
					break;
				case 3:
					key = 23;
					break;
				default:
					key = 59;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}
}
