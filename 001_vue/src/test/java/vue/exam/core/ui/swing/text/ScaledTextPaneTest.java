package vue.exam.core.ui.swing.text;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Insets;

import org.junit.Test;

public class ScaledTextPaneTest {

    @Test
    public void zoomScalesThePreferredSizeOfTheHtml() {
        final ScaledTextPane pane = new ScaledTextPane("<html><body><p>Some text of a panel</p><p>and a second line</p></body></html>");
        final Dimension natural = pane.getPreferredSize();

        pane.setZoomFactor(2.0);
        final Dimension zoomed = pane.getPreferredSize();

        final Insets insets = pane.getInsets();
        final int borderWidth = insets.left + insets.right;
        final int borderHeight = insets.top + insets.bottom;
        assertEquals(2.0 * (natural.width - borderWidth), zoomed.width - borderWidth, 2.0);
        assertEquals(2.0 * (natural.height - borderHeight), zoomed.height - borderHeight, 2.0);
    }
}
