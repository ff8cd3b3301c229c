package com.dorlera.xfile;

import java.io.IOException;

/**
 * Thrown when an exchange file cannot be read or written, or holds data that breaks its format.
 */
public class ExchangeFileException extends IOException {

static final long serialVersionUID = 1L;

public ExchangeFileException(String message) {
    super(message);
}

public ExchangeFileException(String message, Throwable cause) {
    super(message, cause);
}

}
