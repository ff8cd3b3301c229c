/*
 * Maps pages to their ContentComponent so a PageComponent can be looked up by page name and
 * component index.
 */
package vue.exam.driver.ui.components;

public interface ComponentRegistry {
	void register(ContentComponent component);
	void unregister(ContentComponent component);
	PageComponent findComponent(String name, int index) throws IllegalArgumentException;
}
