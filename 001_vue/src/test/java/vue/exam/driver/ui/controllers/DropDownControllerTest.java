/*
 * Builds a drop-down item from a content node with two options and wires its controller to a real
 * combo box. The model, the controller and the component are created in that order, and the
 * component is then handed to the controller. Interface stubs are made with dynamic proxies. The
 * persistence stub records each update and applies it back to the controller, as the response
 * transaction does. The tests check picking and clearing a response, showing a restored response,
 * and ignoring picks while the item is hidden or disabled. Every test works on the Swing event
 * thread.
 */
package vue.exam.driver.ui.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ErrorReporter;
import vue.exam.driver.control.items.DropDownResponse;
import vue.exam.driver.control.items.ItemFactory;
import vue.exam.driver.persistence.UpdateResponse;
import vue.exam.driver.ui.components.ComboBoxComponent;
import vue.exam.driver.ui.components.PageComponent;
import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * A drop-down item built from its content node: the option the candidate picks in the combo box
 * is saved by its controller and becomes the item's response; a restored response is shown.
 */
public class DropDownControllerTest {
    /**
     * One "inputIndex=descriptor" entry for each update sent to persistence.
     */
    private final List<String> saved = new ArrayList<String>();
    /**
     * One entry for each callback the controller raises.
     */
    private final List<Object> events = new ArrayList<Object>();
    private DropDownController controller;
    private DropDownResponse model;

    @SuppressWarnings("unchecked")
    private static <T> T stub(final Class<T> type, final InvocationHandler handler) {
        // A dynamic proxy implementing only the given interface, with every call going to the
        // handler.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    private static ContentNode option(final String ident, final String value) {
        final ContentNode node = new ContentNode(NodeType.DROP_DOWN_OPTION, ident);
        node.setAttribute(AttributeKey.VALUE, value);
        return node;
    }

    /** Builds the item from its node, its controller and its combo box, which is returned. */
    private JComboBox<?> build(final String initialResponse) {
        final ContentNode node = new ContentNode(NodeType.DROP_DOWN_ITEM, "capital");
        node.setAttribute(AttributeKey.INPUT_COMPONENT_INDEX, 0);
        // Options "A" (Paris) and "B" (Rome), in the order the combo box lists them.
        node.setAttribute(AttributeKey.RESPONSES, new ContentNode[] {option("A", "Paris"), option("B", "Rome")});
        // Null means the item starts with no response; "A" simulates a restored one.
        node.setAttribute(AttributeKey.INITIAL_RESPONSE, initialResponse);
        final ErrorReporter errors = stub(ErrorReporter.class, (proxy, method, args) -> {
            // Any reported error fails the test with the report's first argument.
            throw new AssertionError(args[0]);
        });
        final ResourceContainer resources = stub(ResourceContainer.class, (proxy, method, args) -> "(none)");
        // each saved input is applied, as the response transaction does
        final PersistenceContext persistence = stub(PersistenceContext.class, (proxy, method, args) -> {
            final UpdateResponse update = (UpdateResponse) args[0];
            saved.add(update.getInputIndex() + "=" + update.getDescriptor());
            // Applying the update back is what changes the model's candidate response.
            controller.setInput(update.getInputIndex(), update.getDescriptor());
            return null;
        });
        model = new DropDownResponse(node, stub(ItemFactory.class, (proxy, method, args) -> null));
        // Controller 0 is built on the same node and model; the combo box is attached afterwards.
        controller = new DropDownController(0, node, model, persistence, resources);
        controller.setCallback(events::add);
        final ComboBoxComponent component = new ComboBoxComponent(new LookAndFeelController("Dialog", false, null), errors);
        component.configure(new ContentNode(NodeType.COMBO_BOX, null));
        controller.setComponents(new PageComponent[] {component});
        controller.setHighlighted(true);
        return (JComboBox<?>) component.getComponent();
    }

    @Test
    public void aPickedOptionIsSavedAsTheResponse() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final JComboBox<?> box = build(null);
            // Three entries: a first entry that stands for no response, then the two options.
            assertEquals(3, box.getItemCount());
            assertNull(model.getCandidateResponse());
            // Index 2 is the second option, whose ident "B" becomes the response; index 0 clears
            // it again.
            box.setSelectedIndex(2);
            assertEquals("B", model.getCandidateResponse());
            box.setSelectedIndex(0);
            assertNull(model.getCandidateResponse());
        });
        // Picking "B" and clearing it give two saves and two callbacks.
        assertEquals(2, saved.size());
        assertEquals(2, events.size());
    }

    @Test
    public void aRestoredResponseIsShownWithoutBeingSavedAgain() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final JComboBox<?> box = build("A");
            // The restored "A" selects index 1, the first option.
            assertEquals(1, box.getSelectedIndex());
            assertEquals("A", model.getCandidateResponse());
        });
        // Showing a restored response must not persist it again.
        assertTrue(saved.isEmpty());
    }

    @Test
    public void aHiddenDropDownTakesNoPickUntilShownAgain() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final JComboBox<?> box = build(null);
            controller.setVisible(false);
            // While the item is hidden, the pick leaves the response unset; once shown, the same
            // pick is taken.
            box.setSelectedIndex(2);
            assertNull(model.getCandidateResponse());
            controller.setVisible(true);
            box.setSelectedIndex(2);
            assertEquals("B", model.getCandidateResponse());
        });
    }

    @Test
    public void aDisabledDropDownTakesNoPickUntilEnabledAgain() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final JComboBox<?> box = build(null);
            controller.setEnabled(false);
            // While the item is disabled, the pick is ignored in the same way.
            box.setSelectedIndex(2);
            assertNull(model.getCandidateResponse());
            controller.setEnabled(true);
            box.setSelectedIndex(2);
            assertEquals("B", model.getCandidateResponse());
        });
    }
}
