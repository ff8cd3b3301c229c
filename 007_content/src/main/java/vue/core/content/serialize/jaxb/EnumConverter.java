/*
 * Maps enum members to text and back. valueToString writes a member's toString, and stringToValue
 * finds the member whose toString matches, calling the enum's values and toString methods by
 * reflection. The instance methods let JAXB apply the same mapping for the enum class given to the
 * constructor.
 */
package vue.core.content.serialize.jaxb;

import com.dorlera.util.Validator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * XmlAdapter that maps enum members to and from their toString() form.
 *
 *
 */
public class EnumConverter<T extends Enum> extends XmlAdapter<String, T>
{
    private final Class<? extends Enum> clazz;

    public EnumConverter(Class<? extends Enum> clazz)
    {
        this.clazz = clazz;
    }

    public String marshal(T v) throws Exception
    {
        return valueToString(v);
    }

    public static <T extends Enum> T stringToValue(Class<T> enumType, String jaxbString)
    {
        Validator.notNull("enumType", enumType);
        Validator.notNull("jaxbString", jaxbString);
        try {
            // Matching ignores case and surrounding whitespace on both sides, so " red " finds a
            // member whose toString is "Red". With no match it throws
            // UnsupportedOperationException, and reflection failures are rethrown as
            // RuntimeException.
            Method valuesMethod = enumType.getMethod("values");
            T[] members = (T[]) valuesMethod.invoke(null);
            Method toStringMethod = enumType.getMethod("toString");
            for (T member : members) {
                String toStringResult = (String) toStringMethod.invoke(member);
                if (jaxbString.trim().equalsIgnoreCase(toStringResult.trim())) {
                    return member;
                }
            }
            throw new UnsupportedOperationException("unknown value for enum; value=" + jaxbString + ", type = " + enumType);
        } catch (NoSuchMethodException ex) {
            throw new RuntimeException(ex);
        } catch (InvocationTargetException ex) {
            throw new RuntimeException(ex);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns the members in declaration order through the enum's generated values method,
     * wrapping reflection failures the same way.
     */
    public static <T extends Enum> T[] values(Class<T> enumType)
    {
        try {
            Method valuesMethod = enumType.getMethod("values");
            return (T[]) valuesMethod.invoke(null);
        } catch (NoSuchMethodException ex) {
            throw new RuntimeException(ex);
        } catch (InvocationTargetException ex) {
            throw new RuntimeException(ex);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    public T unmarshal(String v) throws Exception
    {
        //noinspection unchecked
        return (T) stringToValue(clazz, v);
    }


    public static String valueToString(Object value)
    {
        Validator.notNull("value", value);
        // Non-enum values are rejected with IllegalArgumentException rather than being written
        // through their toString.
        if (!value.getClass().isEnum()) {
            throw new IllegalArgumentException("not an enum member: " + value.getClass());
        }
        return value.toString();
    }
}
