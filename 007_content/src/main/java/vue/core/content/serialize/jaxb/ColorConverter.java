/*
 * Writes a Color as "#RRGGBB" in uppercase hex and reads it back with Color.decode, serving both
 * as a ValueConverter and as a JAXB XmlAdapter.
 */
package vue.core.content.serialize.jaxb;

import java.awt.Color;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Encode/decode a color to a simple RGB string.
 *
 *
 */
public final class ColorConverter extends XmlAdapter<String, Color> implements ValueConverter
{
    private static void appendColorHex(StringBuilder builder, int colorValue)
    {
        // Values below 16 get a leading zero so each channel takes two digits: Color(10, 200, 255)
        // gives "#0AC8FF". Alpha is not written.
        if (colorValue < 16) {
            builder.append('0');
        }
        builder.append(Integer.toHexString(colorValue).toUpperCase());
    }

    public Color stringToValue(String stringValue)
    {
        return Color.decode(stringValue);
    }

    public String valueToString(Object object)
    {
        Color color = (Color) object;

        StringBuilder buffer = new StringBuilder(20);
        buffer.append('#');
        appendColorHex(buffer, color.getRed());
        appendColorHex(buffer, color.getGreen());
        appendColorHex(buffer, color.getBlue());
        return buffer.toString();
    }

    public String marshal(Color v) throws Exception
    {
        return valueToString(v);
    }

    public Color unmarshal(String v) throws Exception
    {
        return stringToValue(v);
    }
}
