/*
 * Keeps up to maxPoolSize idle PageComponents of one bean type. acquire reuses the oldest idle
 * component or creates a new one through the bean factory. release either clears and keeps a
 * returned component or releases it for good. The pool does no locking of its own;
 * ComponentManager calls it only from its synchronized methods.
 */
package vue.exam.driver.ui.components;

import java.awt.ComponentOrientation;
import java.util.LinkedList;
import java.util.List;

import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.core.resource.LanguageCodeFactory;

final class ComponentPool {
	private final int maxPoolSize;
	private final SecondaryBeanFactory beanFactory;
	private final LanguageCodeFactory languageCodeFactory;
	private final String type;
	private final List<PageComponent> available;
	
	private ComponentPool(String type, int maxPoolSize, SecondaryBeanFactory beanFactory,
			LanguageCodeFactory languageCodeFactory) {
		this.type = type;
		this.maxPoolSize = maxPoolSize;
		this.beanFactory = beanFactory;
		this.languageCodeFactory = languageCodeFactory;
		this.available = new LinkedList<PageComponent>();
	}

	ComponentPool(String type, int maxPoolSize, SecondaryBeanFactory beanFactory,
			LanguageCodeFactory languageCodeFactory, ConstructorTag2 tag) {
		this(type, maxPoolSize, beanFactory, languageCodeFactory);
	}

	private PageComponent create() {
		PageComponent component = (PageComponent)beanFactory.create(type);
		// Orientation is read from the language code only at creation, so a reused component keeps
		// the orientation it was built with.
		ComponentOrientation orientation = languageCodeFactory.getValue().isLeftToRight() ?
				ComponentOrientation.LEFT_TO_RIGHT : ComponentOrientation.RIGHT_TO_LEFT;
		component.setComponentOrientation(orientation);
		return component;
	}

	PageComponent acquire() {
		return available.isEmpty() ? create() : available.remove(0);
	}

	void releaseAll() {
		for (PageComponent component : available) {
			component.release();
		}
		available.clear();
	}

	void release(PageComponent component) {
		// Example with maxPoolSize 1: the first reconfigurable component returned is cleared and
		// kept, and a second one returned while the first is still idle is released.
		if (component.isReconfigurable() && available.size() < maxPoolSize) {
			component.clear();
			available.add(component);
		}
		else {
			component.release();
		}
	}
}
