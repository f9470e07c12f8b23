/*
 * Stand-in for the PSNext client API (stubs/): not the real library. The session is no longer logged in.
 */
package com.sciforma.psnext.api;

public class SessionTimeoutException extends PSException {
    private static final long serialVersionUID = 1L;

    public SessionTimeoutException(String message) {
        super(message);
    }
}
