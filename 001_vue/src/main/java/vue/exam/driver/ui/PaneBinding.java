package vue.exam.driver.ui;

import com.dorlera.util.Validator;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import vue.exam.driver.ui.components.ContentComponent;

/**
 * Binds a reference pane's content to the scroll pane (and tab) it is shown
 * in, and tells whether the candidate has viewed it: its tab, if any, was
 * selected and its content was viewed completely.
 */
public final class PaneBinding implements ChangeListener {

    private final ContentComponent content;

    private final JScrollPane scrollPane;

    private final JTabbedPane tabs;

    private boolean selected;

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
        this.content = content;
        this.scrollPane = scrollPane;
        this.tabs = tabs;
        if (tabs == null) {
            selected = true;
        } else {
            tabs.addChangeListener(this);
            stateChanged(null);
        }
    }

    @Override
    public void stateChanged(final ChangeEvent e) {
        if (tabs.getSelectedComponent() == scrollPane) {
            selected = true;
        }
    }

    /**
     * @return whether the pane was shown and its content viewed completely
     */
    public boolean isViewed() {
        return selected && content.isViewedCompletely();
    }

    /**
     * @return the name of the pane's scroll pane
     */
    public String getPaneName() {
        return scrollPane.getName();
    }

    /** Stops following the selection of the pane's tab. */
    public void detach() {
        if (tabs != null) {
            tabs.removeChangeListener(this);
        }
    }
}
