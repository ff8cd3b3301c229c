/*
 * Two overloads through which a plugin writes documentation for a node type or an attribute key
 * into a builder.
 */
package vue.core.content.document;

import com.dorlera.util.DOMBuilder;

import vue.core.content.AttributeKey;
import vue.core.content.NodeType;

public interface DocumenterPlugin
{
    void document(DOMBuilder builder, NodeType type);

    void document(DOMBuilder builder, AttributeKey key);
}
