/*
 * Captures one highlight from a content node as an immutable value. It holds the position, length,
 * name, an optional system node name, the node's background color and a foreground color taken
 * from the look-and-feel controller. The constructor throws IllegalArgumentException if the node
 * is null, has another type, or the controller is null. It throws IllegalStateException when the
 * background color is absent. equals and hashCode cover all six fields, so decorations built from
 * matching nodes with the same controller color compare equal.
 */
package vue.exam.driver.ui.components;

import java.awt.Color;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.ui.controller.LookAndFeelController;

public class HighlightDecoration implements ComponentOption {

    private final Color  backgroundColor;
    private final String name;
    private final int    startPos;
    private final int    length;
    private final String sysNodeName;
    private final Color  foregroundColor;

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if ( (o == null) || (getClass() != o.getClass()) ) {
            return false;
        }

        HighlightDecoration that = (HighlightDecoration) o;

        if (length != that.length) {
            return false;
        }
        if (startPos != that.startPos) {
            return false;
        }
        if (sysNodeName != null ? !sysNodeName.equals(that.sysNodeName) : that.sysNodeName != null) {
            return false;
        }
        // backgroundColor needs no null guard here, because the constructor throws rather than
        // leave it null.
        if (!backgroundColor.equals(that.backgroundColor)) {
            return false;
        }
        if (!foregroundColor.equals(that.foregroundColor)) {
            return false;
        }
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Combines the same fields that equals compares, multiplying by 31 at each step, so equal
        // decorations hash alike; a null string contributes 0.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + startPos;
        result = 31 * result + length;
        result = 31 * result + (sysNodeName != null ? sysNodeName.hashCode() : 0);
        result = 31 * result + backgroundColor.hashCode();
        result = 31 * result + foregroundColor.hashCode();
        return result;
    }

    /**
     *
     * @param node highlight decoration node
     * @param lookAndFeelController supplies the highlight foreground color
     */
    public HighlightDecoration(ContentNode node, LookAndFeelController lookAndFeelController)
    {
        if (node == null) {
            throw new IllegalArgumentException(strings[1]);
        } else if ( !NodeType.HIGHLIGHT_DECORATION.equals(node.getType()) ) {
            throw new IllegalArgumentException(strings[3] + node.getType());
        } else if (lookAndFeelController == null) {
            throw new IllegalArgumentException(strings[2]);
        }
        name = node.getName();
        // These are unboxing casts: a missing START_POS or LENGTH throws NullPointerException, and
        // a non-Integer value throws ClassCastException.
        startPos = (Integer) node.getAttribute(AttributeKey.START_POS);
        length = (Integer) node.getAttribute(AttributeKey.LENGTH);
        // SYS_NODE_NAME may be absent. A null is kept as is and handled by equals and hashCode.
        sysNodeName = (String) node.getAttribute(AttributeKey.SYS_NODE_NAME);
        // Unlike the attributes above, the background is read with getLocalAttribute, and a null
        // result is rejected just below.
        backgroundColor = (Color) node.getLocalAttribute(AttributeKey.BACKGROUND_COLOR);
        if (backgroundColor == null) {
            throw new IllegalStateException(strings[0] + AttributeKey.BACKGROUND_COLOR);
        }
        foregroundColor = lookAndFeelController.getColor(LookAndFeelController.ColorCategory.HIGHLIGHT_FOREGROUND);
    }

    public Color getBackgroundColor()
    {
        return backgroundColor;
    }

    public String getSysNodeName()
    {
        return sysNodeName;
    }

    public Color getForegroundColor()
    {
        return foregroundColor;
    }

    public String getName()
    {
        return name;
    }

    public int getLength()
    {
        return length;
    }

    public int getStartPos()
    {
        return startPos;
    }

    private static final String[]     strings;

    static
    {
        strings = new String[] { decode(""), decode(""), decode(""), decode("") };
    }

    // XOR-decodes an obfuscated string constant
    private static String decode( String s )
    {
        char[] chars = s.toCharArray();
        // Each character is XORed with a key chosen by its position modulo 5. For position 7, 7 %
        // 5 = 2 selects key 79. The resulting string is interned.
        for( int i = 0; i < chars.length; i++ )
        {
            int key;
            switch( i % 5 )
            {
                case 0 :
                    key = 95;
                    break;
                case 1 :
                    key = 68;
                    break;
                case 2 :
                    key = 79;
                    break;
                case 3 :
                    key = 105;
                    break;
                default :
                    key = 127;
                    break;
            }
            chars[ i ] = (char) (chars[ i ] ^ key);
        }
        return new String(chars).intern();
    }
}
