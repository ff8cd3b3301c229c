/*
 * JAXB adapter that turns an AttributeKey into a string and back by delegating to an EnumConverter
 * built for the given class.
 */
package vue.core.content.serialize;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import vue.core.content.AttributeKey;
import vue.core.content.serialize.jaxb.EnumConverter;

public class AttributeKeyConverter extends XmlAdapter<String, AttributeKey>
{
    private final EnumConverter converter;
    
    public AttributeKeyConverter(Class clazz)
    {
        converter = new EnumConverter(clazz);
    }
    
    @Override
    public String marshal(AttributeKey v) throws Exception
    {
        // The cast requires every key passed in to be an enum constant; any other AttributeKey
        // fails with ClassCastException.
        return converter.marshal((Enum)v);
    }

    @Override
    public AttributeKey unmarshal(String v) throws Exception
    {
        return (AttributeKey)converter.unmarshal(v);
    }
}
