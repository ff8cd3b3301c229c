package vue.exam.driver.ui.components.legacyexternalitem.flash;

import java.awt.Dimension;
import java.util.concurrent.Callable;

import javax.swing.JComponent;

import com.dorlera.util.Pair;

import vue.exam.driver.ui.components.legacyexternalitem.display.DisplayStatus;
import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScore;
import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScoreInfo;
import vue.exam.driver.ui.components.legacyexternalitem.score.ResponseType;

/**
 * A hosted Flash item: loads its movie, shows it, and answers for its status, responses, score and state.
 */
public interface FlashControl {

    /**
     * Loads the movie and starts its display.
     *
     * @param primaryPath the movie, if given.
     * @param fallbackPath the movie used when the primary one is absent.
     * @param displayOption how the movie shows the item.
     * @param auxPrimaryPath a support file, if given.
     * @param auxFallbackPath the support file used when the primary one is absent.
     * @param forceInit whether the movie is initialized anew.
     */
    void load(String primaryPath, String fallbackPath, String displayOption, String auxPrimaryPath, String auxFallbackPath,
            boolean forceInit);

    /** Loads the movie again, keeping its state. */
    void reinitialize();

    void show();

    void hideDisplay();

    void release();

    JComponent getComponent();

    Dimension getSize();

    void setSize(Dimension size);

    void setItemView(FlashItemView view);

    boolean isInteractive();

    DisplayStatus getStatus();

    String getResponse(ResponseType type);

    ExternalScore getScore();

    ExternalScoreInfo getScoreInfo();

    ExternalScore rescore(String key);

    String getState();

    void setState(String state);

    /**
     * Sets a variable of the movie on the control's thread.
     *
     * @param pathAndValue gives the variable's path and its value when the call is made.
     */
    void setVariable(Callable<Pair<String, String>> pathAndValue);

    /**
     * @return whether the movie navigates by itself, or null if it does not tell.
     */
    Boolean selfNavigation();
}
