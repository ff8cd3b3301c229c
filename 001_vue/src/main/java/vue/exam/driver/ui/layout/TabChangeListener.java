/*
 * Reacts to tab selection changes by logging the selected pane's name, restoring that pane's saved
 * view position on its first visit, and telling the controller to clear its selection and mark the
 * pane visited. The visited map is the layout's paneVisibility map, handed in by
 * SplitPaneStyler.activate and updated here.
 */
package vue.exam.driver.ui.layout;

import com.dorlera.util.Validator;

import java.awt.Point;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

import vue.exam.core.state.Event;
import vue.exam.driver.ui.LayoutController;

public class TabChangeListener implements ChangeListener {
    private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode("") };
    private static final Logger logger = Logger.getLogger(TabChangeListener.class);
    private final Map<String, Boolean> visited;
    private final LayoutController controller;
    private final JTabbedPane tabs;

    public TabChangeListener(Map<String, Boolean> visited, JTabbedPane tabs, LayoutController controller) {
        boolean flagged = ViewPositionSetter.paused;
        // Each argument is checked with Validator.notNull before it is stored.
        Validator.notNull(strings[2], visited);
        Validator.notNull(strings[3], tabs);
        Validator.notNull(strings[4], controller);
        this.visited = visited;
        this.tabs = tabs;
        this.controller = controller;
        if (Event.eventCount != 0) {
            ViewPositionSetter.paused = !flagged;
        }
    }

    /*
     * Reverses the XOR encoding applied to the string table.
     */
    private static String decode(String encoded) {
        // Same XOR pass as the other decode methods, with this class's cycle 74, 33, 91, 121, 6 by
        // index modulo 5.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 74;
                    break;
                case 1:
                    mask = 33;
                    break;
                case 2:
                    mask = 91;
                    break;
                case 3:
                    mask = 121;
                    break;
                default:
                    mask = 6;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public void stateChanged(ChangeEvent changeEvent) {
        boolean flagged = ViewPositionSetter.paused;
        // The cast assumes every tab component is a JScrollPane.
        JScrollPane pane = (JScrollPane) this.tabs.getSelectedComponent();
        String paneName = pane.getName();
        logger.info(strings[1] + paneName + strings[0]);
        // On the first visit of a tab, restore its saved view position.
        if (!this.visited.get(paneName).booleanValue()) {
            Point point = this.controller.getViewPosition(paneName);
            if (point != null) {
                SwingUtilities.invokeLater(new ViewPositionSetter(pane, point));
            }
            // The position is restored only on the first visit, so later visits keep wherever the
            // user last scrolled.
            this.visited.put(paneName, true);
        }
        // Runs on every selection change, first visit or not.
        this.controller.clearSelection();
        this.controller.markVisited(paneName, true);
        if (flagged) {
            int count = Event.eventCount;
            Event.eventCount = count + 1;
        }
    }
}
