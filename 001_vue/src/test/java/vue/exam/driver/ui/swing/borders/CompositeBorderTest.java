/*
 * Checks the insets that a CompositeBorder, made from a Border with only an outer solid line,
 * gives a panel, once with painting switched on and once after a zoom.
 */
package vue.exam.driver.ui.swing.borders;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JPanel;

import org.junit.Test;

import vue.exam.core.resource.Border;

public class CompositeBorderTest {

    @Test
    public void aBorderWithOnlyAnOuterLineIsThatLine() {
        final CompositeBorder border = new CompositeBorder(new Border(new BorderSolid(Color.RED, 2, Border.LineStyle.SOLID), null));
        border.setIsPainted(true);

        // A 2-pixel line on every side gives an inset of 2 on all four sides.
        assertEquals(new Insets(2, 2, 2, 2), border.getInsets(new JPanel()));
    }

    @Test
    public void aOnePixelLineZoomedOutBeforeItIsFirstShownStaysOnePixelWide() {
        final CompositeBorder border = new CompositeBorder(new Border(new BorderSolid(Color.RED, 1, Border.LineStyle.SOLID), null));
        // 0.75 times 1 pixel is 0.75; the expected insets require the width to stay 1 rather than
        // shrink below it.
        border.applyZoomFactor(0.75);

        assertEquals(new Insets(1, 1, 1, 1), border.getInsets(new JPanel()));
    }
}
