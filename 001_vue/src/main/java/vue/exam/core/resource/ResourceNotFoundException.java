package vue.exam.core.resource;

/**
 * Thrown when a {@link ResourceContainer} has no resource of the name asked for.
 */
public class ResourceNotFoundException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * @param message the message
     * @param resourceGroup the group asked for
     * @param localName the name asked for
     */
    public ResourceNotFoundException(String message, String resourceGroup, String localName) {
        super(message + resourceGroup + '/' + localName);
    }
}
