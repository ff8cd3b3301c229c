/*
 * Turns the characters from startOffset up to endOffset into superscript and ignores the value
 * argument.
 */
package vue.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

final class SuperscriptApplier implements ParagraphApplier {

	@Override
	public void apply(StyledTextDocument document, int startOffset, int endOffset, Object value) {
		var attributeSet = new SimpleAttributeSet();
		StyleConstants.setSuperscript(attributeSet, true);
		// Passing false merges superscript into the existing character attributes.
		document.setCharacterAttributes(startOffset, endOffset - startOffset, attributeSet, false);
	}
}
