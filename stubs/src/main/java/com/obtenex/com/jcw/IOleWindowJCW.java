/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: Java wrapper of an IOleWindow pointer. Without a COM object its calls fail with a ComJniException. */
package com.obtenex.com.jcw;

import com.obtenex.com.IOleWindow;
import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.NativeMemory;
import com.obtenex.comjni.jcw.IUnknownJCW;

public class IOleWindowJCW extends IUnknownJCW implements IOleWindow {

    protected IOleWindowJCW(final int comPtr) {
        super(comPtr, true);
    }

    /** Wraps a COM pointer; 0 gives null. */
    public static IOleWindow getIOleWindowFromComPtr(final int comPtr) throws ComJniException {
        return comPtr == 0 ? null : new IOleWindowJCW(comPtr);
    }

    @Override
    public void getWindow(final NativeMemory handle) throws ComJniException {
        throw new ComJniException("No COM object: cannot get the window of pointer " + getComPtr(), ComJniException.E_POINTER);
    }
}
