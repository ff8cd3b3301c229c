/* Stand-in for the native mouse hook (com.dorlera.interceptor), outside code that no registry serves: the hook that swallows mouse presses in a native window (the Flash player's) is native code; this records the prohibitions and nothing applies them. */
package com.dorlera.interceptor;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps, per native window, the mouse presses to let through and those to swallow. The hook that would apply them to the
 * window's messages is native code that this build does not have: only a window handle that is not 0 names a window, and the
 * prohibitions are only recorded.
 */
public final class Interceptor {

    private static final Map<Integer, Set<MouseEventDescriptor>> ALLOWED = new HashMap<Integer, Set<MouseEventDescriptor>>();

    private static final Map<Integer, Set<MouseEventDescriptor>> PROHIBITED = new HashMap<Integer, Set<MouseEventDescriptor>>();

    private Interceptor() {
    }

    /**
     * @param allowed mouse presses always let through.
     * @param prohibited mouse presses swallowed.
     * @param windowHandle the native window.
     * @throws IllegalArgumentException if the handle names no window.
     */
    public static synchronized void registerProhibitedEvents(final Set<MouseEventDescriptor> allowed,
            final Set<MouseEventDescriptor> prohibited, final int windowHandle) {
        checkWindow(windowHandle);
        ALLOWED.put(windowHandle, Collections.unmodifiableSet(new HashSet<MouseEventDescriptor>(allowed)));
        PROHIBITED.put(windowHandle, Collections.unmodifiableSet(new HashSet<MouseEventDescriptor>(prohibited)));
    }

    /**
     * Lets all mouse presses through to the window again.
     *
     * @throws IllegalArgumentException if the handle names no window.
     */
    public static synchronized void liftAllEventProhibitions(final int windowHandle) {
        checkWindow(windowHandle);
        ALLOWED.remove(windowHandle);
        PROHIBITED.remove(windowHandle);
    }

    private static void checkWindow(final int windowHandle) {
        if (windowHandle == 0) {
            throw new IllegalArgumentException("No native window");
        }
    }
}
