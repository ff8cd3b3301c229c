/*
 * Runnable that moves a scroll pane's viewport to a given point; callers queue it with
 * SwingUtilities.invokeLater so it runs on the event thread after events already queued. It also
 * carries the static paused flag that TabChangeListener, TabSelector and ScrollLogger read.
 */
package vue.exam.driver.ui.layout;

import com.dorlera.util.Validator;

import java.awt.Point;

import javax.swing.JScrollPane;

public class ViewPositionSetter implements Runnable {
	private final JScrollPane scrollPane;
	private final Point viewPosition;
	/**
	 * Static, so it is shared by every instance and by the listener classes that read or toggle
	 * it.
	 */
	public static boolean paused;
	private static final String[] strings = { decode(""), decode("") };

	public ViewPositionSetter(JScrollPane scrollPane, Point viewPosition) {
		// Arguments are checked with Validator.notNull at construction, not when run.
		Validator.notNull(strings[0], scrollPane);
		Validator.notNull(strings[1], viewPosition);
		this.scrollPane = scrollPane;
		this.viewPosition = viewPosition;
	}

	/*
	 * Reverses the XOR encoding applied to the string table.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 61;
				break;
			case 1:
				mask = 23;
				break;
			case 2:
				mask = 77;
				break;
			case 3:
				mask = 121;
				break;
			default:
				mask = 34;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public void run() {
		// When the position differs, setViewPosition fires the viewport's change listeners, so a
		// ViewportListener on the pane saves this point.
		this.scrollPane.getViewport().setViewPosition(this.viewPosition);
	}
}
