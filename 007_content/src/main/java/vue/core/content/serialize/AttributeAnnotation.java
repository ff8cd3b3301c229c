/*
 * JAXB-bound record that pairs an attribute key with an annotation type, which says how that
 * attribute's value is to be read. It is read and written as the key and type attributes of an
 * attributeAnnotation element. The key goes through AttributeKeyConverter as a string. Because
 * access is NONE, only the two annotated fields are bound, and the getters and setters play no
 * part in binding.
 */
package vue.core.content.serialize;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import vue.core.content.AttributeKey;

@XmlRootElement(name = "attributeAnnotation")
@XmlAccessorType(XmlAccessType.NONE)
public class AttributeAnnotation
{
    /**
     * The key of the annotated attribute
     */
    @XmlJavaTypeAdapter(AttributeKeyConverter.class)
    @XmlAttribute(name = "key")
    private AttributeKey key;

    /**
     * The type of the annotation is an interpretation of the value
     */
    @XmlAttribute(name = "type")
    private AttributeAnnotationType type;

    /** no-arg constructor for JAXB */
    @SuppressWarnings("unused")
    private AttributeAnnotation()
    {}

    /**
     * Stores both values as given, with null allowed.
     */
    public AttributeAnnotation(AttributeAnnotationType type, AttributeKey key)
    {
        this.type = type;
        this.key = key;
    }

    public AttributeKey getKey()
    {
        return key;
    }

    public AttributeAnnotationType getType()
    {
        return type;
    }

    public void setKey(AttributeKey key)
    {
        this.key = key;
    }

    public void setType(AttributeAnnotationType type)
    {
        this.type = type;
    }

}
