/*
 * Builds a font-size attribute set for one element and also writes it onto that element's
 * characters. An Integer size attribute on the element is scaled by the zoom, then by the media
 * DPI through UiHelper, and applied. Without one, or when Zoom.mode is non-zero, the document's
 * default font size goes through the same path. The returned set is the one written, so it holds
 * the last size applied.
 */
package vue.exam.driver.ui.swing.text;

import com.dorlera.util.Validator;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import vue.exam.core.state.Event;
import vue.exam.core.ui.UiHelper;

public class FontSizeResolver implements AttributeResolver {

	@Override
	public AttributeSet resolve(Element element, Zoom zoom, StyledTextDocument doc) {
		Validator.notNull("", element);
		Validator.notNull(strings[0], zoom);
		Validator.notNull(strings[1], doc);
		AttributeSet as = element.getAttributes();
		SimpleAttributeSet ret = new SimpleAttributeSet();
		Object size = as.getAttribute(strings[2]);
		if (size != null) {
			// The attribute must hold an Integer, or the cast throws.
			applyFontSize(element, doc, ret, zoom.scaleInt(((Integer) size).intValue()));
			// with a non-zero mode the default font size is applied as well
			if (Zoom.mode == 0) {
				return ret;
			}
			++Event.counter;
		}
		if (doc.getDefaultFont() != null) {
			// Reusing ret means this size replaces any size stored above, in the returned set and
			// in the text alike.
			applyFontSize(element, doc, ret, zoom.scaleInt(doc.getDefaultFont().getSize().intValue()));
		}
		return ret;
	}

	private static void applyFontSize(Element e, StyledTextDocument doc, MutableAttributeSet as, int value) {
		int size = UiHelper.scaleToDpi(value, doc.getMedia().getDPI());
		as.addAttribute(StyleConstants.FontSize, size);
		// The range spans the whole element, from its start offset up to its end offset.
		int i = e.getStartOffset();
		doc.setCharacterAttributes(i, e.getEndOffset() - i, as, false);
	}

	/** Decodes an obfuscated string constant. */
	private static String decode(String data) {
		char[] cc = data.toCharArray();
		for (int i = 0; i < cc.length; ++i) {
			int key;
			switch (i % 5) {
				case 0:
					key = 81;
					break;
				case 1:
					key = 94;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 89;
					break;
				default:
					key = 103;
					break;
			}
			// Each char is XORed with a key picked by its index modulo 5, and the result is
			// interned.
			cc[i] ^= key;
		}
		return new String(cc).intern();
	}

private static final String[] strings = {
	/* 0 */		decode(""),
	/* 1 */		decode(""),
	/* 2 */		decode("")
};
}
