/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: a native memory buffer, held here as a Java int. */
package com.obtenex.comjni;

public class NativeMemory {

    private int buffer;

    public void initializeBuffer(final int value) {
        this.buffer = value;
    }

    public int getBuffer() {
        return this.buffer;
    }
}
