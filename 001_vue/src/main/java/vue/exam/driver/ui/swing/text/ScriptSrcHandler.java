package vue.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;

/**
 * Applies the <code>src</code> attribute of a script tag as its code.
 */
final class ScriptSrcHandler implements ParagraphApplier {

	@Override
	public void apply(StyledTextDocument document, int startOffset, int endOffset, Object value) {
		var attributeSet = new SimpleAttributeSet();
		attributeSet.addAttribute(StyledTextDocument.SCRIPT_SOURCE_ATTR_NAME, value.toString());
		document.setCharacterAttributes(startOffset, endOffset - startOffset, attributeSet, false);
	}
}
