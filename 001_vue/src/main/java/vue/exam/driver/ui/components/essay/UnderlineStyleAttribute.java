/*
 * A StyleFlag for underline. It passes a FragmentTracker and two strings from its static table to
 * the superclass, and it tests attribute sets with StyleConstants.isUnderline.
 */
package vue.exam.driver.ui.components.essay;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

/**
 * 下划线属性标记
 *
 */
class UnderlineStyleAttribute
        extends StyleFlag
{
    /**
     * Two-entry table, filled once in the static block and read by the constructor.
     */
    private static final String[] attributeNames;

    static
    {
        String[] tmpArrays = new String[2];

        //混淆后的字符串，按顺序解码
        String[] encoded = {"", ""};
        // Each of the two strings is XORed character by character with one of five keys chosen by
        // index modulo 5, then interned into the same index of the table.
        for (int n = 0; n < encoded.length; n++)
        {
            char[] keyArray = encoded[n].toCharArray();
            for (int i = 0, len = keyArray.length; i < len; i++)
            {
                int salt;
                switch (i % 5)
                {
                    case 0:
                        salt = 13;
                        break;
                    case 1:
                        salt = 11;
                        break;
                    case 2:
                        salt = 81;
                        break;
                    case 3:
                        salt = 104;
                        break;
                    default:
                        salt = 91;
                        break;
                }
                keyArray[i] ^= salt;
            }
            tmpArrays[n] = new String(keyArray).intern();
        }
        attributeNames = tmpArrays;
    }

    /**
     * @param underlineStyleAttribute 标签跟踪器
     */
    private UnderlineStyleAttribute(FragmentTracker underlineStyleAttribute)
    {
        // The table entries go to the superclass in reverse order, index 1 first and then index 0.
        super(underlineStyleAttribute, UnderlineStyleAttribute.attributeNames[1], UnderlineStyleAttribute.attributeNames[0]);

    }

    @Override
    protected boolean isUnderline(AttributeSet e)
    {
        // Returns the underline flag of the given set, which is false when the set has no
        // underline attribute.
        return StyleConstants.isUnderline(e);
    }

    //隐藏外部访问模式
    UnderlineStyleAttribute(FragmentTracker underlineStyleAttribute, AccessMarker accessMarker)
    {
        // The marker is not stored; it only makes this package-visible constructor differ from the
        // private one that it delegates to.
        this(underlineStyleAttribute);
    }
}
