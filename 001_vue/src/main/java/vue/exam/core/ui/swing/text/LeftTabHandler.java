package vue.exam.core.ui.swing.text;

import javax.swing.text.TabStop;

/**
 * Left (and bar) tab: the text starts at the stop.
 */
final class LeftTabHandler extends TabHandler {

	LeftTabHandler(final TabParagraphView view, final char[] stopChars) {
		super(view, stopChars);
	}

	@Override
	float computeTabStop(final float x, final int tabOffset, final TabStop tab) {
		return tab.getPosition();
	}
}
