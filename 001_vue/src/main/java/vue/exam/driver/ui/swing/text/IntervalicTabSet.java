package vue.exam.driver.ui.swing.text;

import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

/**
 * Tab set with a stop at every multiple of a fixed interval, all of the same alignment and leader.
 */
@SuppressWarnings("serial")
public class IntervalicTabSet extends TabSet {

	private final float interval;

	private final int alignment;

	private final int leader;

	/**
	 * @param interval distance between two stops, in pixels.
	 * @param alignment of every stop (<code>TabStop.ALIGN_*</code>).
	 * @param leader of every stop (<code>TabStop.LEAD_*</code>).
	 */
	public IntervalicTabSet(float interval, int alignment, int leader) {
		super(new TabStop[0]);
		this.interval = interval;
		this.alignment = alignment;
		this.leader = leader;
	}

	/**
	 * @return the first stop after the given location.
	 */
	@Override
	public TabStop getTabAfter(float location) {
		if (interval <= 0) {
			return null;
		}
		float position = ((float) Math.floor(location / interval) + 1) * interval;
		return new TabStop(position, alignment, leader);
	}
}
