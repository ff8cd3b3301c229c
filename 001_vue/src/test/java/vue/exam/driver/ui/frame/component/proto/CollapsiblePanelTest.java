/*
 * Checks which icon the header button of a collapsible panel paints, by painting the button into
 * an image and searching for a pixel of a solid colour square. Each state gets distinct colours
 * for its plain and rollover icons, and setting the rollover flag on the button's model switches
 * the painted icon without any mouse events.
 */
package vue.exam.driver.ui.frame.component.proto;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

import org.junit.Test;

/**
 * The header button of a collapsible panel shows the icons set for the panel's state.
 */
public class CollapsiblePanelTest {

    /**
     * A 16 x 16 square filled with one colour, so that any painted pixel of that colour identifies
     * the icon.
     */
    private static ImageIcon square(final Color color) {
        final BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        final Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        return new ImageIcon(image);
    }

    /** @return whether the button, as painted, shows the colour */
    private static boolean shows(final AbstractButton button, final Color color) {
        // A button with no size paints nothing, so it gets 40 x 40, which fits the 16 pixel icon.
        button.setSize(40, 40);
        final BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        final Graphics g = image.getGraphics();
        button.paint(g);
        g.dispose();
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                // Color.getRGB carries full alpha, and pixels read from a TYPE_INT_RGB image also
                // report full alpha, so an opaque colour matches exactly.
                if (image.getRGB(x, y) == color.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void collapsedHeaderShowsTheCollapsedIcons() {
        final CollapsiblePanel panel = new CollapsiblePanel();
        panel.setCollapsedIcon(square(Color.RED));
        panel.setCollapsedRollOverIcon(square(Color.GREEN));
        panel.setCollapsed(true);
        final AbstractButton button = (AbstractButton) panel.getHeaderButton();
        assertTrue(shows(button, Color.RED));
        // Setting the flag on the model switches to the rollover icon without a real mouse.
        button.getModel().setRollover(true);
        assertTrue(shows(button, Color.GREEN));
    }

    @Test
    public void expandedHeaderShowsTheExpandedIcons() {
        final CollapsiblePanel panel = new CollapsiblePanel();
        panel.setExpandedIcon(square(Color.BLUE));
        panel.setExpandedRollOverIcon(square(Color.YELLOW));
        panel.setCollapsed(false);
        final AbstractButton button = (AbstractButton) panel.getHeaderButton();
        assertTrue(shows(button, Color.BLUE));
        button.getModel().setRollover(true);
        assertTrue(shows(button, Color.YELLOW));
    }
}
