/*
 * Stand-in for the psconnect library (stubs/): not the real library. An unchecked technical failure.
 */
package fr.sciforma.psconnect.service.exception;

public class TechnicalException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public TechnicalException(Throwable cause, String message) {
        super(message, cause);
    }
}
