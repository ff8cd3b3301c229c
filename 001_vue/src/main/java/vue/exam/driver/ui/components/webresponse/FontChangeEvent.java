package vue.exam.driver.ui.components.webresponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Encodes the parameters of a posted web response as one request body: a JSON object of strings, or a URL encoded form.
 */
public final class FontChangeEvent {

	private FontChangeEvent() {
	}

	/**
	 * @param parameters names and values, in order.
	 * @param encodeJson whether to encode them as a JSON object rather than as a form.
	 * @return the request body.
	 */
	public static String encode(final Map<String, String> parameters, final boolean encodeJson) {
		final StringBuilder b = new StringBuilder();
		if (encodeJson) {
			b.append('{');
			for (Map.Entry<String, String> e : parameters.entrySet()) {
				if (b.length() > 1) {
					b.append(',');
				}
				appendJsonString(b, e.getKey());
				b.append(':');
				if (e.getValue() == null) {
					b.append("null");
				} else {
					appendJsonString(b, e.getValue());
				}
			}
			return b.append('}').toString();
		}
		try {
			for (Map.Entry<String, String> e : parameters.entrySet()) {
				if (b.length() > 0) {
					b.append('&');
				}
				b.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
				b.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (final UnsupportedEncodingException ex) {
			throw new IllegalStateException(ex);
		}
		return b.toString();
	}

	private static void appendJsonString(final StringBuilder b, final String s) {
		b.append('"');
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			switch (c) {
			case '"':
				b.append("\\\"");
				break;
			case '\\':
				b.append("\\\\");
				break;
			case '\n':
				b.append("\\n");
				break;
			case '\r':
				b.append("\\r");
				break;
			case '\t':
				b.append("\\t");
				break;
			default:
				if (c < 0x20) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
		}
		b.append('"');
	}
}
