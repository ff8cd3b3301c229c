package vue.exam.driver.ui.swing.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * A zoom equals a zoom of the same factor and never null.
 */
public class ZoomTest {

    @Test
    public void aZoomEqualsAZoomOfItsFactorAndIsNotEqualToNull() {
        final Zoom zoom = new Zoom(1.5f);
        assertEquals(new Zoom(1.5f), zoom);
        assertFalse(zoom.equals(new Zoom(2.0f)));
        assertFalse(zoom.equals(null));
    }
}
