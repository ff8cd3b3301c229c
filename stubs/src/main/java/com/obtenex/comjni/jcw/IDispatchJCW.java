/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: Java wrapper of an IDispatch pointer. Without a COM object every vtable call fails with a ComJniException. */
package com.obtenex.comjni.jcw;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.IUnknown;
import com.obtenex.comjni.Variant;
import com.obtenex.util.Guid;

public class IDispatchJCW extends IUnknownJCW implements IDispatch {

    protected IDispatchJCW(final int comPtr, final boolean addRef) {
        super(comPtr, addRef);
    }

    protected IDispatchJCW(final int comPtr, final Guid iid) throws ComJniException {
        this(comPtr, iid, true);
    }

    protected IDispatchJCW(final IUnknown unknown, final Guid iid) throws ComJniException {
        this(unknown instanceof IUnknownJCW ? ((IUnknownJCW) unknown).getComPtr() : 0, iid, true);
    }

    protected IDispatchJCW(final int comPtr, final Guid iid, final boolean addRef) throws ComJniException {
        super(comPtr, addRef);
    }

    /** Calls the method at the given vtable byte offset of the interface; there is no COM object to call. */
    protected void vtblCall(final int offset, final Variant[] params, final Guid interfaceId) throws ComJniException {
        throw new ComJniException("No COM object: cannot call offset " + offset + " of interface " + interfaceId
                + " (pointer " + getComPtr() + ')', ComJniException.E_POINTER);
    }
}
