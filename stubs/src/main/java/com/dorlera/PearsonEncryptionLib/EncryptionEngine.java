/* Stand-in for the encryption engine's COM wrapper (com.dorlera.PearsonEncryptionLib), outside code that no registry serves: the native encryption engine behind it is a host program this machine lacks, so creating one fails with a ComJniException, as the COM runtime does for a class that is not registered. */
package com.dorlera.PearsonEncryptionLib;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.IDispatch;

public class EncryptionEngine implements IDispatch {

    public EncryptionEngine() throws ComJniException {
        throw new ComJniException("No COM runtime: the encryption engine is not registered", ComJniException.REGDB_E_CLASSNOTREG);
    }

    public void setPassword(final String password) throws ComJniException {
        throw new ComJniException("No encryption engine", ComJniException.E_POINTER);
    }

    public void encrypt(final String inFileName, final String outFileName, final String key, final int mode) throws ComJniException {
        throw new ComJniException("No encryption engine", ComJniException.E_POINTER);
    }

    @Override
    public void release() {
    }
}
