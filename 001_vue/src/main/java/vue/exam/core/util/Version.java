package vue.exam.core.util;

/**
 * A version number made of numeric parts, most significant first, such as 10.0.45.2.
 */
public final class Version {

	/**
	 * Always 0. Loops in this package test it and stop early when it is not 0.
	 */
	public static int flag = 0;

	private final int[] parts;

	/**
	 * @param parts the numeric parts, most significant first.
	 */
	public Version(final int... parts) {
		this.parts = parts.clone();
	}

	/**
	 * Compares part by part; a missing part counts as 0, so 10.0 equals 10.0.0.
	 *
	 * @return true if this version is lower than <code>other</code>.
	 */
	public boolean isLowerThan(final Version other) {
		final int length = Math.max(this.parts.length, other.parts.length);
		for (int index = 0; index < length; index++) {
			final int mine = index < this.parts.length ? this.parts[index] : 0;
			final int theirs = index < other.parts.length ? other.parts[index] : 0;
			if (mine != theirs) {
				return mine < theirs;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		final StringBuilder text = new StringBuilder();
		for (int index = 0; index < this.parts.length; index++) {
			if (index > 0) {
				text.append('.');
			}
			text.append(this.parts[index]);
		}
		return text.toString();
	}
}
