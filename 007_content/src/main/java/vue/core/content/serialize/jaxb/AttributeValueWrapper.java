/*
 * Lets JAXB map a single value element to and from a string; with access type NONE, only the
 * annotated field carries the element's text content.
 */
package vue.core.content.serialize.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

/**
 * One attribute value in its string form.
 * <pre>
 * &lt;value&gt;..&lt;/value&gt;
 * </pre>
 */
@XmlRootElement(name = "value")
@XmlAccessorType(XmlAccessType.NONE)
public class AttributeValueWrapper
{
    @XmlValue
    private String value;

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
