/*
 * Turns on underlining over a u tag's range; the value passed in is ignored.
 */
package vue.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Applies a <code>u</code> tag.
 */
final class UnderlineHandler implements ParagraphApplier {

	@Override
	public void apply(StyledTextDocument document, int startOffset, int endOffset, Object value) {
		var attributeSet = new SimpleAttributeSet();
		StyleConstants.setUnderline(attributeSet, true);
		// Replace is false, so fonts or colours already set on the range remain.
		document.setCharacterAttributes(startOffset, endOffset - startOffset, attributeSet, false);
	}
}
