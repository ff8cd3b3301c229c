/*
 * Builds a TextFieldComponent from a content node with an alignment and a size of 12, and records
 * every InputEvent it reports. Each test runs inside invokeAndWait on the Swing event thread. The
 * look and feel reads scheme colours from a proxy that returns black for "background" and yellow
 * for any other name. The tests check alignment and columns, that typing is reported and becomes
 * the descriptor, that setDescriptor reports only when its flag is true, and that applying a
 * ZoomFactorHolder or a ColorSchemeOption restyles the field.
 */
package vue.exam.driver.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.Test;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.TestDeliveryResourceContainer;
import vue.exam.driver.ui.controller.ColorScheme;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.TextFocusTracker;
import vue.exam.driver.ui.controller.ZoomFactor;
import vue.exam.driver.ui.inputs.InputEvent;
import vue.exam.driver.ui.inputs.StringInput;

/**
 * A text field built from its content node reports what the candidate types, and takes the zoom
 * and the colour scheme of the look and feel.
 */
public class TextFieldComponentTest {

    /** the resources give a scheme's background black, its other colours yellow */
    private final LookAndFeelController lookAndFeel = new LookAndFeelController("Dialog", false,
            (TestDeliveryResourceContainer) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {TestDeliveryResourceContainer.class},
                    (proxy, method, args) -> method.getName().equals("getColorResource")
                            ? "background".equals(args[1]) ? Color.BLACK : Color.YELLOW : null));

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<InputEvent> events = new ArrayList<InputEvent>();

    /** Builds the field; the resources name the font category of every property looked up. */
    private TextFieldComponent field(final String alignment) {
        // Every lookup on this container returns "TEXT_ENTRY".
        final ResourceContainer resources = (ResourceContainer) Proxy.newProxyInstance(
                ResourceContainer.class.getClassLoader(), new Class<?>[] {ResourceContainer.class},
                (proxy, method, args) -> "TEXT_ENTRY");
        final TextFieldComponent component = new TextFieldComponent(lookAndFeel, resources, new TextFocusTracker());
        final ContentNode node = new ContentNode(NodeType.TEXT_FIELD, "answer");
        // The alignment is given as text; "right" becomes SwingConstants.RIGHT.
        node.setAttribute(AttributeKey.TEXT_ALIGNMENT, alignment);
        // The size becomes the field's column count.
        node.setAttribute(AttributeKey.TEXT_FIELD_SIZE, 12);
        component.configure(node);
        // Every reported event is appended, and the tests read the last one.
        component.addListener(events::add);
        return component;
    }

    @Test
    public void typedTextIsReportedAsTheResponse() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final TextFieldComponent component = field("right");
            final JTextField text = (JTextField) component.getComponent();
            assertEquals(SwingConstants.RIGHT, text.getHorizontalAlignment());
            assertEquals(12, text.getColumns());
            // The report comes straight from setText, because it is checked within the same
            // event-thread task.
            text.setText("42");
            assertEquals("42", events.get(events.size() - 1).getInput().toString());
            assertEquals("42", component.getDescriptor().toString());
        });
    }

    @Test
    public void aRestoredResponseIsShownWithoutBeingReportedAgain() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final TextFieldComponent component = field("center");
            // With false the text is shown but no event is reported, so events stays empty.
            component.setDescriptor(new StringInput("saved"), false);
            assertEquals("saved", ((JTextField) component.getComponent()).getText());
            assertTrue(events.isEmpty());
            // With true the same call reports the new text.
            component.setDescriptor(new StringInput("shown"), true);
            assertEquals("shown", events.get(events.size() - 1).getInput().toString());
        });
    }

    @Test
    public void zoomScalesTheFontAndAColourSchemeRecoloursTheField() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final TextFieldComponent component = field("left");
            final JTextField text = (JTextField) component.getComponent();
            // The size is taken before the zoom so that it can be compared after.
            final float size = text.getFont().getSize2D();
            component.apply(new ZoomFactorHolder(new ZoomFactor("200%", 2.0)));
            // At 2.0 the font size should double, within a tolerance of one point.
            assertEquals(2 * size, text.getFont().getSize2D(), 1f);

            final ColorScheme reverse = new ColorScheme("reverse");
            // Changing the look and feel's scheme alone does not recolour the field; the colours
            // change only once the ColorSchemeOption is applied.
            lookAndFeel.setColorScheme(reverse, false);
            assertNotEquals(lookAndFeel.getTextFieldBackground(), text.getBackground());
            component.apply(new ColorSchemeOption(reverse));
            assertEquals(lookAndFeel.getTextFieldBackground(), text.getBackground());
            assertEquals(lookAndFeel.getTextFieldForeground(), text.getForeground());
        });
    }
}
