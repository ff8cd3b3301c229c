package vue.exam.core.ui.swing.text;

import javax.swing.text.TabStop;

/**
 * Decimal tab: the decimal point (or the end of the text up to the next tab) is placed at the stop.
 */
final class DecimalTabHandler extends TabHandler {

	/** The text before the tab stop ends at a tab or a decimal point. */
	private static final char[] DECIMAL_CHARS = { '\t', '.' };

	DecimalTabHandler(final TabParagraphView view, final char[] stopChars) {
		super(view, stopChars == null ? DECIMAL_CHARS : stopChars);
	}

	@Override
	float computeTabStop(final float x, final int tabOffset, final TabStop tab) {
		return Math.max(x, tab.getPosition() - view.measureSegment(stopChars, tabOffset));
	}
}
