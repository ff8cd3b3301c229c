/*
 * Sets the font size of a character range from a string value, which is parsed as a decimal
 * integer and merged into the existing attributes.
 */
package vue.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

final class FontSizeApplier implements ParagraphApplier {

	@Override
	public void apply(StyledTextDocument document, int startOffset, int endOffset, Object value) {
		// A non-String value, null included, is rejected with the stored message, and a String
		// that is not an integer makes parseInt throw NumberFormatException.
		if (!(value instanceof String size))
			throw new IllegalArgumentException(message);

		var attributeSet = new SimpleAttributeSet();
		StyleConstants.setFontSize(attributeSet, Integer.parseInt(size));
		document.setCharacterAttributes(startOffset, endOffset - startOffset, attributeSet, false);
	}

	// The message is stored XOR-encoded.
	static {
		var ar = "".toCharArray();
		for (var i = 0; i < ar.length; i++) {
			ar[i] ^= (i % 5 == 0 ? 124 : (i % 5 == 1 ? 46 : (i % 5 == 2 ? 40 : (i % 5 == 3 ? 25 : 103))));
		}
		message = new String(ar).intern();
	}

	private static final String message;

}
