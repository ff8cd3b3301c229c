/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: loading of the bridge's native library, which this machine lacks. */
package com.obtenex.comjni;

public final class Dll {

    private Dll() {
    }

    /** The native library is never loaded here. */
    public static boolean isLoaded() {
        return false;
    }

    /** Would load the native library under the given runtime key; the library is not there. */
    public static void runRoyaltyFree(final int key) {
        throw new UnsatisfiedLinkError("The native COM bridge library is not available");
    }
}
