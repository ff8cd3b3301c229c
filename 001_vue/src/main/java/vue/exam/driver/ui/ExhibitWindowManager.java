package vue.exam.driver.ui;

import com.dorlera.util.Validator;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Knows the exhibit windows of the delivery: which items each window's
 * exhibits belong to, and whether a window is open (a visible window of that
 * title).
 */
public class ExhibitWindowManager {

    private final Map<String, List<String>> windowItems = new ConcurrentHashMap<String, List<String>>();

    /**
     * Records the items whose exhibits a window shows.
     * @param windowName the window's name, its title
     * @param itemNames the names of the items
     */
    public void registerWindowItems(final String windowName, final String[] itemNames) {
        Validator.notNull("windowName", windowName); //$NON-NLS-1$
        Validator.notNull("itemNames", itemNames); //$NON-NLS-1$
        windowItems.put(windowName, Arrays.asList(itemNames.clone()));
    }

    /**
     * @param windowName the window's name, its title
     * @return whether a window of that title is shown
     */
    public boolean isWindowOpen(final String windowName) {
        Validator.notNull("windowName", windowName); //$NON-NLS-1$
        for (final Window window : Window.getWindows()) {
            final String title = window instanceof Dialog ? ((Dialog) window).getTitle()
                    : window instanceof Frame ? ((Frame) window).getTitle() : null;
            if (window.isVisible() && windowName.equals(title)) {
                return true;
            }
        }
        return false;
    }
}
