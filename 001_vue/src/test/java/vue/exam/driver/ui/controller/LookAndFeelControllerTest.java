package vue.exam.driver.ui.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import vue.exam.driver.ui.controller.LookAndFeelController.ColorCategory;
import vue.exam.driver.ui.controller.LookAndFeelController.FontCategory;

/**
 * The look and feel zooms its fonts and swaps its colours for a colour scheme,
 * telling its listeners.
 */
public class LookAndFeelControllerTest {

    private final LookAndFeelController controller = new LookAndFeelController("Dialog", true);

    private final List<LookAndFeelController> notices = new ArrayList<LookAndFeelController>();

    {
        controller.addLookAndFeelListener(notices::add);
    }

    @Test
    public void zoomScalesTheFontsAndTellsTheListeners() {
        final int size = controller.getFont(FontCategory.ITEM_TEXT, 72).getSize();
        final ZoomFactor doubled = new ZoomFactor("200%", 2.0);
        controller.setZoomFactors(new ZoomFactor[] {doubled});
        assertSame(doubled, controller.getCurrentZoomFactor());
        assertEquals(2 * size, controller.getFont(FontCategory.ITEM_TEXT, 72).getSize());
        assertEquals(size, controller.getBaseFont(FontCategory.ITEM_TEXT, 72).getSize());
        assertEquals(1, notices.size());
    }

    @Test
    public void otherColourSchemeReversesTheBaseColoursAndNotifiesOnlyWhenAsked() {
        controller.setColorScheme(new ColorScheme("reverse"), false);
        assertEquals(controller.getBaseColor(ColorCategory.FOREGROUND), controller.getBackgroundColor());
        assertEquals(controller.getBaseColor(ColorCategory.BACKGROUND), controller.getForegroundColor());
        assertEquals(controller.getBaseColor(ColorCategory.BORDER), controller.getColor(ColorCategory.BORDER));
        assertEquals(0, notices.size());
        controller.setColorScheme(LookAndFeelController.DEFAULT_COLOR_SCHEME, true);
        assertEquals(controller.getBaseColor(ColorCategory.BACKGROUND), controller.getBackgroundColor());
        assertEquals(1, notices.size());
    }
}
