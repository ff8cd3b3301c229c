/*
 * Callback contract for a single notification that some work has completed.
 */
package vue.exam.driver.ui.components;

import java.util.EventListener;

public interface CompletionListener extends EventListener {
    public void onCompletion();
}
