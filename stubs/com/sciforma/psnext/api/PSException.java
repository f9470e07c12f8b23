/*
 * Stand-in for the PSNext client API (stubs/): not the real library. Failure of a call to the server.
 */
package com.sciforma.psnext.api;

public class PSException extends Exception {
    private static final long serialVersionUID = 1L;

    public PSException(String message) {
        super(message);
    }

    public PSException(String message, Throwable cause) {
        super(message, cause);
    }
}
