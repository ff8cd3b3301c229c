package vue.core.content.serialize;

/**
 * Marker interface for attribute rules which wish to wrap their content in an element whose
 * element name is dictated by the content type and is not the “attribute” or “collection” elements.
 *
 *
 */
public interface WrappedElementAttributeRule {
    /**
     * Returns the element name used in place of attribute or collection.
     */
    String getWrapperElementName();
}
