/*
 * Represents one span of document positions, start inclusive to end exclusive, sharing one bold,
 * italic and underline combination. StyleRunSplitter creates a run for one character and then
 * grows it with setEnd while following characters match, so start is fixed and only end moves. The
 * constructor does not check its bounds; only setEnd keeps a run non-empty.
 */
package vue.exam.driver.ui.components.essay;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

/**
 * 样式区段
 *
 */
public class StyleRun
{

    // 开始位置
    private final int start;
    // 结束位置
    private int end;
    /* 样式属性 */
    private final AttributeSet attributes;
    /**
     * Format text for the setEnd error; it is filled with the rejected end and the current start.
     */
    private static final String formatError;

    /**
     * Each character is XORed with one of five keys chosen by its index modulo 5, and the result
     * is interned.
     */
    static
    {
        //解码混淆的字符串
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] ^= key;
        }
        formatError = new String(chars).intern();
    }

    public StyleRun(int start, int end, AttributeSet attributes)
    {
        this.start = start;
        this.end = end;
        this.attributes = attributes;
    }

    /**
     * 是否是同一种粗体、斜体、下划线样式
     */
    public boolean matches(AttributeSet attributes)
    {
        // Only these three flags are compared, so two sets that differ in font or colour still
        // match.
        return StyleConstants.isBold(this.attributes) == StyleConstants.isBold(attributes) &&
                StyleConstants.isItalic(this.attributes) == StyleConstants.isItalic(attributes) &&
                StyleConstants.isUnderline(this.attributes) == StyleConstants.isUnderline(attributes);

    }

    public AttributeSet getAttributes()
    {
        return attributes;
    }

    public int getStart()
    {
        return this.start;
    }

    public int getEnd()
    {
        return this.end;
    }

    /**
     * Example: start 2 and end 5 cover positions 2, 3 and 4, giving a length of 3.
     */
    public int getLength()
    {
        return this.getEnd() - this.getStart();
    }

    /**
     * 设置结束位置，必须大于开始位置
     */
    public void setEnd(int end)
    {
        // An end equal to start would make an empty run: for start 4, an end of 4 or 3 is rejected
        // and an end of 5 is accepted.
        if (end <= this.start)
        {
            throw new IllegalArgumentException(String.format(formatError, end, this.start));
        }
        this.end = end;
    }
}
