/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: the checked exception its COM calls throw. */
package com.obtenex.comjni;

public class ComJniException extends Exception {

    private static final long serialVersionUID = 1L;

    public ComJniException(final String message) {
        super(message);
    }
}
