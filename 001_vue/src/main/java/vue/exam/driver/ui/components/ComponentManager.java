/*
 * Pools PageComponent instances per content type name. acquire finds or lazily creates the pool
 * for a node's type, takes a component from it and configures it with the node, and release sends
 * a component back to the pool recorded for its class. The public methods are synchronized on the
 * manager and share the two maps, while the pools themselves do no locking. Once dispose has run,
 * acquire, release and a second dispose throw IllegalStateException.
 */
package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;

import vue.exam.core.content.ContentNode;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.core.resource.LanguageCodeFactory;

public final class ComponentManager implements ComponentProvider {
	/**
	 * Filled on each acquire so that release can map a component back to its pool; if two type
	 * names produce the same class, the most recent acquire wins.
	 */
	private final Map<Class<? extends PageComponent>, String> componentNames = new HashMap<Class<? extends PageComponent>, String>(10);
	private final Map<String, ComponentPool> pools = new HashMap<String, ComponentPool>(10);
	private final SecondaryBeanFactory beanFactory;
	private boolean disposed;
	private final LanguageCodeFactory languageCodeFactory;
	private static final Integer defaultIndex;

	// Maximum number of idle components kept in each pool.
	static {
		// Passed as maxPoolSize to every pool, so at most one idle component per type is kept for
		// reuse.
		Integer poolSize = 1;

		defaultIndex = poolSize;
	}

	public ComponentManager(SecondaryBeanFactory beanFactory,
			LanguageCodeFactory languageCodeFactory) {
		Validator.notNull(strings[2], beanFactory);
		Validator.notNull(strings[1], languageCodeFactory);

		this.beanFactory = beanFactory;
		this.languageCodeFactory = languageCodeFactory;
	}

	@Override
	public synchronized PageComponent acquire(ContentNode contentNode) {
		Validator.notNull(strings[7], contentNode);
		if (disposed) {
			throw new IllegalStateException(strings[0]);
		}
		String typeName = contentNode.getType().toString();
		ComponentPool pool = pools.get(typeName);
		try {
			if (pool == null) {
				pool = new ComponentPool(typeName, defaultIndex, beanFactory, languageCodeFactory, null);
				pools.put(typeName, pool);
			}
			// An exception from creating, taking or configuring a component is wrapped in a
			// RuntimeException naming the type, and that component is not handed back to the pool.
			PageComponent component = pool.acquire();
			componentNames.put(component.getClass(), typeName);
			component.configure(contentNode);
			return component;
		} catch (Exception e) {
			throw new RuntimeException(strings[6] + typeName + strings[8], e);
		}
	}

	@Override
	public synchronized void dispose() {
		if (disposed) {
			throw new IllegalStateException(strings[0]);
		}
		// Only idle components are released here; components still held by callers are left alone.
		for (ComponentPool pool : pools.values()) {
			pool.releaseAll();
		}
		pools.clear();
		disposed = true;
	}

	@Override
	public synchronized void release(PageComponent pageComponent) {
		Validator.notNull(strings[5], pageComponent);
		if (disposed) {
			throw new IllegalStateException(strings[0]);
		}
		String typeName = componentNames.get(pageComponent.getClass());
		if (typeName == null) {
			throw new IllegalStateException(strings[3] + pageComponent.getClass().getName());
		}
		ComponentPool pool = pools.get(typeName);
		if (pool == null) {
			throw new IllegalStateException(strings[4] + typeName);
		}
		else {
			pool.release(pageComponent);
		}
	}
	/**
	 * Texts used by the checks and exceptions above, built once in the static block below: each
	 * pass XORs the current literal's chars with a key that cycles on i % 5 and stores the result
	 * at the next index, and the last pass sets s to null to end the loop.
	 */
	private static final String[] strings;
	static {
		String[] values = new String[9];
		String s = "";
		int offset = -1;
		do {
			s = s.intern();
			char[] chars = s.toCharArray();
			int n = chars.length;
			for (int i = 0; n > i; i++) {
				char c = chars[i];
				char d;
				switch(i % 5) {
				default:
					d = 'd';
					break;
				case 0:
					d = 'P';
					break;
				case 1:
					d = 'D';
					break;
				case 2:
					d = 'S';
					break;
				case 3:
					d = ']';
					break;
				}
				chars[i] = (char)(c ^ d);
			}
			s = new String(chars);
			switch (offset) {
			default:
				s = s.intern();
				values[0] = s;
				s =
"";
offset = 0; break;
			case 0:
				s = s.intern();
				values[1] = s;
				s =
"";
offset = 1; break;
			case 1:
				s = s.intern();
				values[2] = s;
				s =
"";
offset = 2; break;
			case 2:
				s = s.intern();
				values[3] = s;
				s =
"";
offset = 3; break;
			case 3:
				s = s.intern();
				values[4] = s;
				s =
"";
offset = 4; break;
			case 4:
				s = s.intern();
				values[5] = s;
				s =
"";
offset = 5; break;
			case 5:
				s = s.intern();
				values[6] = s;
				s =
"";
offset = 6; break;
			case 6:
				s = s.intern();
				values[7] = s;
				s =
"";
offset = 7; break;
			case 7:
				s = s.intern();
				values[8] = s;
				s = null;
				offset = 8;
			case 8:
			}
		} while (s != null);
		strings = values;
	}
}
