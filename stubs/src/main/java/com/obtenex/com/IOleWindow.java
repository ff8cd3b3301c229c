/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: the OLE IOleWindow interface wrapper. */
package com.obtenex.com;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.IUnknown;
import com.obtenex.comjni.NativeMemory;

public interface IOleWindow extends IUnknown {

    /** Writes the window handle into the buffer. */
    void getWindow(NativeMemory handle) throws ComJniException;
}
