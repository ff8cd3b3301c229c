/*
 * Sets the right indent of the paragraphs over a document range, using the pixel length that
 * CssLength.toPixels gives for the value's string form.
 */
package vue.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import vue.exam.driver.ui.swing.text.html.CssLength;

final class RightIndent implements ParagraphApplier {
	@Override
	public void apply(StyledTextDocument doc, int elementOffset, int endOffset, Object value) {
		SimpleAttributeSet as = new SimpleAttributeSet();
		StyleConstants.setRightIndent(as, CssLength.toPixels(value.toString()));
		// The length is endOffset minus elementOffset, and false merges instead of replacing.
		doc.setParagraphAttributes(elementOffset, endOffset - elementOffset, as, false);
	}
}
