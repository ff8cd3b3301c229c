package vue.exam.testdrive.ui;

import java.util.List;

import vue.exam.testdrive.ScoreBarValue;

/**
 * A window of the launcher that shows panels of buttons.
 */
public interface BaseCanvas {

    /**
     * Lays out the panels side by side, each with its buttons in their grid cells
     * (the buttons are also {@link vue.exam.testdrive.GridCell}s).
     *
     * @param panels the buttons of each panel
     */
    void setPanels(List<List<ScoreBarValue>> panels);
}
