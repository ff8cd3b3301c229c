/*
 * Swaps the exam status labels of an ExamStartAction as the mouse enters and leaves its button,
 * and does nothing until those labels have been set.
 */
package vue.exam.testdrive.actions;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverListener extends MouseAdapter {

    final ExamStartAction action;

    HoverListener(ExamStartAction action) {
        this.action = action;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (action.labelsReady) action.showNewState();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (action.labelsReady) action.showSavedState();
    }
}
