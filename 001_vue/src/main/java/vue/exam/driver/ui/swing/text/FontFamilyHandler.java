package vue.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Applies a CSS <code>font-family</code>: the first family of the list, without quotes.
 */
final class FontFamilyHandler implements ParagraphApplier {

	@Override
	public void apply(StyledTextDocument document, int startOffset, int endOffset, Object value) {
		var attributeSet = new SimpleAttributeSet();
		StyleConstants.setFontFamily(attributeSet, value.toString().split(",")[0].trim().replace("'", "").replace("\"", ""));
		document.setCharacterAttributes(startOffset, endOffset - startOffset, attributeSet, false);
	}
}
