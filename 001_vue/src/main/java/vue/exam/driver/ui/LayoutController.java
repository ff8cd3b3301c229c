package vue.exam.driver.ui;

import java.awt.Point;
import java.util.Set;

/**
 * Remembers, for the page being shown, which reference pane tab the candidate
 * chose, which panes were visited and where each pane was scrolled, so that
 * the page looks the same when the candidate comes back to it.
 */
public interface LayoutController {

    /**
     * @param paneNames the names of the page's panes
     * @return the name of the pane to select, <code>null</code> for none
     */
    String chooseTab(Set<String> paneNames);

    /** Forgets the selected pane. */
    void clearSelection();

    /**
     * @param paneName the name of a pane
     * @return where the pane was scrolled to, <code>null</code> if unknown
     */
    Point getViewPosition(String paneName);

    /**
     * @param paneName the name of a pane
     * @param visited whether the pane counts as visited
     */
    void markVisited(String paneName, boolean visited);

    /**
     * @param paneName the name of a pane
     * @param position where the pane is scrolled to
     */
    void savePosition(String paneName, Point position);
}
