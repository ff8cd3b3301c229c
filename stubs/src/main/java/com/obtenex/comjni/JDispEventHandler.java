/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: base of the COM event sinks. There are no COM connection points here, so advising fails. */
package com.obtenex.comjni;

import com.obtenex.util.Guid;

public abstract class JDispEventHandler {

    /** Called for each event the source fires, with the DISPID and the native argument block. */
    public abstract int invoke(int methId, int lcid, int pParams, int argCount, int[] nameList, int flags, int[] returnValue);

    public void advise(final IUnknown source, final Guid eventsIid) throws ComJniException {
        throw new ComJniException("No COM object: cannot connect to events " + eventsIid, ComJniException.E_POINTER);
    }

    public void unAdvise(final IUnknown source) throws ComJniException {
        throw new ComJniException("No COM object: no event connection to remove", ComJniException.E_POINTER);
    }
}
