/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: Java wrapper of a COM interface pointer. No COM object lives behind a pointer here. */
package com.obtenex.comjni.jcw;

import com.obtenex.comjni.IUnknown;

public class IUnknownJCW implements IUnknown {

    private int comPtr;

    protected IUnknownJCW(final int comPtr, final boolean addRef) {
        this.comPtr = comPtr;
    }

    /** Wraps a COM pointer; 0 gives null. */
    public static IUnknown getIUnknownFromComPtr(final int comPtr, final boolean addRef) {
        return comPtr == 0 ? null : new IUnknownJCW(comPtr, addRef);
    }

    public int getComPtr() {
        return this.comPtr;
    }

    @Override
    public void release() {
        this.comPtr = 0;
    }
}
