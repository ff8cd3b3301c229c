package vue.exam.core.ui.swing.text;

import javax.swing.text.TabStop;

/**
 * Right tab: the text up to the next tab ends at the stop.
 */
final class RightTabHandler extends TabHandler {

	RightTabHandler(final TabParagraphView view, final char[] stopChars) {
		super(view, stopChars);
	}

	@Override
	float computeTabStop(final float x, final int tabOffset, final TabStop tab) {
		return Math.max(x, tab.getPosition() - view.measureSegment(stopChars, tabOffset));
	}
}
