/*
 * Checks that a MaterialButtonComponent's button follows a zoom change made on its look and feel
 * after configure. All collaborators except the look and feel and the resource container are
 * proxies that return null for every call. The resource container returns the same "Next" Button
 * for any lookup. The whole test runs inside invokeAndWait on the Swing event thread, so a failed
 * assertion reaches JUnit wrapped in an InvocationTargetException.
 */
package vue.exam.driver.ui.components;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.module.services.FileLocator;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.StateMachine;
import vue.exam.driver.ui.ExhibitWindowManager;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.LookAndFeelController.FontCategory;
import vue.exam.driver.ui.controller.ZoomFactor;

/**
 * A material button follows the look and feel it is registered with.
 */
public class MaterialButtonComponentTest {

    /**
     * Each test instance gets its own controller, so one test's zoom does not carry into another
     * test.
     */
    private final LookAndFeelController lookAndFeel = new LookAndFeelController("Dialog", false, null);

    @SuppressWarnings("unchecked")
    private <T> T none(final Class<T> type) {
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> null);
    }

    @Test
    public void aLookAndFeelChangeGivesTheButtonTheSmallFontSize() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final ResourceContainer resources = (ResourceContainer) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {ResourceContainer.class},
                    (proxy, method, args) -> new Button("Next", null, null, null, null, null, null, null));
            final MaterialButtonComponent component = new MaterialButtonComponent(none(FileLocator.class), lookAndFeel,
                    resources, none(StateMachine.class), none(PersistenceContext.class), new ExhibitWindowManager());
            final ContentNode node = new ContentNode(NodeType.MATERIAL_BUTTON, "next");
            // The node asks for the label and not the image.
            node.setAttribute(AttributeKey.SHOW_LABEL, Boolean.TRUE);
            node.setAttribute(AttributeKey.SHOW_IMAGE, Boolean.FALSE);
            component.configure(node);
            final JButton button = (JButton) component.getComponent();
            // The zoom changes after configure, so the button can only get the new size through
            // its registration with this controller.
            lookAndFeel.setZoomFactor(new ZoomFactor("200%", 2.0));
            // The expected size is whatever the controller returns for FontCategory.SMALL with 96
            // after the zoom, so the test does not depend on the exact scaling.
            assertEquals(lookAndFeel.getFont(FontCategory.SMALL, 96).getSize(), button.getFont().getSize());
        });
    }
}
