/*
 * Routes incoming responses to registered listeners by identifier. A response goes to every
 * listener whose getIdentifier equals the response ident, in registration order, so zero, one or
 * several listeners may receive it. Routing, adding and removing all synchronize on this object,
 * which guards the listener list.
 */
package vue.exam.driver.ui.components;

import com.dorlera.exam.module.ui.ResponseComponentListener;
import com.dorlera.exam.module.ui.ResponseDescriptor;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import vue.exam.core.module.services.ComponentStateService;

public class ResponseRoutingComponent extends ExamComponentBase implements ResponseComponentListener {
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

	private static final Logger log = Logger.getLogger(ResponseRoutingComponent.class);

	private final List<ResponseListener> listeners = new ArrayList<>();

    public ResponseRoutingComponent(final ComponentStateService componentService, final String ident) {
		super(componentService, ident);
	}

	/**
	 * Listeners run while the lock is held, so another thread adding or removing a listener waits
	 * until routing ends.
	 */
	public synchronized void responseChanged(final ResponseDescriptor response) {
		// A null response is only logged and dropped, while a null or empty ident is rejected with
		// an exception.
		if (response == null) {
			log.warn(STRINGS[1]);
			return;
		}

		if ((response.getIdent() == null) || response.getIdent().isEmpty()) {
			throw new IllegalArgumentException(STRINGS[2]);
		}

		for (final ResponseListener listener : listeners) {
			if (response.getIdent().equals(listener.getIdentifier())) {
				log.debug(String.format(STRINGS[3], response.getValue(), response.getIdent()));
				listener.handleResponse(response);
			}
		}
	}

	public synchronized void addListener(ResponseListener l) {
        Validator.notNull(STRINGS[0], l);
		// Duplicates are allowed, so a listener added twice handles each matching response twice;
		// remove drops one occurrence.
		listeners.add(l);
	}

	public synchronized void removeListener(ResponseListener l) {
        Validator.notNull(STRINGS[0], l);
		listeners.remove(l);
	}
	
	// Strings are stored XOR-masked.
	private static String decode(String text) {
		// Same repeating five-key XOR scheme with its own keys; for example index 8 gives 8 % 5 =
		// 3, key 8.
		char[] chars = text.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
				case 0:
					key = 83;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 15;
					break;
				case 3:
					key = 8;
					break;
				default:
					key = 37;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}
}
