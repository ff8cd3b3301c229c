package vue.exam.driver.ui.swing.text;

/**
 * Scale factor.
 */
public class Zoom {
	
	public static int mode = 0;
	
	private float factor;
	
	public Zoom(float factor) {
		checkPositive(factor);
		this.factor = factor;
	}
	
	/**
	 * Scales argument with {@linkplain #getFactor()} and applies rounding.
	 * @param value The value to scale
	 * @return The scaled length
	 */
	public int scaleInt(int value) {
		return Math.round((float) value * factor);
	}
	
	/**
	 * Scales specified value with {@linkplain #getFactor()}.
	 * @param value The value to scale
	 * @return The scaled value
	 */
	public float scaleFloat(float value) {
		return value * factor;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if ((o instanceof Zoom) == false) {
			throw new IllegalArgumentException(String.format(strings[0], getClass().getName(), o.getClass().getName()));
		}
		return Float.valueOf(getFactor()).equals(((Zoom) o).getFactor());
	}

	/**
	 * Gets the scale factor.
	 * @return The factor
	 */
	public float getFactor() {
		return factor;
	}
	
	@Override
	public int hashCode() {
		return Float.floatToIntBits(factor);
	}
	
	/**
	 * Sets the scale factor.
	 * @param factor The new factor
	 */
	public void setFactor(float factor) {
		checkPositive(factor);
		this.factor = factor;
	}
	
	private static void checkPositive(float x) {
		if (!(x > 0)) {
			throw new IllegalArgumentException(strings[1] + x);
		}
	}
	
	@Override
	public String toString() {
		return new StringBuilder().append(factor).append(']').toString();
	}

	/** Decodes an obfuscated string constant. */
	private static String decode(String data) {
		char[] cc = data.toCharArray();
		for (int i = 0; i < cc.length; ++i) {
			int key;
			switch (i % 5) {
				case 0:
					key = 85;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 90;
					break;
				case 3:
					key = 24;
					break;
				default:
					key = 115;
					break;
			}
			cc[i] ^= key;
		}
		return new String(cc).intern();
	}

private static final String[] strings = {
	/* 0 */		decode(""),
	/* 1 */		decode("")
};
}
