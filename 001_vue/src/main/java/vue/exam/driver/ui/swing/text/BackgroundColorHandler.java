/*
 * Sets the background of a text range from a bgcolor value.
 */
package vue.exam.driver.ui.swing.text;

import java.awt.Color;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Applies an HTML <code>bgcolor</code> attribute as the background.
 */
final class BackgroundColorHandler implements ParagraphApplier {

	@Override
	public void apply(StyledTextDocument document, int startOffset, int endOffset, Object value) {
		var attributeSet = new SimpleAttributeSet();
		// Color.decode takes numeric forms such as "#FF0000"; a name such as "red" throws
		// NumberFormatException to the caller.
		StyleConstants.setBackground(attributeSet, Color.decode(value.toString()));
		document.setCharacterAttributes(startOffset, endOffset - startOffset, attributeSet, false);
	}
}
