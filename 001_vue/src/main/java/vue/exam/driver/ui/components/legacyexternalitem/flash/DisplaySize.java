package vue.exam.driver.ui.components.legacyexternalitem.flash;

import java.awt.Dimension;

/**
 * The size a Flash item was designed for and the size it is shown at.
 */
public final class DisplaySize {

    private Dimension originalSize;

    private Dimension currentSize;

    public Dimension getOriginalSize() {
        return originalSize;
    }

    public void setOriginalSize(final Dimension originalSize) {
        this.originalSize = originalSize;
    }

    public Dimension getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(final Dimension currentSize) {
        this.currentSize = currentSize;
    }
}
