/*
 * Bridges a native library that watches operating-system windows by numeric id and reports title
 * changes and closures to ApplicationHandle listeners. Registering a listener asks the native side
 * to listen to its window. The first successful listen while the listening flag is clear starts a
 * thread running a WindowPollingTask. Listeners are grouped per window id in a synchronized map,
 * and registration and removal also hold a shared lock. Removing the last listener of a window
 * stops native listening for it. dispatchTitle and clearListeners deliver a window's events to its
 * listeners. The library is loaded and its module initialized in a static block, so the class is
 * unusable if loading fails.
 */
package vue.exam.driver.control.providers.appstore;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

public class NativeWindowMonitor {

    
    /**
     * Holds only static members, so no instances are created.
     */
    private NativeWindowMonitor() { /* none */ }

     public static void registerListener(final ApplicationHandle listener) {

         Validator.notNull(messages[0], listener);

         final int windowId = listener.getWindowId();

         // Window ids must be positive. Zero or a negative id throws IllegalArgumentException
         // before any state changes.
         if(windowId <= 0) {
             throw new IllegalArgumentException(String.format(messages[3], windowId));
         }

         // Holding the lock makes the get-or-create of the per-window set and the add happen
         // together, so two registrations for one window share one set.
         synchronized (lock) {
             Set<ApplicationHandle> ofWindow = listenersByWindow.get(windowId);

             if(ofWindow == null) {
                 ofWindow = new CopyOnWriteArraySet<ApplicationHandle>();
                 listenersByWindow.put(windowId, ofWindow);
             }

             // A listener already registered is ignored. Native listening is requested for every
             // newly added listener, including second and later ones on the same window, and its
             // result is discarded here.
             if(ofWindow.contains(listener) == false) {

                 ofWindow.add(listener);
                 startListening(listener.getWindowId());
             }
         }
    }
    
    private static boolean startListening(final int windowId) {

        // A nonzero native result means success.
        final boolean result = (listen_to(windowId) != 0);

        // Runs under the lock taken in registerListener, so this check and set do not race with
        // another registration. After the flag is reset, the next successful listen starts a new
        // polling thread.
        if(result && (listening.get() == false)) {
            listening.getAndSet(true);
            startPolling();
        }

        return result;
    }


    private static Set<ApplicationHandle> listenersFor(final int windowId) {
        
        final Set<ApplicationHandle> listeners = listenersByWindow.get(windowId);
        
        // An unknown window gets the shared empty immutable set, so callers can iterate or remove
        // without null checks.
        return (listeners == null)
               ? NativeWindowMonitor.listeners
               : listeners;
    }

    private static void initialize() {
        NativeWindowMonitor.init_module();
    }

    private static native void init_module();

    public static void logInfo(final String message) {
        LOGGER.info(message);
    }
    
    public static void logDebug(final String message) {
        LOGGER.debug(message);

    }

    public static void logError(final String message) {
        LOGGER.error(message);

    }
    
    private static native int listen_to(int windowId);
    
    private static void startPolling() {
        new Thread(new WindowPollingTask()).start();
    }
    
    static native void poll_windows();

    public static boolean unregisterListener(final ApplicationHandle listener) {

        Validator.notNull(NativeWindowMonitor.messages[0], listener);

        synchronized (lock) {
            final Set<ApplicationHandle> listeners = listenersFor(listener.getWindowId());

            // The result is true only if the listener was present and, when it was the last one,
            // the native stop also succeeded. For a window with no set, remove returns false,
            // stopListening still runs, and the result stays false.
            boolean result = listeners.remove(listener);

            if(listeners.isEmpty()) {
                listenersByWindow.remove(listener.getWindowId());
                result &= stopListening(listener.getWindowId());
            }

            return result;
        }
    }

    private static boolean stopListening(final int windowId) {

        final boolean result = (stop_listening_to(windowId) != 0);

        LOGGER.info(NativeWindowMonitor.messages[1] + String.valueOf(result));

        // The polling flag is cleared only when the native stop succeeds and no window still has
        // listeners.
        if(result && listenersByWindow.isEmpty() && (listening.get() == true)) {

            listening.set(false);
            LOGGER.info(NativeWindowMonitor.messages[2]);
        }

        return result;
    }

    private static native int stop_listening_to(int windowId);


    protected static void dispatchTitle(final int windowId, final String title) {
        
        Validator.notNull(messages[4], title);
        
        // The per-window set is a CopyOnWriteArraySet, so iteration works on a snapshot and a
        // listener may unregister inside its callback without ConcurrentModificationException.
        final Set<ApplicationHandle> listeners = listenersFor(windowId);
        
        for(final ApplicationHandle listener : listeners) {
            listener.onTitleChanged(title);
        }
    }

    protected static void clearListeners(final int windowId) {

        // Every listener of the window is told it closed. The entry is then dropped without
        // calling stop_listening_to.
        for (final Iterator<ApplicationHandle> it = listenersFor(windowId).iterator(); it.hasNext();) {
            it.next().onWindowClosed();
        }

        listenersByWindow.remove(windowId);

        // Emptying the last window resets the flag, so a later registration starts polling again.
        if (listenersByWindow.isEmpty()) {
            listening.set(false);
        }
    }

    // First decoding step: a one-character string gets an extra XOR on that character.
    private static char[] decryptChars(final String encoded) {
        final char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x32);
        }
        return chars;
    }

    // Second decoding step: XOR with a repeating five-value key.
    private static String decryptString(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Message texts for the validation checks and log lines, decoded when the class loads.
     */
    private static final String[] messages = {
        decryptString(decryptChars("")),
        decryptString(decryptChars("")),
        decryptString(decryptChars("")),
        decryptString(decryptChars("")),
        decryptString(decryptChars(""))
    };

    static final Logger LOGGER = Logger.getLogger(NativeWindowMonitor.class);

    private static final Set<ApplicationHandle> listeners = Collections.emptySet();
    /**
     * Maps each window id to its listener set, with an initial capacity of 10.
     */
    private static final Map<Integer, Set<ApplicationHandle>> listenersByWindow = Collections.synchronizedMap(new HashMap<Integer, Set<ApplicationHandle>>(10));



    /**
     * Guards registerListener and unregisterListener.
     */
    private static final Object lock = new Object();
    
    /**
     * True from the start of a polling thread until the flag is reset by stopListening or
     * clearListeners.
     */
    static final AtomicBoolean listening = new AtomicBoolean(false);

    static {
        
        // The library must load before initialize calls the native init_module. Both run once,
        // when the class initializes.
        System.loadLibrary(decryptString(decryptChars("")));
        
        NativeWindowMonitor.initialize();
    }

}
