package vue.exam.driver.ui;

import com.dorlera.util.Validator;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import vue.exam.driver.ui.components.ContentComponent;

/**
 * Binds a reference pane's content to the scroll pane (and tab) it is shown
 * in, and tells whether the candidate has viewed it: its tab, if any, was
 * selected and its content was viewed completely.
 */
public final class PaneBinding {

    private final JScrollPane scrollPane;

    private final ViewedObserver observer;

    /**
     * Binds a pane shown on its own.
     * @param content the pane's content
     * @param scrollPane the scroll pane showing it
     */
    public PaneBinding(final ContentComponent content, final JScrollPane scrollPane) {
        this(content, scrollPane, null);
    }

    /**
     * Binds a pane shown as a tab.
     * @param content the pane's content
     * @param scrollPane the scroll pane showing it
     * @param tabs the tabbed pane holding the scroll pane, <code>null</code> for none
     */
    public PaneBinding(final ContentComponent content, final JScrollPane scrollPane, final JTabbedPane tabs) {
        Validator.notNull("content", content); //$NON-NLS-1$
        Validator.notNull("scrollPane", scrollPane); //$NON-NLS-1$
        this.scrollPane = scrollPane;
        this.observer = new ViewedObserver(content, scrollPane, tabs);
    }

    /**
     * @return whether the pane was shown and its content viewed completely
     */
    public boolean isViewed() {
        return observer.isViewed();
    }

    /**
     * @return the name of the pane's scroll pane
     */
    public String getPaneName() {
        return scrollPane.getName();
    }

    /** Stops following the selection of the pane's tab. */
    public void detach() {
        observer.dispose();
    }
}
