/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: the checked exception its COM calls throw. */
package com.obtenex.comjni;

public class ComJniException extends Exception {

    private static final long serialVersionUID = 1L;

    /** HRESULT that no class is registered under the CLSID. */
    public static final int REGDB_E_CLASSNOTREG = 0x80040154;
    /** HRESULT of a call through a null interface pointer. */
    public static final int E_POINTER = 0x80004003;
    /** HRESULT of an unspecified failure. */
    public static final int E_FAIL = 0x80004005;

    /** The HRESULT of the failed call. */
    public final int ErrorCode;

    public ComJniException(final String message, final int errorCode) {
        super(message + String.format(" (HRESULT 0x%08X)", errorCode));
        this.ErrorCode = errorCode;
    }
}
