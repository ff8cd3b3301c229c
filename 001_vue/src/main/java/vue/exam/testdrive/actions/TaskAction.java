/*
 * Runs a Task when its button is activated, and passes any Throwable the task raises, errors
 * included, to the application's error handler instead of letting it propagate.
 */
package vue.exam.testdrive.actions;

import javax.swing.AbstractButton;

import vue.exam.core.util.Task;
import vue.exam.testdrive.Application;

public class TaskAction extends ButtonAction {

    private final Task task;

    public TaskAction(AbstractButton button, Task task) {
        this.button = button;
        this.task = task;
    }


    @Override
    public void run() {
        try {
            task.execute();
        } catch (Throwable throwable) {
            Application.getInstance().handleError(throwable);
        }
    }
}
