package vue.exam.driver.state.event;

import java.util.List;

import vue.exam.core.content.ContentNode;
import vue.exam.core.state.Event;

/**
 * Shows exhibits in a window.
 */
public class DisplayExhibitEvent extends Event {
    /**
     * @param itemReferences the references to the exhibit items
     * @param title the window title
     * @param windowName the name of the window to show them in
     */
    public DisplayExhibitEvent(List<ContentNode> itemReferences, String title, String windowName) {
        super("displayExhibit"); //$NON-NLS-1$
    }
}
