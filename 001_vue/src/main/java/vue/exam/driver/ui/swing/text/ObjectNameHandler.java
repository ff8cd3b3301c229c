/*
 * Marks an object tag's range as an embedded component: its start and end offsets are stored as
 * float attributes, and the document's default component is set as the range's component
 * attribute.
 */
package vue.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Marks the range of an <code>object</code> tag as an embedded component.
 */
final class ObjectNameHandler implements ParagraphApplier {

	@Override
	public void apply(StyledTextDocument document, int startOffset, int endOffset, Object value) {
		var attributeSet = new SimpleAttributeSet();
		// The offsets are stored as floats, so a tag spanning offsets 10 to 11 holds 10.0 and
		// 11.0.
		attributeSet.addAttribute(StyledTextDocument.OBJECT_START_ATTR_NAME, (float) startOffset);
		attributeSet.addAttribute(StyledTextDocument.OBJECT_END_ATTR_NAME, (float) endOffset);
		StyleConstants.setComponent(attributeSet, StyledTextDocument.DEFAULT_COMPONENT);
		document.setCharacterAttributes(startOffset, endOffset - startOffset, attributeSet, false);
	}
}
