package vue.exam.driver.ui.frame;

import java.awt.Component;

/**
 * A panel of the delivery frame that shows the current item's pages.
 */
public interface FramePanel {

    /**
     * @return the panel's component
     */
    Component getComponent();

    /** Lays out the sequencer's current item, releasing the one shown before. */
    void layoutPanel();

    /** Releases the item shown. */
    void release();

    /**
     * @return whether the panel lays out left to right
     */
    boolean isLeftToRight();

    /**
     * @param leftToRight whether the panel lays out left to right
     */
    void setLeftToRight(boolean leftToRight);
}
