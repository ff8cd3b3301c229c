package vue.exam.driver.ui.controllers;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import vue.exam.core.persistence.PersistenceContext;
import vue.exam.driver.ErrorReporter;
import vue.exam.driver.control.items.ResponseModel;

/**
 * Base of the controllers that take clicks on their page components: a click with the first
 * button while the controller is active goes to {@link #clicked(MouseEvent)}, and the errors it
 * raises to the error reporter.
 */
abstract class ClickInputController<T extends ResponseModel> extends BaseInputController<T>
        implements MouseListener {

    /** Told of errors raised by clicks. */
    final ErrorReporter errorReporter;

    ClickInputController(final int index, final T model, final PersistenceContext persistence,
            final ErrorReporter errorReporter) {
        super(index, model, persistence);
        this.errorReporter = errorReporter;
    }

    /**
     * Takes a click with the first button while the controller is active.
     *
     * @param e the click
     */
    abstract void clicked(MouseEvent e);

    @Override
    public void mouseClicked(final MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1 && isActive()) {
            try {
                clicked(e);
            } catch (Throwable throwable) {
                errorReporter.report(throwable);
            }
        }
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
    }

    @Override
    public void mouseExited(final MouseEvent e) {
    }

    @Override
    public void mousePressed(final MouseEvent e) {
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
    }
}
