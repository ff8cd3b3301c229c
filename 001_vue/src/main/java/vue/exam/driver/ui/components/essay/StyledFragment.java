/*
 * Describes one inline style that renders as an HTML open and close tag, built either from
 * attributes or from stored tags.
 */
package vue.exam.driver.ui.components.essay;

import javax.swing.text.AttributeSet;

/**
 * 所有修饰布局接口
 */
interface StyledFragment
{
    /**
     * 获取HTML标签
     */
    String toOpenTag(AttributeSet attributes);

    String toCloseTag(AttributeSet attributes);

    String getOpenTag();

    String getCloseTag();
}
