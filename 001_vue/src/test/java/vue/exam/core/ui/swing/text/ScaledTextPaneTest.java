/*
 * Tests that zooming a scaled text pane scales the preferred size of its HTML content, and that
 * zoomed text still wraps within the pane's width.
 */
package vue.exam.core.ui.swing.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.text.BadLocationException;

import org.junit.Test;

public class ScaledTextPaneTest {

    @Test
    public void zoomScalesThePreferredSizeOfTheHtml() {
        final ScaledTextPane pane = new ScaledTextPane("<html><body><p>Some text of a panel</p><p>and a second line</p></body></html>");
        final Dimension natural = pane.getPreferredSize();

        pane.setZoomFactor(2.0);
        final Dimension zoomed = pane.getPreferredSize();

        final Insets insets = pane.getInsets();
        // The insets are taken out before comparing because the test expects the border not to
        // scale. Up to 2.0 pixels of rounding are allowed.
        final int borderWidth = insets.left + insets.right;
        final int borderHeight = insets.top + insets.bottom;
        assertEquals(2.0 * (natural.width - borderWidth), zoomed.width - borderWidth, 2.0);
        assertEquals(2.0 * (natural.height - borderHeight), zoomed.height - borderHeight, 2.0);
    }

    @Test
    public void zoomedHtmlWrapsWithinTheWidthOfThePane() throws BadLocationException {
        final ScaledTextPane pane = new ScaledTextPane("<html><body><p>Some text of a panel that is long enough to wrap"
                + " over several lines when the pane is narrow and the text is zoomed</p></body></html>");
        pane.setZoomFactor(2.0);
        // A pane 300 pixels wide forces the doubled text to wrap. Every character position must
        // then map to a point inside the pane's bounds.
        pane.setSize(300, 2000);

        final Rectangle inside = new Rectangle(0, 0, 300, 2000);
        for (int pos = 0; pos < pane.getDocument().getLength(); ++pos) {
            final Rectangle2D shown = pane.modelToView2D(pos);
            assertTrue("position " + pos + " at " + shown, inside.contains(shown.getX(), shown.getY()));
        }
    }
}
