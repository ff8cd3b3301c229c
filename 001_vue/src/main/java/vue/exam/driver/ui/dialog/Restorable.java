package vue.exam.driver.ui.dialog;

/**
 * A part of a dialog whose state outlives the dialog: it is saved when the
 * dialog closes and given back to the part of the next dialog of the same kind.
 */
public interface Restorable {

    /**
     * @param memento a state that {@link #saveToMemento()} returned
     */
    void restoreFromMemento(Object memento);

    /**
     * @return the current state
     */
    Object saveToMemento();
}
