/*
 * Stores an img tag's width, parsed as an integer, as a character attribute over the tag's range.
 */
package vue.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;

/**
 * Applies the <code>width</code> of an <code>img</code> tag.
 */
final class ImageWidthHandler implements ParagraphApplier {

	@Override
	public void apply(StyledTextDocument document, int startOffset, int endOffset, Object value) {
		var attributeSet = new SimpleAttributeSet();
		attributeSet.addAttribute(StyledTextDocument.WIDTH_ATTR_NAME, Integer.valueOf(value.toString().trim()));
		// Replace is false, so attributes already on the range, such as a height, are kept.
		document.setCharacterAttributes(startOffset, endOffset - startOffset, attributeSet, false);
	}
}
