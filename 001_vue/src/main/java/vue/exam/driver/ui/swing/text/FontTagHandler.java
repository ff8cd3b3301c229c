/*
 * Spreads a font tag's attributes to the handlers registered for each name.
 */
package vue.exam.driver.ui.swing.text;

import java.util.Enumeration;

import javax.swing.text.AttributeSet;

/**
 * Applies the attributes of a <code>font</code> tag through their own handlers.
 */
final class FontTagHandler implements ParagraphApplier {

	@Override
	public void apply(StyledTextDocument document, int startOffset, int endOffset, Object value) {
		// Any value that is not an attribute set is ignored.
		if (value instanceof AttributeSet) {
			var attributes = (AttributeSet) value;
			for (Enumeration<?> names = attributes.getAttributeNames(); names.hasMoreElements();) {
				var name = names.nextElement();
				var handler = StyledTextDocument.globalAttributes.get(name);
				// Skipping this handler keeps a name that maps back to it from recursing; names
				// with no handler are passed over.
				if (handler != null && handler != this) {
					handler.apply(document, startOffset, endOffset, attributes.getAttribute(name));
				}
			}
		}
	}
}
