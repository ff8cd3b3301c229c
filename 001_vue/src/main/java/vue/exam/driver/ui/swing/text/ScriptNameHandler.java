/*
 * Marks a script tag's range by storing its start and end offsets, as floats, in character
 * attributes merged over that range.
 */
package vue.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;

/**
 * Marks the range of a script tag.
 */
final class ScriptNameHandler implements ParagraphApplier {

	@Override
	public void apply(StyledTextDocument document, int startOffset, int endOffset, Object value) {
		var attributeSet = new SimpleAttributeSet();
		attributeSet.addAttribute(StyledTextDocument.SCRIPT_START_ATTR_NAME, (float) startOffset);
		attributeSet.addAttribute(StyledTextDocument.SCRIPT_END_ATTR_NAME, (float) endOffset);
		// An empty range, where the start equals the end, gives a length of 0.
		document.setCharacterAttributes(startOffset, endOffset - startOffset, attributeSet, false);
	}
}
