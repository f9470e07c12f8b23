/*
 * Stand-in for the psconnect library (stubs/): not the real library. A checked business failure.
 */
package fr.sciforma.psconnect.service.exception;

public class BusinessException extends Exception {
    private static final long serialVersionUID = 1L;
}
