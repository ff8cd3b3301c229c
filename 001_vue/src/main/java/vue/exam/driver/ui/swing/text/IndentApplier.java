/*
 * Rescales a paragraph's left, first-line and right indents to a zoom factor while keeping their
 * unscaled values. For each indent the paragraph sets, applyAttribute saves the current value
 * under a companion key the first time. It then always scales the saved value, so repeated zooms
 * do not compound. Each result is written to the document as paragraph attributes, and resolve
 * returns the union of the written sets. A nonzero static Zoom.mode makes resolve return an empty
 * set before touching anything.
 */
package vue.exam.driver.ui.swing.text;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class IndentApplier implements AttributeResolver {

	private static final String ZOOM_NAME = decode("");
	private static final String DOCUMENT_NAME = decode("");

	/**
	 * Maps each Swing indent attribute to the string key that holds its unscaled value; HashMap
	 * iteration gives no fixed processing order.
	 */
	private static final Map<Object, String> INDENT_KEYS = new HashMap<>(3);

	static {
		INDENT_KEYS.put(StyleConstants.LeftIndent, decode(""));
		INDENT_KEYS.put(StyleConstants.FirstLineIndent, decode(""));
		INDENT_KEYS.put(StyleConstants.RightIndent, decode(""));
	}

	/**
	 * Resolves existing element.
	 * 
	 * @param elem
	 *            The element to resolve.
	 * @param zoom
	 *            Zoom.
	 * @param document
	 *            Document.
	 * @return Updated attributes to apply.
	 */
	@Override
	public AttributeSet resolve(Element elem, Zoom zoom, StyledTextDocument document) {
		int mode = Zoom.mode;
		Validator.notNull(
				"",
				elem);

		Validator.notNull(
				ZOOM_NAME,
				zoom);

		Validator.notNull(
				DOCUMENT_NAME,
				document);

		var out = new SimpleAttributeSet();
		// mode is read once before the loop, so a nonzero value returns an empty set on the first
		// pass before any attribute is touched.
		for (var key : INDENT_KEYS.keySet()) {
			if (mode != 0) {
				return out;
			}
			out.addAttributes(applyAttribute(key, INDENT_KEYS.get(key), elem, zoom, document));
			if (mode != 0) {
				break;
			}
		}
		return out;
	}

	private static AttributeSet applyAttribute(Object key, String savedKey, Element paragraph, Zoom zoom,
			StyledTextDocument document) {
		var attributes = paragraph.getAttributes();
		var out = new SimpleAttributeSet();
		if (attributes.getAttribute(key) != null) {
			// Indent attributes are cast to Float, so a value of another type throws
			// ClassCastException.
			Float value = (Float) attributes.getAttribute(key), savedValue;
			// On the first visit the current value becomes the saved original. With LeftIndent 20,
			// every later zoom writes scaleFloat(20), not a scale of the already scaled value.
			if (attributes.getAttribute(savedKey) == null) {
				savedValue = value;
				out.addAttribute(savedKey, value);
				if (Zoom.mode != 0)
					savedValue = (Float) attributes.getAttribute(savedKey);
			} else {
				savedValue = (Float) attributes.getAttribute(savedKey);
			}
			var value0 = zoom.scaleFloat(savedValue);
			out.addAttribute(key, value0);
			// Each indent is written immediately and merged rather than replaced, so the saved key
			// and the scaled value stay on the paragraph for later calls.
			document.setParagraphAttributes(
					paragraph.getStartOffset(), paragraph.getEndOffset() - paragraph.getStartOffset(), out, false);
		}
		return out;
	}

	// Strings are stored XOR-encoded; single characters get an extra XOR step.
	private static String decode(String encoded) {
		var ar = encoded.toCharArray();
		if (ar.length == 1) {
			ar[0] ^= 0x19;
		}
		for (var i = 0; i < ar.length; i++) {
			ar[i] ^= (i % 5 == 0 ? 54 : (i % 5 == 1 ? 6 : (i % 5 == 2 ? 29 : (i % 5 == 3 ? 32 : 25))));
		}
		return new String(ar).intern();
	}

}
