package vue.exam.core.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A map whose string keys match regardless of case: "Name", "NAME" and "name" are one key. Keys
 * are held in lower case, so keySet() lists them in lower case.
 *
 * @param <V> the type of the values.
 */
public class CaseInsensitiveMap<V> extends HashMap<String, V> {

	private static final long serialVersionUID = 1L;

	public CaseInsensitiveMap() {
		super();
	}

	public CaseInsensitiveMap(final int initialCapacity) {
		super(initialCapacity);
	}

	private static Object fold(final Object key) {
		return (key instanceof String) ? ((String) key).toLowerCase(Locale.ENGLISH) : key;
	}

	@Override
	public boolean containsKey(final Object key) {
		return super.containsKey(fold(key));
	}

	@Override
	public V get(final Object key) {
		return super.get(fold(key));
	}

	@Override
	public V put(final String key, final V value) {
		return super.put((String) fold(key), value);
	}

	@Override
	public void putAll(final Map<? extends String, ? extends V> map) {
		for (final Map.Entry<? extends String, ? extends V> entry : map.entrySet()) {
			this.put(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public V remove(final Object key) {
		return super.remove(fold(key));
	}
}
