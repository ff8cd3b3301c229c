package vue.exam.core.ui.swing.text;

import javax.swing.text.TabStop;

/**
 * Computes where the text after a tab starts for one kind of tab stop.
 */
abstract class TabHandler {

	/** Characters that end the text aligned on a tab stop. */
	private static final char[] TAB_CHARS = { '\t' };

	/** The paragraph that holds the tab. */
	protected final TabParagraphView view;

	/** Characters that end the text measured after the tab. */
	protected final char[] stopChars;

	/**
	 * @param view The paragraph that holds the tab.
	 * @param stopChars Characters that end the measured text; the next tab if null.
	 */
	TabHandler(final TabParagraphView view, final char[] stopChars) {
		this.view = view;
		this.stopChars = stopChars == null ? TAB_CHARS : stopChars;
	}

	/**
	 * @param x The location of the tab (pixels, offset from view start).
	 * @param tabOffset The offset within the document of the tab.
	 * @param tab The stop after x.
	 * @return The location at which the text after the tab starts.
	 */
	abstract float computeTabStop(float x, int tabOffset, TabStop tab);
}
