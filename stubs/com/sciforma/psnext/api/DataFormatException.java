/*
 * Stand-in for the PSNext client API (stubs/): not the real library. A field's text is not of the type asked.
 */
package com.sciforma.psnext.api;

public class DataFormatException extends PSException {
    private static final long serialVersionUID = 1L;

    public DataFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
