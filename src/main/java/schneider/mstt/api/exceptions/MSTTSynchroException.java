/*
 * Checked exception carrying a message and, optionally, an underlying cause.
 */
package schneider.mstt.api.exceptions;

public class MSTTSynchroException extends Exception
{
    private static final long serialVersionUID = -2531334321175565123L;

    /**
     * The root cause is chained, so getCause returns it and stack traces show it.
     */
    public MSTTSynchroException(final String message, final Throwable rootCause)
    {
        super(message, rootCause);
    }

    public MSTTSynchroException(final String message)
    {
        super(message);
    }
}
