package vue.exam.driver.ui.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;

public interface AttributeResolver {

	/**
	 * Resolves the attributes of an element.
	 * @param e The element
	 * @param zoom The zoom factor to apply
	 * @param doc The document in which the attributes apply
	 * @return The computed attribute set
	 */
	public AttributeSet resolve(Element e, Zoom zoom, StyledTextDocument doc);
	
}
