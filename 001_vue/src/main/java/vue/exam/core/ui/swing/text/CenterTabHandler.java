package vue.exam.core.ui.swing.text;

import javax.swing.text.TabStop;

/**
 * Center tab: the text up to the next tab is centered on the stop.
 */
final class CenterTabHandler extends TabHandler {

	CenterTabHandler(final TabParagraphView view, final char[] stopChars) {
		super(view, stopChars);
	}

	@Override
	float computeTabStop(final float x, final int tabOffset, final TabStop tab) {
		return Math.max(x, tab.getPosition() - view.measureSegment(stopChars, tabOffset) / 2.0f);
	}
}
