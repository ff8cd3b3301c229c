package vue.exam.testdrive.ui;

/**
 * A window of the launcher that the {@link vue.exam.testdrive.Application} registers
 * and finds by its name.
 */
public interface ScreenPanel extends BaseCanvas {

    /**
     * @return the name of the window
     */
    String getName();
}
