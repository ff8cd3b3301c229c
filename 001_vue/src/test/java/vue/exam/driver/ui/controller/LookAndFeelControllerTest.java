/*
 * Tests the look-and-feel controller against a proxy in place of the delivery's resources. The
 * proxy stores a colour container when a non-default scheme is set and forwards every other call
 * to that container. One test zooms the fonts and checks the zoomed and base sizes. Another checks
 * how offered zoom factors compare as set keys. A third applies a scheme through the change-scheme
 * handler, then returns to the default scheme without notifying listeners. A listener registered
 * in the instance initializer counts each notification.
 */
package vue.exam.driver.ui.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.TestDeliveryResourceContainer;
import vue.exam.core.resource.XMLResourceContainer;
import vue.exam.driver.persistence.ChangeColorScheme;
import vue.exam.driver.persistence.ChangeColorSchemeHandler;
import vue.exam.driver.ui.controller.LookAndFeelController.ColorCategory;
import vue.exam.driver.ui.controller.LookAndFeelController.FontCategory;

/**
 * The look and feel zooms its fonts and takes the colours of a scheme other than the default
 * from the resources of that scheme, telling its listeners.
 */
public class LookAndFeelControllerTest {

    /**
     * Background is black, foreground yellow and focus cyan; the scheme test asserts the first
     * two.
     */
    private static final String SCHEME_COLORS = "<resources><group name='Colors'><color name='background' value='#000000'/>"
            + "<color name='foreground' value='#ffff00'/><color name='focus' value='#00ffff'/></group></resources>";

    /** the colour container of the scheme the resources are set to, none for the default */
    private final ResourceContainer[] schemeColors = new ResourceContainer[1];

    /**
     * The delivery's resources: its container (DefaultTestDeliveryResourceContainer) cannot be
     * built (hidden property names), so this one only keeps the container of its scheme.
     */
    private final TestDeliveryResourceContainer resources = (TestDeliveryResourceContainer) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {TestDeliveryResourceContainer.class}, (proxy, method, args) -> {
                if (method.getName().equals("setColorScheme")) {
                    // A default scheme clears the container; any other scheme gets a fresh
                    // container parsed from the colours above.
                    schemeColors[0] = ((ColorScheme) args[0]).isDefault() ? null : new XMLResourceContainer(
                            new ByteArrayInputStream(SCHEME_COLORS.getBytes(StandardCharsets.UTF_8)), false);
                    return null;
                }
                // Every call other than setColorScheme is passed by reflection to the current
                // scheme's container.
                return method.invoke(schemeColors[0], args);
            });

    private final LookAndFeelController controller = new LookAndFeelController("Dialog", true, resources);

    private final List<LookAndFeelController> notices = new ArrayList<LookAndFeelController>();

    {
        // Each notification adds the controller to the list, so its size counts notifications.
        controller.addLookAndFeelListener(notices::add);
    }

    @Test
    public void zoomScalesTheFontsAndTellsTheListeners() {
        final int size = controller.getFont(FontCategory.ITEM_TEXT, 72).getSize();
        final ZoomFactor doubled = new ZoomFactor("200%", 2.0);
        // With a single factor offered, that factor is expected to become current, and one
        // notification follows.
        controller.setZoomFactors(new ZoomFactor[] {doubled});
        assertSame(doubled, controller.getCurrentZoomFactor());
        // With the 2.0 factor, the zoomed font is twice the recorded size, while the base font
        // keeps the unzoomed size.
        assertEquals(2 * size, controller.getFont(FontCategory.ITEM_TEXT, 72).getSize());
        assertEquals(size, controller.getBaseFont(FontCategory.ITEM_TEXT, 72).getSize());
        assertEquals(1, notices.size());
    }

    @Test
    public void aZoomFactorEqualToAnOfferedOneIsFoundAmongThemAsAKey() {
        controller.setZoomFactors(new ZoomFactor[] {new ZoomFactor("Normal", 1.0), new ZoomFactor("Large", 1.5)});
        final Set<ZoomFactor> offered = new HashSet<ZoomFactor>(Arrays.asList(controller.getZoomFactors()));
        // The lookups build new objects rather than reuse the offered ones, so ZoomFactor's equals
        // and hashCode must match on value. The "LARGE" lookup expects a name differing only in
        // case to match too.
        assertTrue(offered.contains(new ZoomFactor("Large", 1.5)));
        assertTrue(offered.contains(new ZoomFactor("LARGE", 1.5)));
    }

    @Test
    public void aSchemesColoursComeFromItsResourcesAndListenersAreToldOnlyWhenAsked() {
        // The handler applies the scheme, which tells the listeners once; the colours come from
        // SCHEME_COLORS through the proxy.
        new ChangeColorSchemeHandler(controller, () -> { }).handle(new ChangeColorScheme(new ColorScheme("high contrast")));
        assertEquals(Color.BLACK, controller.getBackgroundColor());
        assertEquals(Color.YELLOW, controller.getForegroundColor());
        assertEquals(1, notices.size());
        // Passing false returns to the default scheme without notifying, so the count stays at one
        // while the background reverts to the base colour.
        controller.setColorScheme(LookAndFeelController.DEFAULT_COLOR_SCHEME, false);
        assertEquals(controller.getBaseColor(ColorCategory.BACKGROUND), controller.getBackgroundColor());
        assertEquals(1, notices.size());
    }
}
