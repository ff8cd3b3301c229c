package vue.exam.driver.ui.frame.component;

import javax.swing.JComponent;

/**
 * A frame component that a SwiXml template places by a tag of its own.
 */
public interface ComponentTagDescriptor {

    /**
     * @return the tag that stands for the component in a template
     */
    String getTagName();

    /**
     * @return the component that the tag puts into the frame
     */
    JComponent getView();
}
