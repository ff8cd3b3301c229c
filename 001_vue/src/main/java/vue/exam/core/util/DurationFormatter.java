package vue.exam.core.util;

import com.dorlera.util.Validator;

/**
 * Formats a length of time with a pattern in which H stands for hours, m for minutes and s for
 * seconds; a run of letters pads the number with zeros to its length. The largest unit in the
 * pattern takes the whole time, so "mm:ss" formats 90 minutes as "90:00". Text in single quotes is
 * copied as it is, and '' gives one quote. Example: "H:mm:ss" formats 3 723 000 ms as "1:02:03".
 */
public final class DurationFormatter {

	private static final String UNITS = "Hms";
	private static final long[] MILLISECONDS = { 3600000L, 60000L, 1000L };

	private final String pattern;

	/**
	 * @param pattern the pattern, not null.
	 */
	public DurationFormatter(final String pattern) {
		Validator.notNull("pattern", pattern);
		this.pattern = pattern;
	}

	/**
	 * @param milliseconds the length of time; a negative time is formatted as 0.
	 * @return the formatted time.
	 */
	public String format(final long milliseconds) {
		// The largest unit used takes the whole time.
		int largest = UNITS.length();
		boolean quoted = false;
		for (int index = 0; index < this.pattern.length(); index++) {
			final char c = this.pattern.charAt(index);
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && UNITS.indexOf(c) >= 0) {
				largest = Math.min(largest, UNITS.indexOf(c));
			}
		}
		final long time = Math.max(0L, milliseconds);
		final StringBuilder text = new StringBuilder();
		quoted = false;
		int index = 0;
		while (index < this.pattern.length()) {
			final char c = this.pattern.charAt(index);
			if (c == '\'') {
				if (index + 1 < this.pattern.length() && this.pattern.charAt(index + 1) == '\'') {
					text.append('\'');
					index += 2;
					continue;
				}
				quoted = !quoted;
				index++;
			} else if (quoted || UNITS.indexOf(c) < 0) {
				text.append(c);
				index++;
			} else {
				int end = index;
				while (end < this.pattern.length() && this.pattern.charAt(end) == c) {
					end++;
				}
				final int unit = UNITS.indexOf(c);
				long value = time / MILLISECONDS[unit];
				if (unit > largest) {
					value %= MILLISECONDS[unit - 1] / MILLISECONDS[unit];
				}
				final String digits = Long.toString(value);
				for (int pad = digits.length(); pad < end - index; pad++) {
					text.append('0');
				}
				text.append(digits);
				index = end;
			}
		}
		return text.toString();
	}
}
