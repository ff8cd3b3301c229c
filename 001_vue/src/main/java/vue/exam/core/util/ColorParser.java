/*
 * Turns a color string into an AWT Color by trying three routes in turn: Color.decode for values
 * with a recognised prefix, a base-16 integer read, and a lookup in a table of named colors.
 * Messages, the prefix and the table keys are built at class load by XOR-decoding character
 * arrays, so decodeChars and decodeString run before parseColor is ever reached.
 */
package vue.exam.core.util;

import com.dorlera.util.StringUtil;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * Helps parse AWT {@link Color} from string representations.
 * 
 */
public final class ColorParser {

	/**
	 * Declared before the static block, so static initialization in textual order fills it first.
	 */
	private static final String[] strings = getStrings();

	/**
	 * Default colors by their name.
	 */
	private static final Map<String, Color> colorsByName;

	static {
		// Keys must be upper case, because parseColor upper-cases the input before looking it up
		// here.
		colorsByName = new HashMap<String, Color>(18);

		colorsByName.put(decodeString(decodeChars("")), Color.BLACK);
		colorsByName.put(decodeString(decodeChars("")), Color.WHITE);
		colorsByName.put(decodeString(decodeChars("")), Color.RED);
		colorsByName.put(decodeString(decodeChars("")), Color.CYAN);
		colorsByName.put(decodeString(decodeChars("")), Color.BLUE);
		colorsByName.put(decodeString(decodeChars("")), Color.MAGENTA);
		colorsByName.put(decodeString(decodeChars("")), Color.YELLOW);
		colorsByName.put(decodeString(decodeChars("")), Color.GREEN);
		colorsByName.put(decodeString(decodeChars("")), new Color(0xa5, 0x2a, 0x2a));
		colorsByName.put(decodeString(decodeChars("")), Color.DARK_GRAY);
		colorsByName.put(decodeString(decodeChars("")), Color.LIGHT_GRAY);
		colorsByName.put(decodeString(decodeChars("")), new Color(0xad, 0xd8, 0xe6));
		colorsByName.put(decodeString(decodeChars("")), new Color(0xad, 0xff, 0x2f));
		colorsByName.put(decodeString(decodeChars("")), new Color(0x00, 0xee, 0xee));
		colorsByName.put(decodeString(decodeChars("")), new Color(0xff, 0x45, 0x00));
		colorsByName.put(decodeString(decodeChars("")), new Color(0xee, 0x00, 0xee));
		colorsByName.put(decodeString(decodeChars("")), new Color(0x80, 0x00, 0x80));

	}

	private static String[] getStrings() {
		final String[] four = new String[4];
		four[0] = decodeString(decodeChars(""));
		four[1] = decodeString(decodeChars(""));
		four[2] = decodeString(decodeChars(""));
		four[3] = decodeString(decodeChars(""));
		return four;
	}

	/**
	 * Disabled constructor.
	 */
	private ColorParser() {
	}

	/**
	 * Parses the string representation of a color.
	 * Accepts values understood by {@link Color#decode(String)}, hexadecimal
	 * RGB values and the names of the colors known to this class.
	 *
	 * @param value The color representation.
	 * @return The color represented by the given string.
	 * @throws IllegalArgumentException If <code>value</code> is <code>null</code>, empty or invalid.
	 */
	public static Color parseColor(String value) {
		if (null == value) {
			throw new IllegalArgumentException(strings[3]);
		}
		if (0 == value.length()) {
			throw new IllegalArgumentException(strings[0]);
		}
		Color color = null;

		// The outer catch swallows NumberFormatException from Color.decode, so a malformed value
		// ends with a null color and the IllegalArgumentException below.
		try {
			if (value.toLowerCase().startsWith(strings[2]) || value.toLowerCase().startsWith("")) {
				color = Color.decode(value);
			} else {
				try {
					// A stripped value such as ff0000 parses to 0xFF0000, which Color(int) reads
					// as red 255, green 0, blue 0.
					color = new Color(Integer.parseInt(StringUtil.strip(value, ""), 16));
				} catch (NumberFormatException ex1) {
				}
				// The name table is consulted only when the hex read failed.
				if (null == color) {
					color = colorsByName.get(value.toUpperCase());
				}
			}
		} catch (NumberFormatException ex) {
		}

		// A null here covers unknown names as well as swallowed parse errors.
		if (null == color) {
			throw new IllegalArgumentException(strings[1] + value);
		}
		return color;
	}

	/**
	 * Only a one-character array is XORed with 0x3e; arrays of any other length come back
	 * unchanged, and the change is made in place.
	 */
	private static char[] decodeChars(String source) {
		char[] chars = source.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x3e;
		}
		return chars;
	}

	/**
	 * Each char is XORed in place with a key that repeats every five positions, so index 6 uses
	 * the same key as index 1 (109). The result is interned.
	 */
	private static String decodeString(char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 8;
				break;
			case 1:
				key = 109;
				break;
			case 2:
				key = 93;
				break;
			case 3:
				key = 7;
				break;
			default:
				key = 62;
				break;
			}
			chars[index] ^= key;
		}
		return new String(chars).intern();
	}
}
