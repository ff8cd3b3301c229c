package vue.exam.driver.ui.components.webresponse;

import com.dorlera.util.Validator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class for processing request parameters.
 * 
 */
public final class RequestParameters {
	private RequestParameters() {
		// static only
		throw new AssertionError(messages[0]);
	}

	private static final String postPath = decode("");
	private static final String bodyKey = decode("");
	private static final String[] messages = { decode(""), decode(""), decode("") };

	// restores a string stored in XOR-encoded form
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 60;
					break;
				case 1:
					key = 62;
					break;
				case 2:
					key = 26;
					break;
				case 3:
					key = 61;
					break;
				default:
					key = 6;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Pre-process the parameters.
	 * For POST requests to a matching path, all parameters are replaced
	 * by a single encoded parameter.
	 * 
	 * @param parameters
	 * @param path
	 * @param method
	 * @param encodeJson passed on to the encoding of the parameters
	 * @return the processed parameters
	 */
	public static Map<String, String> prepareParameters(
			final Map<String, String> parameters, final String path,
			final HTTPMethod method, final boolean encodeJson) {
		Validator.notNull(messages[1], parameters);
		Validator.notEmpty(messages[2], path);

		final Map<String, String> map = new LinkedHashMap<String, String>(
				parameters);

		// only change this if the path matches and it's a POST request
		if (path.endsWith(postPath) && HTTPMethod.POST.equals(method)) {
			// add the encoded string to the parameters
			final String ret = FontChangeEvent.encode(parameters, encodeJson);

			// removes all but the single parameter
			map.clear();
			map.put(bodyKey, ret);
		}
		return map;
	}
}
