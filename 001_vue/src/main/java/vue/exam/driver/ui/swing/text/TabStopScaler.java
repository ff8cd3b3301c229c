/*
 * Rescales a paragraph's tab stops to a zoom factor and keeps the unscaled tab set so that scaling
 * starts from the original positions. resolve returns an empty set for paragraphs without tabs.
 * Otherwise getTabSetOf picks the saved original, or the current tabs on the first call, and
 * resolve stores it under TAB_KEY. scaleTabSet builds stops at scaled positions, and both are
 * written as paragraph attributes. A nonzero Event.flag increments the shared static Zoom.mode,
 * which scaleTabSet and IndentApplier read.
 */
package vue.exam.driver.ui.swing.text;

import com.dorlera.util.Validator;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

import vue.exam.core.state.Event;

public class TabStopScaler implements AttributeResolver {

	private static final String TAB_KEY = decode("");
	private static final String ZOOM_NAME = decode("");
	private static final String DOCUMENT_NAME = decode("");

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

		var newAttributes = new SimpleAttributeSet();
		var attrs = elem.getAttributes();
		var ts = StyleConstants.getTabSet(attrs);
		if (ts == null) {
			return newAttributes;
		}
		var ts2 = getTabSetOf(attrs);
		// The original is written on every call so it survives the merge. Tabs at 72 and 144 stay
		// saved while the displayed stops become scaleFloat(72) and scaleFloat(144).
		newAttributes.addAttribute(TAB_KEY, ts2);
		ts = scaleTabSet(ts2, zoom);
		StyleConstants.setTabSet(newAttributes, ts);
		document.setParagraphAttributes(elem.getStartOffset(), elem.getEndOffset() - elem.getStartOffset(),
				newAttributes, false);
		// The increment happens after this call's attributes are written. Later scaleTabSet calls
		// then return the unscaled original, and IndentApplier.resolve returns an empty set.
		if (Event.flag != 0) {
			mode++;
			Zoom.mode = mode;
		}
		return newAttributes;
	}

	/**
	 * Falls back to the paragraph's current tabs when no original has been saved yet, which is the
	 * case on the first resolve.
	 */
	private static TabSet getTabSetOf(AttributeSet attrs) {
		var s = (TabSet) attrs.getAttribute(TAB_KEY);
		return s == null ? StyleConstants.getTabSet(attrs) : s;
	}

	private static TabSet scaleTabSet(TabSet tabSet, Zoom zoom) {
		int mode = Zoom.mode;
		// The array is sized to the tab count, so a tab set with no stops yields an empty TabSet.
		var tabStops = new TabStop[tabSet.getTabCount()];
		for (var i = 0; i < tabSet.getTabCount(); i++) {
			// A nonzero Zoom.mode, read once at entry, returns the input set unchanged with its
			// unscaled positions.
			if (mode != 0)
				return tabSet;
			var currTS = tabSet.getTab(i);
			// Only the position is scaled; alignment and leader are copied as they are.
			var newTS =
					new TabStop(
							zoom.scaleFloat(currTS.getPosition()), currTS.getAlignment(), currTS.getLeader());

			tabStops[i] = newTS;
			if (mode != 0)
				break;
		}
		return new TabSet(tabStops);
	}

	// Strings are stored XOR-encoded.
	private static String decode(String encoded) {
		// Each character is XORed with a key that cycles through five values by index, and the
		// result is interned.
		var ar = encoded.toCharArray();
		for (var i = 0; i < ar.length; i++) {
			ar[i] ^= (i % 5 == 0 ? 64 : (i % 5 == 1 ? 68 : (i % 5 == 2 ? 127 : (i % 5 == 3 ? 87 : 45))));
		}
		return new String(ar).intern();
	}

}
