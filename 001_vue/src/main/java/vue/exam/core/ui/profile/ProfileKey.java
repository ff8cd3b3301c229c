/*
 * Holds an immutable name/value pair whose equals and hashCode both depend on the two strings, so
 * it can serve as a map or set key. The constructor passes each argument to Validator.notNull with
 * a label from the strings table. The static initializer fills that table when the class is
 * initialised, before any constructor can run.
 */
package vue.exam.core.ui.profile;

import com.dorlera.util.Validator;

public class ProfileKey {

	private final String name;
	private final String value;

	public ProfileKey(String name, String value) {
		Validator.notNull(strings[0], name);
		Validator.notNull(strings[1], value);
		this.name = name;
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		ProfileKey that = (ProfileKey) o;

		if (!name.equals(that.name))
			return false;
		if (!value.equals(that.value))
			return false;

		return true;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		// Uses the usual 31-multiplier combination, so equal keys always hash alike; for name "a"
		// and value "b" it gives 31*97+98 = 3105.
		int result = name.hashCode();
		result = 31 * result + value.hashCode();
		return result;
	}

	public boolean isEmpty() {
		return value == null || value.length() == 0;
	}

	@Override
	public String toString() {
		return name + "" + value;
	}

	/**
	 * XmlProfileStore methods read this, and their loops end early when it is true.
	 */
	public static boolean flag;
	private static final String[] strings;

	// Decodes the XOR-encoded labels used for argument validation.
	static {
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		// Each character is XORed with a key chosen by its index modulo 5.
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 81;
					break;
				default:
					key = 99;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

}
