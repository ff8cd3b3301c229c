package vue.exam.driver.ui.dialog;

import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTabbedPane;

/**
 * Keeps, by dialog key, the bounds a dialog had when it was closed and the tab
 * chosen in its tabbed pane, and by tab identity how far a tab was scrolled; the
 * next dialog of that key is given them back.
 */
public class DialogBoundsStore {

    private final Map<String, ComponentBounds> bounds = Collections.synchronizedMap(
            new HashMap<String, ComponentBounds>());

    private final Map<String, Integer> selectedTabs = Collections.synchronizedMap(new HashMap<String, Integer>());

    private final Map<String, Point> tabPositions = Collections.synchronizedMap(new HashMap<String, Point>());

    /**
     * @param key the dialog's key
     * @return the bounds the last dialog of the key had when it was closed, <code>null</code> if none was
     */
    public ComponentBounds lookup(final String key) {
        return bounds.get(key);
    }

    /**
     * Scrolls a tab to where it was when its last dialog was closed.
     * @param tab the tab
     */
    public void bind(final Tab tab) {
        final Point position = tabPositions.get(tab.getIdentity());
        if (position != null) {
            tab.getViewport().setViewPosition(position);
        }
    }

    /**
     * Chooses the tab that was chosen when the last dialog of the key was closed.
     * @param key the dialog's key
     * @param pane the dialog's tabbed pane
     */
    public void bind(final String key, final JTabbedPane pane) {
        final Integer index = selectedTabs.get(key);
        if (index != null && index.intValue() < pane.getTabCount()) {
            pane.setSelectedIndex(index.intValue());
        }
    }

    /**
     * Keeps the bounds, the chosen tab and the tabs' scroll positions of a dialog when it is closed.
     * @param key the dialog's key
     * @param dialog the dialog
     * @param pane the dialog's tabbed pane, <code>null</code> if it has none
     * @param tabs the dialog's tabs
     */
    public void track(final String key, final RestorableDialog dialog, final JTabbedPane pane, final Tab[] tabs) {
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(final WindowEvent e) {
                dialog.removeWindowListener(this);
                bounds.put(key, new ComponentBounds(dialog));
                if (pane != null) {
                    selectedTabs.put(key, Integer.valueOf(pane.getSelectedIndex()));
                }
                for (final Tab tab : tabs) {
                    tabPositions.put(tab.getIdentity(), tab.getViewport().getViewPosition());
                }
            }
        });
    }
}
