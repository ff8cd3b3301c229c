package com.dorlera.xfile;

/**
 * Thrown when an exchange file cannot be read or written, or holds data that breaks its format.
 * It is unchecked, so a caller's catch of IOException does not take it.
 */
public class ExchangeFileException extends RuntimeException {

static final long serialVersionUID = 1L;

public ExchangeFileException(String message) {
    super(message);
}

}
