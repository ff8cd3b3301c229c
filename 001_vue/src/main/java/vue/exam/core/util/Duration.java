package vue.exam.core.util;

/**
 * A length of time given to scripts, split into hours, minutes and seconds.
 */
public final class Duration {

	private final long milliseconds;

	/**
	 * @param milliseconds the length of time in milliseconds.
	 */
	public Duration(final long milliseconds) {
		this.milliseconds = milliseconds;
	}

	/**
	 * @return the whole hours of the duration.
	 */
	public long getHours() {
		return this.milliseconds / 3600000L;
	}

	/**
	 * @return the length of time in milliseconds.
	 */
	public long getMilliseconds() {
		return this.milliseconds;
	}

	/**
	 * @return the minutes past the whole hours, 0 to 59.
	 */
	public long getMinutes() {
		return this.milliseconds / 60000L % 60;
	}

	/**
	 * @return the seconds past the whole minutes, 0 to 59.
	 */
	public long getSeconds() {
		return this.milliseconds / 1000L % 60;
	}
}
