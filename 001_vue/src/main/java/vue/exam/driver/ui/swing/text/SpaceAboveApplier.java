/*
 * Sets the space above the paragraphs in a range from a CSS length string that CssLength converts
 * to pixels.
 */
package vue.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import vue.exam.driver.ui.swing.text.html.CssLength;

final class SpaceAboveApplier implements ParagraphApplier {

	@Override
	public void apply(StyledTextDocument document, int startOffset, int endOffset, Object value) {
		var attributeSet = new SimpleAttributeSet();
		// Only the exact text "0" leaves the paragraphs untouched, so "0px" is still converted,
		// and a null value throws NullPointerException.
		if (!"0".equals(value.toString())) {
			StyleConstants.setSpaceAbove(attributeSet, CssLength.toPixels(value.toString()));
			document.setParagraphAttributes(startOffset, endOffset - startOffset, attributeSet, false);
		}
	}
}
