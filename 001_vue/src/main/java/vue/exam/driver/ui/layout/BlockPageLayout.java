package vue.exam.driver.ui.layout;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * The layout of block pages.
 */
public final class BlockPageLayout {

    private BlockPageLayout() {
    }

    /**
     * An empty component that keeps the space between the blocks of a page.
     */
    public static final class Filler extends JComponent {

        private static final long serialVersionUID = 1L;

        /**
         * @param size the space to keep
         */
        public Filler(final Dimension size) {
            setPreferredSize(size);
            setMinimumSize(size);
            setMaximumSize(size);
        }
    }
}
