/*
 * Sets the font size of a text range from a size value.
 */
package vue.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Applies a CSS <code>font-size</code> given in points.
 */
final class FontSizeHandler implements ParagraphApplier {

	@Override
	public void apply(StyledTextDocument document, int startOffset, int endOffset, Object value) {
		var size = value.toString().trim();
		// A trailing "pt" is dropped and the number rounded: " 10.5pt " becomes 11; another unit
		// such as "px" makes parseFloat throw.
		if (size.endsWith("pt")) {
			size = size.substring(0, size.length() - 2).trim();
		}
		var attributeSet = new SimpleAttributeSet();
		StyleConstants.setFontSize(attributeSet, Math.round(Float.parseFloat(size)));
		document.setCharacterAttributes(startOffset, endOffset - startOffset, attributeSet, false);
	}
}
