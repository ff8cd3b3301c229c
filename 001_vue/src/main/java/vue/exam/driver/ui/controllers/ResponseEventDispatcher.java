/*
 * Holds a list of ResponseListener objects and delivers each ResponseEvent to them in the order
 * they were added. fire wraps a non-null response object in a ResponseEvent and passes it to
 * dispatch. Adding, removing and dispatching all lock the dispatcher, so other threads cannot
 * change the list during a dispatch. A listener that adds or removes listeners on this dispatcher
 * from inside onEvent changes the ArrayList while it is being iterated.
 */
package vue.exam.driver.ui.controllers;

import java.util.ArrayList;
import java.util.Collection;

public class ResponseEventDispatcher {

    /**
     * The contains check in addListener keeps each listener, by equals, in the list at most once.
     */
    private final Collection<ResponseListener> listeners=new ArrayList<ResponseListener>();
    // Message texts are kept encoded and decoded when the class is loaded.
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        return new String(chars).intern();
    }

    /**
     * Null and already registered listeners are rejected with IllegalArgumentException.
     */
    public synchronized void addListener(ResponseListener aListener) {
        if(aListener==null) {
            throw new IllegalArgumentException(STRINGS[3]);
        }
        if(listeners.contains(aListener)) {
            throw new IllegalArgumentException(STRINGS[4]);
        }
        listeners.add(aListener);
    }

    /**
     * Not locked itself; the lock is taken in dispatch.
     */
    public void fire(Object response) {
        if(response==null) {
            throw new IllegalArgumentException(STRINGS[1]);
        }
        dispatch(new ResponseEvent(response));
    }

    public synchronized void dispatch(ResponseEvent evt) {
        if(evt==null) {
            throw new IllegalArgumentException(STRINGS[0]);
        }
        for (ResponseListener listener : listeners) {
            listener.onEvent(evt);
        }
    }

    /**
     * Removing a null or unregistered listener throws IllegalArgumentException rather than being
     * ignored.
     */
    public synchronized void removeListener(ResponseListener aListener) {
        if(aListener==null) {
            throw new IllegalArgumentException(STRINGS[3]);
        }
        if(!listeners.contains(aListener)) {
            throw new IllegalArgumentException(STRINGS[2]);
        }
        listeners.remove(aListener);
    }
}
