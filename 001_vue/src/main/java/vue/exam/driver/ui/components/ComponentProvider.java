package vue.exam.driver.ui.components;

import vue.exam.core.content.ContentNode;

public interface ComponentProvider {
	/**
	 * Returns a type specific PageComponent based on the type string. 
	 * Modifies page orientation of the component according to the configured language code.
	 * Does not release the PageComponent back into the pool if an exception is thrown.
	 * @param contentNode - ContentNode.
	 * @return PageComponent.
	 */
	PageComponent acquire(ContentNode contentNode);
	
	/**
	 * Clears the object pool. The calling program should 
	 * ensure that all components outstanding to clients of this object pool
	 * have been released.
	 */
	void dispose();
	
	void release(PageComponent pageComponent);
}
