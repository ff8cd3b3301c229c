package vue.exam.driver.ui.generation.templating.model;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import vue.exam.driver.ui.dialog.Tab;

/**
 * Runs the task of a dialog's tabs, if it has one, and releases the tabs when the dialog is closed.
 */
class TabWindowListener extends WindowAdapter
{
    private final Tab[] tabs;

    private final CallbackOptionListener.Callback callback;

    private TabWindowListener(final Tab[] tabs, final CallbackOptionListener.Callback callback)
    {
        super();

        this.tabs = tabs;
        this.callback = callback;
    }

    @Override
    public void windowClosed(final WindowEvent e)
    {
        e.getWindow().removeWindowListener(this);

        if (callback != null)
        {
            callback.invoke();
        }

        for (final Tab tab : tabs)
        {
            tab.release();
        }
    }

    TabWindowListener(final Tab[] tabs, final CallbackOptionListener.Callback callback, final AccessMarkerB marker)
    {
        this(tabs, callback);
    }
}
