/*
 * Owns one JLabelEx, named with the TITLE_LABEL tag name so it can be found by tag, and returns
 * that same label from getView.
 */
package vue.exam.driver.ui.frame.component;

import javax.swing.JComponent;

import vue.exam.core.ui.swing.components.JLabelEx;

/**
* Frame component showing the title label
*/
public final class TitleLabelComponent implements ComponentTagDescriptor {

    private final JLabelEx label;
    private final static FrameComponentTag tag = FrameComponentTag.TITLE_LABEL;

    /**
     * The name is set here, so it is already in place when getView first hands out the label.
     */
    public TitleLabelComponent() {
        label = new JLabelEx();

        // set name for tagging
        label.setName(getTagName());
    }

    @Override
    public String getTagName()
    {
        return tag.getTagName();
    }

    @Override
    public JComponent getView()
    {
        return label;
    }
}
