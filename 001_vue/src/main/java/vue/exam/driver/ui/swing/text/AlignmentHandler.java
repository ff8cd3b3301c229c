/*
 * Turns an align value into a paragraph alignment or into the image and object alignment
 * attribute, whichever map knows the name.
 */
package vue.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Applies an HTML <code>align</code> attribute: a horizontal alignment to the paragraph, a vertical one to the image or object.
 */
final class AlignmentHandler implements ParagraphApplier {

	@Override
	public void apply(StyledTextDocument document, int startOffset, int endOffset, Object value) {
		var attributeSet = new SimpleAttributeSet();
		// Lower-cased so "Center" and "center" find the same entry.
		var name = value.toString().toLowerCase();
		var horizontal = StyledTextDocument.HORIZONTAL_ALIGNMENTS.get(name);
		// The horizontal map is tried first, so a name in both maps becomes a paragraph alignment;
		// a name in neither map changes nothing.
		if (horizontal != null) {
			StyleConstants.setAlignment(attributeSet, horizontal);
			document.setParagraphAttributes(startOffset, endOffset - startOffset, attributeSet, false);
		} else if (StyledTextDocument.VERTICAL_ALIGNMENTS.containsKey(name)) {
			attributeSet.addAttribute(StyledTextDocument.ALIGN_ATTR_NAME, StyledTextDocument.VERTICAL_ALIGNMENTS.get(name));
			document.setCharacterAttributes(startOffset, endOffset - startOffset, attributeSet, false);
		}
	}
}
