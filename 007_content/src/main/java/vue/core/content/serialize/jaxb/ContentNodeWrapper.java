/*
 * Mirrors a ContentNode tree as JAXB-annotated objects so the node classes need no annotations.
 * convert(ContentNode) copies the type id, type name and node name, converts children recursively
 * and wraps each attribute entry in an AttributeKeyValueWrapper. convert(Class, wrapper) goes the
 * other way, using the NodeType class to resolve type and key ids, and uses unwrap to turn each
 * stored value back into a node or typed value.
 */
package vue.core.content.serialize.jaxb;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;
import vue.core.content.NodeType;
import vue.core.content.serialize.SimpleContentNodeSerialization;

/**
 * This class exists to de-couple the serialization/deserialization logic from the ContextNode.
 * JAXB requires that classes are annotated;
 *
 * <pre>
 * &lt;node id="93" type="TransformableText"&gt;
 *     &lt;attributes&gt;
 *         &lt;attribute id="93" name="Value"&gt;
 *             &lt;value&gt;This sentence needs to be paraphrased.&lt;/value&gt;
 *         &lt;/attribute&gt;
 *     &lt;/attributes&gt;
 * &lt;/node&gt;
 * </pre>
 *
 *
 */
@XmlRootElement(name = "node")
@XmlAccessorType(XmlAccessType.NONE)
public class ContentNodeWrapper
{
    /**
     * The node type id; when reading back it, not type, decides the node type.
     */
    @XmlAttribute(name = "id")
    private int id;


    @XmlAttribute(name = "type")
    private String type;


    @XmlAttribute(name = "name")
    private String name;

    @XmlElementWrapper(name = "attributes")
    @XmlElement(name = "attribute")
    private Collection<AttributeKeyValueWrapper> attributes;

    /**
     * Child nodes are written as repeated node elements directly under this node, alongside the
     * attributes wrapper.
     */
    @XmlElement(name = "node")
    private Collection<ContentNodeWrapper> children;

    public static ContentNodeWrapper convert(ContentNode node)
    {
        ContentNodeWrapper wrapper = new ContentNodeWrapper();

        wrapper.id = node.getType().getID();
        wrapper.type = node.getType().getName();
        wrapper.name = node.getName();

        // Convert the children
        for (ContentNode child : node.getChildren()) {
            // Lists are created only when needed, so a node without children or attributes leaves
            // them null and JAXB writes no element for them.
            if (wrapper.children == null) {
                wrapper.children = new ArrayList<ContentNodeWrapper>();
            }
            wrapper.children.add(convert(child));
        }
        // Handle attributes.  One challenge here is a many-to-many relationship between
        // keys that are well known and values of abstract class types.
        for (Map.Entry<AttributeKey, Object> entry : node.getAttributeMap().entrySet()) {
            if (wrapper.attributes == null) {
                wrapper.attributes = new ArrayList<AttributeKeyValueWrapper>();
            }
            AttributeKeyValueWrapper keyWrapper = new AttributeKeyValueWrapper();
            keyWrapper.setId(entry.getKey().getId());
            keyWrapper.setName(entry.getKey().getName());
            // addValue drops null values and flattens arrays, so a null-valued entry becomes an
            // attribute element with no values and an array entry gets one value per member.
            keyWrapper.addValue(entry.getKey(), entry.getValue());
            wrapper.attributes.add(keyWrapper);
        }
        return wrapper;
    }

    public static ContentNode convert(Class<? extends NodeType> typeClass, ContentNodeWrapper wrapper)
    {
        NodeType type = NodeType.Util.getNoteTypeFromId(typeClass, wrapper.id);
        String name = wrapper.name;
        ContentNode node = new ContentNode(type, name);
        if (wrapper.children != null) {
            for (ContentNodeWrapper child : wrapper.children) {
                node.addChild(convert(typeClass, child));
            }
        }

        if (wrapper.getAttributes() != null) {
            for (AttributeKeyValueWrapper attributeKeyValueWrapper : wrapper.getAttributes()) {
                AttributeKey key = NodeType.Util.getAttributeKeyFromId(typeClass, attributeKeyValueWrapper.getId());
                // Array keys always get an array even when nothing was read: a String[] key with
                // two value elements becomes a String array of length two, and one with none
                // becomes an empty array.
                if (key.getValueType().isArray()) {
                    List<Object> converted = new ArrayList<Object>();
                    // Empty arrays are written without any value elements
                    if (attributeKeyValueWrapper.getValues() != null) {
                        for (Object valueWrapper : attributeKeyValueWrapper.getValues()) {
                            converted.add(unwrap(key, typeClass, valueWrapper));
                        }
                    }
                    // Passing an array of the component type to toArray makes the stored value
                    // carry the key's array type rather than Object[].
                    Object array = Array.newInstance(key.getValueType().getComponentType(), converted.size());
                    node.setAttribute(key, converted.toArray((Object[]) array));
                } else if (attributeKeyValueWrapper.getValues() != null) {
                    // Assume no arrays
                    // TODO:  handle the edge condition of too many values for a known single-valued attribute
                    Object valueWrapper = attributeKeyValueWrapper.getValues().iterator().next();
                    // Only the first stored value is used for a single-valued key, and a key with
                    // no stored values is left unset.
                    node.setAttribute(key, unwrap(key, typeClass, valueWrapper));
                }
            }
        }
        return node;
    }

    private Collection<AttributeKeyValueWrapper> getAttributes()
    {
        return attributes;
    }

    /**
     * Stored values are either nested node wrappers, rebuilt with convert, or text wrappers
     * decoded by the key's declared type through SimpleContentNodeSerialization.convertString;
     * anything else is rejected with IllegalArgumentException.
     */
    private static Object unwrap(AttributeKey key, Class<? extends NodeType> typeClass, Object wrapperObject)
    {
        if (wrapperObject instanceof ContentNodeWrapper) {
            return convert(typeClass, (ContentNodeWrapper) wrapperObject);
        }
        if (wrapperObject instanceof AttributeValueWrapper) {
            return SimpleContentNodeSerialization.convertString(key, ((AttributeValueWrapper) wrapperObject).getValue());
        }
        throw new IllegalArgumentException("unknown wrapper class" + wrapperObject.getClass());
    }
}
