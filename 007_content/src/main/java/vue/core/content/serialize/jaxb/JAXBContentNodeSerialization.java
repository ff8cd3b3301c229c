package vue.core.content.serialize.jaxb;

import vue.core.content.ContentNode;
import vue.core.content.NodeType;
import vue.core.content.serialize.ContentNodeSerialization;

/**
 * Utility class to convert between typed content nodes and XML strings
 * via the JAXB serialization mechanism.
 *
 *
 */
public class JAXBContentNodeSerialization implements ContentNodeSerialization
{
    /**
     * Used only for reading, where ids in the XML are resolved against this class. Writing takes
     * the type from the node itself.
     */
    private final Class<? extends NodeType> nodeTypeClass;

    public JAXBContentNodeSerialization(Class<? extends NodeType> nodeTypeClass) {
        this.nodeTypeClass = nodeTypeClass;
    }

    public ContentNode deserialize(String source)
    {
        return ContentNodeIO.deserialize(source, nodeTypeClass);
    }

    public String serialize(ContentNode node)
    {
        return ContentNodeIO.serialize(node);
    }
}
