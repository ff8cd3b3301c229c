/*
 * Holds one immutable rule violation: the node type, attribute key and message it concerns,
 * exposed through getters and joined by toString as "type - key - message".
 */
package vue.core.content.serialize;

import com.dorlera.util.Validator;

import vue.core.content.AttributeKey;
import vue.core.content.NodeType;

/**
 * A rule violation reported for a node type and attribute key.
 *
 *
 */
public class RuleFault
{
    private final AttributeKey key;
    private final String message;
    private final NodeType type;

    public RuleFault(NodeType type, AttributeKey key, String message)
    {
        // Only the message goes through Validator.notNull; type and key are stored unchecked, so
        // toString may show "null" for either.
        Validator.notNull("message", message);
        this.key = key;
        this.message = message;
        this.type = type;
    }

    public AttributeKey getKey()
    {
        return key;
    }

    public String getMessage()
    {
        return message;
    }


    public NodeType getType()
    {
        return type;
    }


    public String toString() {
        return type + " - " + key + " - " + message;
    }
}
