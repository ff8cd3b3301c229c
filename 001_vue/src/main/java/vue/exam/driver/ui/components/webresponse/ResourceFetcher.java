package vue.exam.driver.ui.components.webresponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import vue.exam.core.util.IoUtil;

/**
 * Fetches a resource of a web response page, given relative to the page's base URI, as a stream or as text.
 *
 * @param <T> <code>InputStream</code> or <code>String</code>.
 */
public final class ResourceFetcher<T> {

	private final String resourceUri;

	private final String baseUri;

	private final String requestMethod;

	private final Class<T> type;

	/**
	 * @param resourceUri the resource, absolute or relative to the base.
	 * @param baseUri the page's base URI.
	 * @param requestMethod the HTTP method used for an HTTP resource.
	 * @param type the result type.
	 */
	public ResourceFetcher(final String resourceUri, final String baseUri, final String requestMethod, final Class<T> type) {
		this.resourceUri = resourceUri;
		this.baseUri = baseUri;
		this.requestMethod = requestMethod;
		this.type = type;
	}

	/**
	 * @return the resource, or null if the server has none (a status of 400 or more).
	 * @throws IOException if the resource can't be read.
	 */
	public T fetch() throws IOException {
		final URI uri = baseUri == null ? URI.create(resourceUri) : URI.create(baseUri).resolve(resourceUri);
		final URLConnection connection = uri.toURL().openConnection();
		if (connection instanceof HttpURLConnection) {
			final HttpURLConnection http = (HttpURLConnection) connection;
			http.setRequestMethod(requestMethod);
			if (http.getResponseCode() >= 400) {
				http.disconnect();
				return null;
			}
		}
		final InputStream in = connection.getInputStream();
		if (type.isAssignableFrom(InputStream.class)) {
			return type.cast(in);
		}
		try {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			IoUtil.copyStream(in, out);
			return type.cast(new String(out.toByteArray(), StandardCharsets.UTF_8));
		} finally {
			in.close();
		}
	}
}
