/*
 * Rescales an inline icon element of a styled document to a zoom factor. resolve acts only on
 * elements that carry an icon, and uses hasToUpdate to compare the factor stored under the
 * transform key with the zoom's factor. When they differ it copies the element's attributes and
 * adds the new factor, widths and heights scaled from the stored originals, and a scaled icon. It
 * then replaces the element's text with one space carrying that set and returns the set; otherwise
 * it returns an empty set.
 */
package vue.exam.driver.ui.swing.text;

import com.dorlera.util.Validator;

import javax.swing.ImageIcon;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import vue.exam.core.ui.UiHelper;

public class IconScaler implements AttributeResolver {

	private static final String DOCUMENT_NAME = decode("");
	private static final String ORIG_WIDTH_ATTRIBUTE_KEY = decode("");
	private static final String SCALED_HEIGHT_ATTRIBUTE_KEY = decode("");
	private static final String TRANSFORM_ATTRIBUTE_KEY = decode("");
	private static final String ICON_ATTRIBUTE_KEY = decode("");
	private static final String ZOOM_NAME = decode("");
	private static final String ORIG_HEIGHT_ATTRIBUTE_KEY = decode("");
	private static final String SCALED_WIDTH_ATTRIBUTE_KEY = decode("");
	/**
	 * Factors within 0.001 of each other count as equal, so a stored 1.5 and a zoom of 1.5004 skip
	 * rescaling.
	 */
	private static final float ZOOM_TO_TRANSFORM_DIFF_TO_RETRANSFORM_EPS = 0.001f;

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
		Validator.notNull("", elem);
		Validator.notNull(ZOOM_NAME, zoom);
		Validator.notNull(DOCUMENT_NAME, document);
		AttributeSet newAttributes;
		var oldAttributes = elem.getAttributes();
		var mutableAttributeSet = new SimpleAttributeSet();
		// Elements without an icon get an empty attribute set back and the document is left
		// untouched.
		if (oldAttributes.getAttribute(StyleConstants.IconAttribute) != null) {
			var transform = (Float) oldAttributes.getAttribute(TRANSFORM_ATTRIBUTE_KEY);
			// A missing stored factor means the element has not been scaled yet, so it is rescaled
			// on its first visit.
			if (hasToUpdate(zoom, transform)) {
				// The old attributes are copied first so the later additions override only the
				// factor, the sizes and the icon and keep everything else.
				mutableAttributeSet.addAttributes(oldAttributes);
				mutableAttributeSet.addAttribute(TRANSFORM_ATTRIBUTE_KEY, zoom.getFactor());
				{
					var origWidth = (Integer)
							oldAttributes
									.getAttribute(ORIG_WIDTH_ATTRIBUTE_KEY);
					// A scaled size is written only when the original size was recorded; otherwise
					// that dimension is left as copied.
					if (origWidth != null) {
						mutableAttributeSet.addAttribute(SCALED_WIDTH_ATTRIBUTE_KEY,
								zoom.scaleInt(origWidth));
					}
				}
				{
					var origHeight = (Integer)
							oldAttributes
									.getAttribute(ORIG_HEIGHT_ATTRIBUTE_KEY);
					if (origHeight != null) {
						mutableAttributeSet.addAttribute(SCALED_HEIGHT_ATTRIBUTE_KEY,
								zoom.scaleInt(origHeight));
					}
				}
				// The icon is scaled from the copy under ICON_ATTRIBUTE_KEY, not from the
				// displayed icon, so each rescale starts from that copy and scaling losses do not
				// build up.
				var icon = (ImageIcon) oldAttributes.getAttribute(ICON_ATTRIBUTE_KEY);
				StyleConstants.setIcon(mutableAttributeSet, UiHelper.scaleIcon(icon, zoom.getFactor()));
				try {
					// The element's whole range is swapped for a single space that carries the new
					// attributes; a BadLocationException is swallowed and the set is still
					// returned.
					document.replace(elem.getStartOffset(), (elem.getEndOffset() - elem.getStartOffset()), " ",
							mutableAttributeSet);
				} catch (BadLocationException e) {
				}
			}
		}
		newAttributes = mutableAttributeSet;
		return newAttributes;
	}

	/**
	 * Returns true when no factor is stored or the stored one differs from the zoom factor by more
	 * than the tolerance.
	 */
	private boolean hasToUpdate(Zoom zoom, Float transform) {
		return transform == null || Math.abs(transform - zoom.getFactor()) > ZOOM_TO_TRANSFORM_DIFF_TO_RETRANSFORM_EPS;
	}

	// Strings are stored XOR-encoded.
	private static String decode(String encoded) {
		var ar = encoded.toCharArray();
		for (var i = 0; i < ar.length; i++) {
			ar[i] ^= (i % 5 == 0 ? 9 : (i % 5 == 1 ? 85 : (i % 5 == 2 ? 50 : (i % 5 == 3 ? 94 : 73))));
		}
		return new String(ar).intern();
	}

}
