/*
 * Change listener on a JViewport that reports each new view position of one named pane to the
 * LayoutController through savePosition, so it can be restored later.
 */
package vue.exam.driver.ui.layout;

import java.awt.Point;

import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import vue.exam.driver.ui.LayoutController;

public class ViewportListener implements ChangeListener {
    private final String paneName;
    private final LayoutController controller;
    /**
     * Null until the first event, so the first event always saves, because equals(null) is false.
     */
    private Point lastPosition;

    public ViewportListener(String paneName, LayoutController controller) {
        this.paneName = paneName;
        this.controller = controller;
    }

    public void stateChanged(ChangeEvent changeEvent) {
        Point currentPosition = ((JViewport) changeEvent.getSource()).getViewPosition();
        // Viewports also fire for size or extent changes; comparing positions skips a save when
        // only those changed.
        if (!currentPosition.equals(this.lastPosition)) {
            this.lastPosition = currentPosition;
            this.controller.savePosition(this.paneName, this.lastPosition);
        }
    }
}
