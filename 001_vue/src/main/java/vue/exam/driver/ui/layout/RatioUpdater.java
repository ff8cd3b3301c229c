package vue.exam.driver.ui.layout;

import javax.swing.JSplitPane;

/**
 * Places a split pane's divider at a proportion of its size, once the pane has
 * been laid out.
 */
final class RatioUpdater implements Runnable {

    private final JSplitPane splitPane;

    private final double ratio;

    RatioUpdater(final JSplitPane splitPane, final double ratio) {
        this.splitPane = splitPane;
        this.ratio = ratio;
    }

    @Override
    public void run() {
        splitPane.setDividerLocation(ratio);
    }
}
