package vue.core.content.serialize.jaxb;

/**
 * Converts attribute values to and from strings.
 *
 *
 */
public interface ValueConverter
{
    /**
     * stringToValue is expected to reverse valueToString for the same type.
     */
    public Object stringToValue(String jaxbString);
    public String valueToString(Object value);
}
