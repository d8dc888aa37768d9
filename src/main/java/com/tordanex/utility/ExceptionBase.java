package com.tordanex.utility;

/**
 * The unchecked exception of the TORDANEX framework.
 * 
 */
public class ExceptionBase extends RuntimeException {

    public ExceptionBase(final String message) {
        super(message);
    }

    public ExceptionBase(final String message, final Throwable cause) {
        super(message, cause);
    }
}
