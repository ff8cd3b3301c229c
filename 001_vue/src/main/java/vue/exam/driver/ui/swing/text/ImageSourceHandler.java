package vue.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;

/**
 * Marks the range of an <code>img</code> tag with its source and range, bottom aligned unless an alignment is set.
 */
final class ImageSourceHandler implements ParagraphApplier {

	@Override
	public void apply(StyledTextDocument document, int startOffset, int endOffset, Object value) {
		var attributeSet = new SimpleAttributeSet();
		attributeSet.addAttribute(StyledTextDocument.IMAGE_SOURCE_ATTR_NAME, value.toString());
		attributeSet.addAttribute(StyledTextDocument.IMAGE_START_ATTR_NAME, (float) startOffset);
		attributeSet.addAttribute(StyledTextDocument.IMAGE_END_ATTR_NAME, (float) endOffset);
		if (!document.getCharacterElement(startOffset).getAttributes().isDefined(StyledTextDocument.ALIGN_ATTR_NAME)) {
			attributeSet.addAttribute(StyledTextDocument.ALIGN_ATTR_NAME, FormattingControlWord.ALIGN_BOTTOM);
		}
		document.setCharacterAttributes(startOffset, endOffset - startOffset, attributeSet, false);
	}
}
