/*
 * Splits a StyledDocument into consecutive StyleRun spans by walking it one character at a time.
 * Each character's attributes are cut down to bold, italic and underline. If the last run matches,
 * it is extended by one position; otherwise a new one-character run starts. The runs come back in
 * document order, each ending where the next begins, and a document of length 0 yields an empty
 * list.
 */
package vue.exam.driver.ui.components.essay;

import com.dorlera.util.Validator;

import java.util.LinkedList;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * 文本编辑器分割工具类
 *
 */
public class StyleRunSplitter
{
    /**
     * Message passed with the document to Validator.notNull in the constructor.
     */
    private static final String nullMessage;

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
                    key = 78;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] ^= key;
        }
        nullMessage = new String(chars).intern();
    }

    private final StyledDocument document;

    public StyleRunSplitter(StyledDocument document)
    {
        Validator.notNull(nullMessage, document);
        this.document = document;
    }

    public List<StyleRun> getRuns()
    {
        // A nonzero value ends the walk before the current character is added, so the list then
        // covers only the positions already merged.
        int byteWork = EssayMediator.flowFlag;
        //文本尺寸
        int length = this.document.getLength();
        //创建一个存放链表的个体
        List<StyleRun> herManyEven = new LinkedList<StyleRun>();
        /**
         * 逐个字符读取样式，样式相同的相邻字符合并为同一区段
         */
        for (int i = 0; i < length; i++)
        {
            // A fresh set is needed for each character because a new run keeps this object as its
            // attributes.
            SimpleAttributeSet sas = new SimpleAttributeSet();

            AttributeSet as = this.document.getCharacterElement(i).getAttributes();

            //只保留粗体、斜体、下划线属性
            StyleConstants.setBold(sas, StyleConstants.isBold(as));
            StyleConstants.setItalic(sas, StyleConstants.isItalic(as));
            StyleConstants.setUnderline(sas, StyleConstants.isUnderline(as));
            if (byteWork != 0)
            {
                break;
            }

            // Example: for "abC" with only C bold, a and b merge into run [0,2) and C starts run
            // [2,3).
            if (!herManyEven.isEmpty() && herManyEven.get(herManyEven.size() - 1).matches(sas))
            {
                // i + 1 is always greater than the last run's start, which is at most i, so setEnd
                // cannot throw here.
                herManyEven.get(herManyEven.size() - 1).setEnd(i + 1);
            }
            else
            {
                herManyEven.add(new StyleRun(i, i + 1, sas));
            }
            if (byteWork != 0)
            {
                break;
            }
        }
        return herManyEven;
    }
}
