package vue.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Applies an HTML <code>face</code> attribute: the first family of the list.
 */
final class FontFaceHandler implements ParagraphApplier {

	@Override
	public void apply(StyledTextDocument document, int startOffset, int endOffset, Object value) {
		var attributeSet = new SimpleAttributeSet();
		StyleConstants.setFontFamily(attributeSet, value.toString().split(",")[0].trim());
		document.setCharacterAttributes(startOffset, endOffset - startOffset, attributeSet, false);
	}
}
