package vue.core.content.serialize.jaxb;

import com.dorlera.util.ClassUtil;

/**
 * Attempts to map objects to/from string in a best efforts manner.
 *
 *
 */
public final class GenericConverter implements ValueConverter
{
    private final Class<?> type;

    public GenericConverter(Class<?> type)
    {
        this.type = type;
    }

    /**
     * Parsing is left to ClassUtil.makeInstance; valueToString is plain toString, so a round trip
     * holds only where the two agree.
     */
    public Object stringToValue(String jaxbString)
    {
        return ClassUtil.makeInstance(type, jaxbString);
    }

    public String valueToString(Object value)
    {
        return value.toString();
    }
}
