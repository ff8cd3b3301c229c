/*
 * Defines two test node types, SHELF and BOX. Each gets its own CompositeNodeValidator, built over
 * every Key as an optional attribute. Every NodeType method passes straight to that validator, so
 * the enum holds no checking logic of its own. The static block adds BOX as the permitted child of
 * SHELF once both constants exist. Key supplies the ids, names and value types that the
 * serializers write and read.
 */
package vue.core.content.serialize;

import java.awt.Color;
import java.util.Collection;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;
import vue.core.content.NodeFault;
import vue.core.content.NodeType;
import vue.core.content.validation.CompositeNodeValidator;
import vue.core.content.validation.OptionalAttributeNodeValidator;

/**
 * A small content model for the serialization tests, built like the drag and drop one: a shelf
 * holds boxes as child nodes, and every node may carry a label, tags and colours.
 */
public enum ShelfNodeType implements NodeType
{
    SHELF(-1, "shelf", "Shelf"),
    BOX(-2, "box", "Box");

    /**
     * This runs after both constants are constructed, because a constructor cannot refer to BOX
     * while SHELF is being made. BOX gets no permitted children.
     */
    static
    {
        SHELF.validator.addPermittedChildren(BOX);
    }

    public enum Key implements AttributeKey
    {
        /**
         * The value types decide how values are written and checked. TAGS and COLOURS are arrays,
         * which exercise the array handling of the serializers.
         */
        LABEL(-10, "label", "Label", String.class),
        TAGS(-11, "tags", "Tags", String[].class),
        COLOURS(-12, "colours", "Colours", Color[].class);

        private final int id;
        private final String name, label;
        private final Class<?> valueType;

        Key(int id, String name, String label, Class<?> valueType)
        {
            this.id = id;
            this.name = name;
            this.label = label;
            this.valueType = valueType;
        }

        public int getId()
        {
            return id;
        }

        public String getLabel()
        {
            return label;
        }

        public String getName()
        {
            return name;
        }

        public Class<?> getValueType()
        {
            return valueType;
        }

        /**
         * No key has a default value; every key returns null here.
         */
        public Object getDefault()
        {
            return null;
        }
    }

    private final int id;
    private final String name, label;
    /**
     * Each constant gets its own validator instance, so the child added for SHELF leaves BOX
     * unchanged.
     */
    private final CompositeNodeValidator validator =
            new CompositeNodeValidator(new OptionalAttributeNodeValidator(Key.values()));

    ShelfNodeType(int id, String name, String label)
    {
        this.id = id;
        this.name = name;
        this.label = label;
    }

    /**
     * This method and all those after it pass their arguments to the validator and return its
     * answer unchanged.
     */
    public Collection<NodeFault> acceptAttribute(ContentNode node, AttributeKey attribute, Object value)
    {
        return validator.acceptAttribute(node, attribute, value);
    }

    public Collection<NodeFault> acceptChild(ContentNode parent, ContentNode child)
    {
        return validator.acceptChild(parent, child);
    }

    public Collection<NodeFault> acceptContent(ContentNode node)
    {
        return validator.acceptContent(node);
    }

    public int getID()
    {
        return id;
    }

    public Class<? extends AttributeKey> getKeyType()
    {
        return Key.class;
    }

    public String getLabel()
    {
        return label;
    }

    public String getName()
    {
        return name;
    }

    public Collection<NodeType> getPermittedChildren()
    {
        return validator.getPermittedChildren();
    }

    public Collection<ValidationDescription> getValidationDescriptions()
    {
        return validator.getValidationDescriptions();
    }

    public Collection<?> getValueRestrictions(AttributeKey key)
    {
        return validator.getValueRestrictions(key);
    }

    public boolean isAttributeAllowed(AttributeKey attribute)
    {
        return validator.isAttributeAllowed(attribute);
    }

    public boolean isChildAllowed(ContentNode parent, ContentNode child)
    {
        return validator.isChildAllowed(parent, child);
    }
}
