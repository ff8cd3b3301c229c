package vue.exam.driver.ui.components.legacyexternalitem.flash;

/**
 * The view of a Flash item, told when the Flash control it shows has been created.
 */
public interface FlashItemView {

    /**
     * The Flash control exists; calls to it may start.
     */
    void onControlCreated();
}
