/*
 * Common contract for turning a scriptable object into text.
 */
package vue.exam.driver.ui;

import vue.exam.core.script.api.Scriptable;

public interface Renderer<T extends Scriptable> {
	/**
	 * Returns a StringBuilder so callers can append further text without copying.
	 */
	StringBuilder render(T subject);

}
