package vue.core.content.serialize;

import vue.core.content.ContentNode;

/**
 * A simple interface used to de-serialize / serialize a {@link ContentNode}.
 *
 */
public interface ContentNodeSerialization
{

    /**
     * Parses XML text into a node tree. serialize does the reverse.
     */
    public ContentNode deserialize(String xml);

    public String serialize(ContentNode node);
}
