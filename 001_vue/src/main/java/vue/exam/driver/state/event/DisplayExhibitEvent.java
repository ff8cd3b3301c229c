package vue.exam.driver.state.event;

import java.util.List;

import vue.exam.core.content.ContentNode;
import vue.exam.core.state.Event;

/**
 * Shows exhibits in a window.
 */
public class DisplayExhibitEvent extends Event {
    private final List<ContentNode> itemReferences;
    private final String title;
    private final String windowName;

    /**
     * @param itemReferences the references to the exhibit items
     * @param title the window title
     * @param windowName the name of the window to show them in
     */
    public DisplayExhibitEvent(List<ContentNode> itemReferences, String title, String windowName) {
        super("displayExhibit"); //$NON-NLS-1$
        this.itemReferences = itemReferences;
        this.title = title;
        this.windowName = windowName;
    }

    /**
     * @return the references to the exhibit items
     */
    public List<ContentNode> getItemReferences() {
        return itemReferences;
    }

    /**
     * @return the window title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the name of the window to show them in
     */
    public String getWindowName() {
        return windowName;
    }
}
