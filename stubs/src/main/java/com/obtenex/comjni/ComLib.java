/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: COM library calls. There is no COM runtime here, so no class can be created. */
package com.obtenex.comjni;

import com.obtenex.util.Guid;

public final class ComLib {

    private ComLib() {
    }

    public static int coCreateInstance(final Guid clsid, final Guid iid) throws ComJniException {
        throw new ComJniException("No COM runtime: class " + clsid + " (interface " + iid + ") is not registered", ComJniException.REGDB_E_CLASSNOTREG);
    }

    public static int coCreateInstance(final Guid clsid, final Guid iid, final short context) throws ComJniException {
        return coCreateInstance(clsid, iid);
    }
}
