package vue.exam.driver;

/**
 * Whether the delivery may use the system clipboard.
 * @see ClipboardSecurityManager
 */
public enum ClipboardPolicy {
    /** the system clipboard is used */
    SYSTEM,
    /** the system clipboard is kept from the delivery and cleared */
    PRIVATE
}
