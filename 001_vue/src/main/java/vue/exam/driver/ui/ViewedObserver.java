package vue.exam.driver.ui;

import com.dorlera.util.Validator;

import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import vue.exam.driver.ui.components.ContentComponent;

/**
 * Tells whether the candidate has viewed a tab's page: the tab was selected
 * and the page was viewed completely.
 */
public final class ViewedObserver implements ChangeListener {

    private final ContentComponent page;

    private final Component tab;

    private final JTabbedPane tabbedPane;

    private boolean selected;

    /**
     * @param page the tab's page
     * @param tab the tab's component in the tabbed pane
     * @param tabbedPane the tabbed pane, <code>null</code> for a page shown on its own
     */
    public ViewedObserver(final ContentComponent page, final Component tab, final JTabbedPane tabbedPane) {
        Validator.notNull("page", page); //$NON-NLS-1$
        Validator.notNull("tab", tab); //$NON-NLS-1$
        this.page = page;
        this.tab = tab;
        this.tabbedPane = tabbedPane;
        if (tabbedPane == null) {
            selected = true;
        } else {
            tabbedPane.addChangeListener(this);
            stateChanged(null);
        }
    }

    @Override
    public void stateChanged(final ChangeEvent e) {
        if (tabbedPane.getSelectedComponent() == tab) {
            selected = true;
        }
    }

    /**
     * @return whether the tab was selected and its page viewed completely
     */
    public boolean isViewed() {
        return selected && page.isViewedCompletely();
    }

    /** Stops following the tabbed pane's selection. */
    public void dispose() {
        if (tabbedPane != null) {
            tabbedPane.removeChangeListener(this);
        }
    }
}
