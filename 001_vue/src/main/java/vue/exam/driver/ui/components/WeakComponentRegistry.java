/*
 * Registry keyed by the name of the PAGE node attached to each ContentComponent, holding
 * components only through weak references so the registry does not keep them reachable.
 * findComponent resolves a page name to the live component and returns one of its page components
 * by index. Registering under a name already in use replaces the earlier entry, and unregister
 * removes whatever is stored under the component's page name.
 */
package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

public final class WeakComponentRegistry implements ComponentRegistry{
	private static final Logger logger = Logger.getLogger(WeakComponentRegistry.class);
	private final Map<String, WeakReference<ContentComponent>> cache = new HashMap<String, WeakReference<ContentComponent>>();

	@Override
	public void register(ContentComponent component) {
		Validator.notNull(strings[2], component);
		// The page name is computed twice, here and for the log line, and either call throws
		// IllegalArgumentException when the node has no PAGE attribute.
		cache.put(getPageName(component), new WeakReference<ContentComponent>(component));
		logger.debug(String.format(strings[7], getPageName(component), getClass().getSimpleName()));
	}

	@Override
	public PageComponent findComponent(String pageName, int componentIndex) throws IllegalArgumentException{
		Validator.notEmpty(strings[5], pageName);
		Validator.notNegative(strings[4], componentIndex);
		PageComponent component = null;
		WeakReference<ContentComponent> ref = cache.get(pageName);
		// A missing entry and a collected referent are treated alike and lead to null.
		ContentComponent contentComponent = ref != null ? ref.get() : null;
		
		if(contentComponent != null){
			PageComponent[] components = contentComponent.getPages();
			if(components.length == 0){
				return null;
			}
			// Example: with three pages, index 2 returns the third page, and index 3 throws with
			// the index, the page name and the count.
			if(componentIndex >= components.length){
				throw new IllegalArgumentException(String.format(strings[3], componentIndex, pageName, components.length));
			}
			component = components[componentIndex];
		}
		return component;
	}

	private static String getPageName(ContentComponent component){
		Validator.notNull(strings[2], component);
		ContentNode pageNode = (ContentNode)component.getNode().getAttribute(AttributeKey.PAGE);
		
		if(pageNode == null){
			throw new IllegalArgumentException(strings[1]);
		}
		
		String name = pageNode.getName();
		
		// A null name is only logged; HashMap accepts a null key, so all components of unnamed
		// pages share one entry.
		if(name == null){
			logger.debug(String.format(strings[0], 
			component.getName(), WeakComponentRegistry.class.getName()));
		}
		
		return name;
	}

	@Override
	public void unregister(ContentComponent component) {
		cache.remove(getPageName(component));
		logger.debug(String.format(strings[6], getPageName(component), getClass()
				.getSimpleName()));
	}

	/**
	 * Log and validation texts used above, built in the static block below in the same manner as
	 * in ComponentManager: each literal is XORed with a key that cycles on i % 5 and is stored at
	 * the next index.
	 */
	private static final String[] strings;
	static {
		String[] values = new String[8];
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
					d = '\031';
					break;
				case 0:
					d = 'x';
					break;
				case 1:
					d = ',';
					break;
				case 2:
					d = '\"';
					break;
				case 3:
					d = 'o';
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
				s = null;
				offset = 7;
			case 7:
			}
		} while (s != null);
		strings = values;
	}
}
