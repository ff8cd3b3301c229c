package vue.exam.core.ui.swing.text;

import java.util.HashMap;
import java.util.Map;

import javax.swing.text.Element;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

/**
 * Paragraph view with custom tab stop handling, including decimal tabs.
 */
@SuppressWarnings("serial")
public class TabParagraphView extends ParagraphView {

	// ----------------------------- Data

	private Map<Integer, TabHandler> tabHandlers;

	/** Justification described by StyleConstants */
	private int justification;

	/**
	 * Constructor.
	 * @param element The element.
	 */
	public TabParagraphView(final Element element) {
		super(element);
	}

	// ---------- Tab methods

	/**
	 * Get tab handler given output type.
	 * @param type The tab type.
	 * @return The handler.
	 */
	private TabHandler getTabHandler(final int type) {
		if (null == tabHandlers) {
			this.tabHandlers = new HashMap<Integer, TabHandler>(5);
			this.tabHandlers.put(TabStop.ALIGN_LEFT, new LeftTabHandler(this, null));
			this.tabHandlers.put(TabStop.ALIGN_BAR, new LeftTabHandler(this, null));
			this.tabHandlers.put(TabStop.ALIGN_CENTER, new CenterTabHandler(this, null));
			this.tabHandlers.put(TabStop.ALIGN_RIGHT, new RightTabHandler(this, null));
			this.tabHandlers.put(TabStop.ALIGN_DECIMAL, new DecimalTabHandler(this, null));
		}
		return tabHandlers.get(type);
	}

	/**
	 * Called by the renderer to determine the location of the next tab stop
	 * based on the passed in location.
	 * @param x The x direction location (pixels, offset from view start).
	 * @param tabOffset The offset within the document of the text that triggered this call.
	 * @return The updated x direction location.
	 */
	@Override
	public float nextTabStop(final float x, final int tabOffset) {
		if (StyleConstants.ALIGN_LEFT == justification
				|| StyleConstants.ALIGN_RIGHT == justification) {
			return super.nextTabStop(x, tabOffset);
		}

		final TabSet tabs = getTabSet();
		if (tabs == null) {
			// a tab every 72 points if no tab set
			float base = getTabBase();
			float tabW = 72.0f;
			return snapToTabStop(x, base, tabW);
		}

		// no tabs defined, or past the end, default.
		final TabStop tab = tabs.getTabAfter(x + 0.01f);
		if (tab == null) {
			return (getTabBase() + x + 5);
		}

		// get the tab handler
		final TabHandler tabHandler = getTabHandler(tab.getAlignment());

		// handle tab according to it's type
		return tabHandler.computeTabStop(x, tabOffset, tab);
	}

	/**
	 * Returns the next multiple of the tab width after x, measured from base.
	 */
	private static float snapToTabStop(float x, final float base, final float tabW) {
		x = ((float)Math.floor((double)(x - base) / tabW) + 1) * tabW + base;
		return x;
	}

	@Override
	protected void setJustification(final int j) {
		super.setJustification(j);
		this.justification = j;
	}

	final float measureSegment(final char[] txtBuf, final int offset) {
        final int p0 = offset + 1;
        final int txtBufOff2 = findOffsetToCharactersInString(
                txtBuf, p0);
        final int p1 = (txtBufOff2 == -1)?
            this.getEndOffset() : txtBufOff2;
        return this.getPartialSize(p0, p1);
	}
	
	public static boolean inverted;
}
