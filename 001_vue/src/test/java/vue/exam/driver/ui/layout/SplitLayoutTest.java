/*
 * Checks the sizes a panel laid out by SplitLayout reports: with two parts the minimum is the sum
 * of their widths by the larger height, and with one part the preferred size is that part's.
 */
package vue.exam.driver.ui.layout;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class SplitLayoutTest {

    @Test
    public void theMinimumSizeOfAPanelWithoutOneSetIsThatOfItsParts() {
        final JPanel panel = new JPanel(new SplitLayout());
        final JLabel primary = new JLabel("primary");
        final JLabel secondary = new JLabel("secondary");
        primary.setMinimumSize(new Dimension(30, 10));
        secondary.setMinimumSize(new Dimension(40, 20));
        panel.add(primary);
        panel.add(secondary);

        // 30 + 40 = 70 wide and max(10, 20) = 20 high; the panel has no minimum of its own, so
        // JPanel asks its layout.
        assertEquals(new Dimension(70, 20), panel.getMinimumSize());
    }

    @Test
    public void thePreferredSizeOfAPanelWithOnePartIsThatPart() {
        final JPanel panel = new JPanel(new SplitLayout());
        final JLabel primary = new JLabel("primary");
        primary.setPreferredSize(new Dimension(30, 10));
        panel.add(primary);

        assertEquals(new Dimension(30, 10), panel.getPreferredSize());
    }
}
