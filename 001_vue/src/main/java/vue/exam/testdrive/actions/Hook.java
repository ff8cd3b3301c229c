package vue.exam.testdrive.actions;

/**
 * Called when a {@link ToggleAction} shows or hides its components.
 */
public interface Hook {

    /**
     * @param action the action that shows its components, <code>null</code> when it hides them
     */
    void fire(ToggleAction action);
}
