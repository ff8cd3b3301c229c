package vue.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;

/**
 * Applies the index of the component embedded by an <code>object</code> tag.
 */
final class ObjectIndexHandler implements ParagraphApplier {

	@Override
	public void apply(StyledTextDocument document, int startOffset, int endOffset, Object value) {
		var attributeSet = new SimpleAttributeSet();
		attributeSet.addAttribute(StyledTextDocument.COMPONENT_INDEX, Short.valueOf(value.toString().trim()));
		document.setCharacterAttributes(startOffset, endOffset - startOffset, attributeSet, false);
	}
}
