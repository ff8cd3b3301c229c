package vue.core.content.serialize.jaxb;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlRootElement;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;
import vue.core.content.serialize.SimpleContentNodeSerialization;

/**
 * This class represents a [key, value(s)] record for a single attribute key.
 * <pre>
 *  e.g.
 * &lt;attribute id="..." name="..."&gt;
 *      &lt;value&gt;..&lt;/value&gt;
 * &lt;/attribute&gt;
 * </pre>
 *
 *
 */
@XmlRootElement(name = "attributeAnnotation")
@XmlAccessorType(XmlAccessType.NONE)
public class AttributeKeyValueWrapper
{
    @XmlAttribute(name = "id")
    private int id;


    @XmlAttribute(name = "name")
    private String name;

    /**
     * Values may mix plain value elements and nested node elements. JAXB picks the wrapper class
     * from each element's root name.
     */
    @XmlElementRefs({
            @XmlElementRef(type = AttributeValueWrapper.class),
            @XmlElementRef(type = ContentNodeWrapper.class)
    })
    private Collection<Object> values;

    /**
     * Add a value to the collected values.
     * If the value is an array of values then each element is added.
     *
     * @param key the attribute key the value belongs to
     * @param value the value to add
     */
    public void addValue(AttributeKey key, Object value)
    {
        // Null values add nothing, so values stays null when every value is null.
        if (value == null) {
            return;
        }
        // Each element goes through the same rules, so null elements are dropped and nested arrays
        // are flattened.
        if (value.getClass().isArray()) {
            Object[] array = (Object[]) value;
            for (Object element : array) {
                addValue(key, element);
            }
            return;
        }
        // Created lazily. An empty or all-null array leaves values null, which writes no value
        // elements; array keys read that back as an empty array.
        if (values == null) {
            values = new ArrayList<Object>();
        }
        if (value instanceof ContentNode) {
            values.add(ContentNodeWrapper.convert((ContentNode) value));
        } else {
            AttributeValueWrapper wrapper = new AttributeValueWrapper();
            // The string form follows the same rules as the DOM serializer and is keyed on the
            // attribute key.
            wrapper.setValue(SimpleContentNodeSerialization.getStringValue(key, value));
            values.add(wrapper);
        }
    }


    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public Collection<Object> getValues()
    {
        return values;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setValues(Collection<Object> values)
    {
        this.values = values;
    }

}
