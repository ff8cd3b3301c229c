/*
 * Keeps a list of InputListener objects and delivers each InputEvent to all of them in
 * registration order. Adding, removing and delivering all synchronize on the dispatcher, so
 * another thread that adds or removes a listener during a delivery waits until that delivery ends.
 * dispatch is not synchronized itself; it only wraps its arguments into an event and calls
 * fireEvent.
 */
package vue.exam.driver.ui.components;

import java.util.ArrayList;
import java.util.Collection;

import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;
import vue.exam.driver.ui.inputs.InputListener;

public class InputEventDispatcher {

    /**
     * Holds no duplicates and no nulls: addListener rejects both, checking duplicates with equals
     * through contains.
     */
    private final Collection<InputListener> listeners = new ArrayList<InputListener>();

    public synchronized void addListener( InputListener listener )
    {
        if (listener == null) {
            throw new IllegalArgumentException(strings[ 1 ]);
        }
        if ( listeners.contains(listener) ) {
            throw new IllegalArgumentException(strings[ 0 ]);
        }
        listeners.add(listener);
    }

    public void dispatch(Object object, InputDescriptor descriptor) {
        if ( object == null ) {
            throw new IllegalArgumentException(strings[ 4 ]);
        }
        // descriptor is not checked here and reaches the event exactly as given.
        fireEvent(new InputEvent(object, descriptor));
    }

    public synchronized void fireEvent( InputEvent event )
    {
        if ( event == null ) {
            throw new IllegalArgumentException(strings[ 2 ]);
        }
        for (InputListener listener : listeners)
        {
            // Listeners run on the caller's thread while the lock is held. An exception from one
            // listener stops delivery to the listeners after it.
            listener.processEvent(event);
        }
    }

    public synchronized void removeListener( InputListener listener )
    {
        if ( listener == null ) {
            throw new IllegalArgumentException(strings[ 1 ]);
        }
        if ( !listeners.contains(listener) ) {
            throw new IllegalArgumentException(strings[ 3 ]);
        }
        // remove drops the first element equal to the listener, which is the only one because
        // duplicates are refused.
        listeners.remove(listener);
    }

    private static final String[] strings;
    
    static
    {
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    // XOR-decodes an obfuscated string constant
    private static String decode( String s )
    {
        char[] chars = s.toCharArray();
        for( int i = 0; i < chars.length; i++ )
        {
            int key;
            switch( i % 5 )
            {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[ i ] = (char)(chars[ i ] ^ key);
        }
        return new String(chars).intern();
    }
}
