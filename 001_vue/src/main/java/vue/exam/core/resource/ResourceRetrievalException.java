package vue.exam.core.resource;

/**
 * Thrown when an object named in the resources cannot be made.
 */
public class ResourceRetrievalException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * @param message the message
     */
    public ResourceRetrievalException(String message) {
        super(message);
    }

    /**
     * @param message the message
     * @param cause the cause
     */
    public ResourceRetrievalException(String message, Throwable cause) {
        super(message, cause);
    }
}
