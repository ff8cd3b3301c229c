package vue.exam.driver.ui.generation.templating.model;

import vue.exam.core.ui.OptionSelectedListener;

/**
 * A dialog's option listener with a task to run once the dialog is closed.
 */
public interface CallbackOptionListener extends OptionSelectedListener {

    /** A task run after a dialog closed. */
    interface Callback {

        /** Runs the task. */
        void invoke();
    }

    /**
     * @return whether there is a task to run
     */
    boolean hasCallback();

    /**
     * @return the task to run
     */
    Callback getCallback();
}
