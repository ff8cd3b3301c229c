/*
 * Tests the painting and zooming of a bar graph component with a range of 0 to 100, a bar segment
 * that reaches 50, and ticks at both ends.
 */
package vue.exam.core.ui.graph;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.TreeSet;

import org.junit.Test;

public class DefaultGraphComponentTest {

    private static DefaultGraphComponent graph() {
        final TreeSet<GraphTick> ticks = new TreeSet<GraphTick>();
        ticks.add(new GraphTick(0, "0", null, Color.BLACK));
        ticks.add(new GraphTick(100, "100", null, Color.BLACK));
        final DefaultGraphComponent graph = new DefaultGraphComponent(200, 40,
                new GraphModel(0, 100, new BarSegment(50, Color.RED), ticks), Color.WHITE, Color.BLACK);
        graph.setFont(new Font(Font.DIALOG, Font.PLAIN, 10));
        graph.setBarThickness(10);
        graph.setTickLength(3);
        return graph;
    }

    /**
     * Sizes the component to its preferred size and paints it into an image so that single pixels
     * can be checked.
     */
    private static BufferedImage paint(final DefaultGraphComponent graph) {
        graph.setSize(graph.getPreferredSize());
        final BufferedImage image = new BufferedImage(graph.getWidth(), graph.getHeight(), BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = image.createGraphics();
        graph.paint(g);
        g.dispose();
        return image;
    }

    @Test
    public void colourSchemeColoursTheAreaAndTheBarIsFilledUpToItsValue() {
        final DefaultGraphComponent graph = graph();
        // The background is set after construction. The bottom row and the right part of the bar
        // row must show it, while the left part of the bar row is red from the segment.
        graph.setBackground(Color.BLUE);

        final BufferedImage image = paint(graph);
        // Row 5 is where the test expects the bar, whose thickness is 10. Column 20 lies below the
        // segment's value of 50, and the column 20 pixels in from the right edge lies above it.
        final int y = 5;
        final int left = 20;
        final int right = graph.getWidth() - 20;

        assertEquals(Color.BLUE.getRGB(), image.getRGB(left, graph.getHeight() - 1));
        assertEquals(Color.RED.getRGB(), image.getRGB(left, y));
        assertEquals(Color.BLUE.getRGB(), image.getRGB(right, y));
    }

    @Test
    public void zoomScalesTheSpecifiedSize() {
        final DefaultGraphComponent graph = graph();
        final int width = graph.getPreferredSize().width;

        // A zoom of 1.5 scales the preferred width, rounded, and raises the bar thickness from 10
        // to 15.
        graph.setScaleFactor(1.5);

        assertEquals(Math.round(width * 1.5), graph.getPreferredSize().width);
        assertEquals(15, graph.getBarThickness());
    }
}
