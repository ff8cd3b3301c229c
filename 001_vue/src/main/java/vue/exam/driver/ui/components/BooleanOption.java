/*
 * Immutable ComponentOption holding one on/off flag, handed to components through
 * PageComponent.apply(BooleanOption).
 */
package vue.exam.driver.ui.components;

public class BooleanOption implements ComponentOption {
	private final boolean enabled;
	
	public BooleanOption(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
