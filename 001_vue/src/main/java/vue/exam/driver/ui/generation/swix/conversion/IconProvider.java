/*
 * Declares lookup of a T from a ResourceContainer, with getType naming T's class.
 */
package vue.exam.driver.ui.generation.swix.conversion;

import vue.exam.core.resource.ResourceContainer;

public interface IconProvider<T> {

	T resolve(ResourceContainer r, String iconKey, String request);

	Class<T> getType();
}
