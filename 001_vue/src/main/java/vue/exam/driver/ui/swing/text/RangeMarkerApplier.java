/*
 * Tags a character range with a title and its own position by storing the title, the start offset
 * and the length as attributes on those characters.
 */
package vue.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;

final class RangeMarkerApplier implements ParagraphApplier {

	private static final String LENGTH_PARAM = decode("");

	private static final String OFFSET_PARAM = decode("");

	private static final String TITLE_PARAM = decode("");

	private static final String INVALID_VALUE_MESSAGE = decode("");

	@Override
	public void apply(StyledTextDocument document, int startOffset, int endOffset, Object value) {
		// Only String titles are accepted; any other value, null included, raises
		// IllegalArgumentException before the document changes.
		if (!(value instanceof String title)) {
			throw new IllegalArgumentException(INVALID_VALUE_MESSAGE);
		}
		var attributeSet = new SimpleAttributeSet();
		attributeSet.addAttribute(TITLE_PARAM, title);
		// Offset and length are stored as Float values. A range from 10 to 25 stores 10.0 and
		// 15.0, the position at marking time, which later edits do not update.
		attributeSet.addAttribute(OFFSET_PARAM, (float) startOffset);
		attributeSet.addAttribute(LENGTH_PARAM, (float) (endOffset - startOffset));
		document.setCharacterAttributes(startOffset, endOffset - startOffset, attributeSet, false);
	}

	// Strings are stored XOR-encoded.
	private static String decode(String encoded) {
		var ar = encoded.toCharArray();
		for (var i = 0; i < ar.length; i++) {
			ar[i] ^= (i % 5 == 0 ? 17 : (i % 5 == 1 ? 120 : (i % 5 == 2 ? 58 : (i % 5 == 3 ? 82 : 42))));
		}
		return new String(ar).intern();
	}

}
