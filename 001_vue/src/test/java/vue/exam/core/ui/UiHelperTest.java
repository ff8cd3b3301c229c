/*
 * Checks that scaling an icon whose image uses an indexed palette doubles its size and keeps the
 * palette's colour in the scaled pixels.
 */
package vue.exam.core.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;

import javax.swing.ImageIcon;

import org.junit.Test;

/**
 * A scaled icon keeps the colours of its image.
 */
public class UiHelperTest {

    @Test
    public void scalingAnOpaqueIndexedImageKeepsItsOwnPaletteColours() {
        final Color blue = new Color(10, 100, 200);
        // Index 0 of this two-entry palette holds 10, 100, 200, the blue defined above. A new
        // indexed image starts with every pixel at index 0, so the whole image is blue.
        final IndexColorModel palette = new IndexColorModel(8, 2, new byte[] {10, 0}, new byte[] {100, 0},
                new byte[] {(byte) 200, 0});
        final BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_BYTE_INDEXED, palette);

        final ImageIcon scaled = UiHelper.scaleIcon(new ImageIcon(image), 2.0);

        // 4 pixels times 2.0 gives a width of 8, and the corners at 0,0 and 7,7 must both stay
        // blue.
        assertEquals(8, scaled.getIconWidth());
        final BufferedImage scaledImage = (BufferedImage) scaled.getImage();
        assertEquals(blue.getRGB(), scaledImage.getRGB(0, 0));
        assertEquals(blue.getRGB(), scaledImage.getRGB(7, 7));
    }
}
