package vue.exam.driver.ui.dialog;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * Adds the scratch pad's edits to its undo manager and updates the undo and
 * redo buttons.
 */
final class UndoableEditCollector implements UndoableEditListener {

    final ScratchPadTextArea area;

    UndoableEditCollector(final ScratchPadTextArea area) {
        this.area = area;
    }

    @Override
    public void undoableEditHappened(final UndoableEditEvent e) {
        synchronized (area.undoRedoLock) {
            area.undoManager.addEdit(e.getEdit());
            if (area.undoButton != null) {
                area.undoButton.setEnabled(area.undoManager.canUndo());
            }
            if (area.redoButton != null) {
                area.redoButton.setEnabled(area.undoManager.canRedo());
            }
        }
    }
}
