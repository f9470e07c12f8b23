/*
 * Stand-in for the PSNext client API (stubs/): not the real library. The server cannot be reached.
 */
package com.sciforma.psnext.util;

import java.io.IOException;

public class HttpIOException extends IOException {
    private static final long serialVersionUID = 1L;

    public HttpIOException(String message) {
        super(message);
    }
}
