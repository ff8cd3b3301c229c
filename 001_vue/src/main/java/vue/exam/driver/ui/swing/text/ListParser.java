package vue.exam.driver.ui.swing.text;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses the lists of a tab set description: <code>key: value; key: value</code>, where a value is a list separated by commas
 * or white space.
 */
final class ListParser {

	private ListParser() {
	}

	/**
	 * @param value list of numbers.
	 * @return the numbers in order.
	 * @throws NumberFormatException for an entry that is not a number.
	 */
	static List<Float> parseFloats(String value) {
		List<Float> result = new ArrayList<>();
		for (String s : parseStrings(value)) {
			result.add(Float.valueOf(s));
		}
		return result;
	}

	/**
	 * @param value list of words.
	 * @return the non-empty entries in order.
	 */
	static String[] parseStrings(String value) {
		List<String> result = new ArrayList<>();
		for (String s : value.trim().split("[,\\s]+")) {
			if (s.length() > 0) {
				result.add(s);
			}
		}
		return result.toArray(new String[result.size()]);
	}

	/**
	 * @param value entries separated by semicolons, each a key and a value separated by a colon.
	 * @return the values by key, in order.
	 * @throws IllegalArgumentException for an entry without a colon.
	 */
	static Map<String, String> parseMap(String value) {
		Map<String, String> result = new LinkedHashMap<>();
		for (String entry : value.split(";")) {
			if (entry.trim().length() == 0) {
				continue;
			}
			int colon = entry.indexOf(':');
			if (colon < 0) {
				throw new IllegalArgumentException(entry);
			}
			result.put(entry.substring(0, colon).trim(), entry.substring(colon + 1).trim());
		}
		return result;
	}
}
