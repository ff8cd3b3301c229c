/*
 * Builds a multiple choice item through its controller factory and drives it by clicking real
 * toggle buttons on the Swing event thread. The item's node decides whether the buttons are check
 * boxes or radio buttons. Stubs supply images, fail the test on any reported error, and count
 * message dialogs. The persistence stub records each persisted update and applies it back to the
 * controller. The tests check that a single-answer item clears the earlier choice before saving
 * the new one. They also check that a multiple-answer item refuses a choice beyond its maximum and
 * shows one message.
 */
package vue.exam.driver.ui.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.junit.Test;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.core.resource.LanguageCode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ErrorReporter;
import vue.exam.driver.control.items.MultipleChoiceControllerFactory;
import vue.exam.driver.control.items.MultipleChoiceItem;
import vue.exam.driver.persistence.UpdateResponse;
import vue.exam.driver.ui.components.PageComponent;
import vue.exam.driver.ui.components.ToggleButtonComponent;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.ObjectProvider;
import vue.exam.driver.ui.controller.UIController;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

/**
 * A multiple choice item built from its content node: its controller saves each choice the
 * candidate clicks and reports the response to its listener.
 */
public class MultipleChoiceControllerTest {
    private final List<String> saved = new ArrayList<String>();
    private final List<Object> events = new ArrayList<Object>();
    /**
     * Each call on the message dialog factory counts here.
     */
    private int messages;
    /**
     * Set once the factory creates the view; the persistence stub uses it to apply saved input.
     */
    private ItemInputController controller;

    @SuppressWarnings("unchecked")
    private static <T> T stub(final Class<T> type, final InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    /**
     * The value is also the node's identifier, and the index ties the choice to its button.
     */
    private static ContentNode choice(final String value, final int index) {
        final ContentNode node = new ContentNode(NodeType.RESPONSE, value);
        node.setAttribute(AttributeKey.VALUE, value);
        node.setAttribute(AttributeKey.INPUT_COMPONENT_INDEX, index);
        return node;
    }

    /** Builds the item, its controller and its buttons; each saved input is applied, as the response transaction does. */
    private MultipleChoiceItem item(final ContentNode node, final AbstractButton[] buttons) {
        // getImageResource gets a blank 8 by 8 image; every other resource is null.
        final ResourceContainer resources = stub(ResourceContainer.class, (proxy, method, args) ->
                method.getName().equals("getImageResource")
                        ? new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB)) : null);
        final ErrorReporter errors = stub(ErrorReporter.class, (proxy, method, args) -> {
            throw new AssertionError(args[0]);
        });
        final PersistenceContext persistence = stub(PersistenceContext.class, (proxy, method, args) -> {
            // Only persist calls are recorded and applied back; any other persistence call does
            // nothing.
            if (!method.getName().equals("persist")) {
                return null;
            }
            final UpdateResponse update = (UpdateResponse) args[0];
            saved.add(update.getInputIndex() + "=" + update.getDescriptor());
            controller.setInput(update.getInputIndex(), update.getDescriptor());
            return null;
        });
        // Every call on the UI controller answers false.
        final UIController ui = stub(UIController.class, (proxy, method, args) -> Boolean.FALSE);
        final ObjectProvider<UIController> state = () -> ui;
        final MessageDialogFactory dialogs = stub(MessageDialogFactory.class, (proxy, method, args) -> {
            messages++;
            // The count goes up once per dialog request, which returns a stub of the requested
            // type whose calls all return null.
            return stub(method.getReturnType(), (p, m, a) -> null);
        });
        final MultipleChoiceControllerFactory factory = new MultipleChoiceControllerFactory(errors, resources,
                persistence, state, dialogs, () -> LanguageCode.ENGLISH_US);
        final MultipleChoiceItem model = (MultipleChoiceItem) factory.createModel(node);
        // The model creates its own view, controller 0 for this node.
        controller = model.createView(0, node);
        controller.setCallback(events::add);
        final PageComponent[] components = new PageComponent[buttons.length];
        for (int index = 0; index < buttons.length; index++) {
            final ToggleButtonComponent button = new ToggleButtonComponent("on", "off",
                    new LookAndFeelController("Dialog", false, null), resources, errors);
            // Multiple-response items get check boxes, and the others get radio buttons.
            button.configure(new ContentNode(node.getAttribute(AttributeKey.IS_MULTIPLE_RESPONSE)
                    ? NodeType.CHECK_BOX : NodeType.RADIO_BUTTON, null));
            components[index] = button;
            buttons[index] = (AbstractButton) button.getComponent();
        }
        // One component per button, in choice order, so button i matches choice index i.
        controller.setComponents(components);
        controller.setHighlighted(true);
        return model;
    }

    @Test
    public void aClickedChoiceIsSavedAndClearsTheChoiceBefore() throws Exception {
        final ContentNode node = new ContentNode(NodeType.MULTIPLE_CHOICE_ITEM, "question");
        node.setAttribute(AttributeKey.RESPONSES, new ContentNode[] {choice("A", 0), choice("B", 1)});
        final AbstractButton[] buttons = new AbstractButton[2];
        SwingUtilities.invokeAndWait(() -> {
            final MultipleChoiceItem model = item(node, buttons);
            buttons[0].doClick();
            assertEquals("A", model.getResponse());
            buttons[1].doClick();
            assertEquals("B", model.getResponse());
            assertFalse(buttons[0].isSelected());
        });
        // Clicking A saves 0=true. Clicking B first saves 0=false for A, then 1=true for B. There
        // is one callback per click.
        assertEquals("[0=true, 0=false, 1=true]", saved.toString());
        assertEquals(2, events.size());
    }

    @Test
    public void aChoiceBeyondTheMaximumIsRefusedWithAMessage() throws Exception {
        final ContentNode node = new ContentNode(NodeType.MULTIPLE_CHOICE_ITEM, "question");
        node.setAttribute(AttributeKey.RESPONSES,
                new ContentNode[] {choice("A", 0), choice("B", 1), choice("C", 2)});
        node.setAttribute(AttributeKey.IS_MULTIPLE_RESPONSE, Boolean.TRUE);
        node.setAttribute(AttributeKey.MAX_RESPONSES, 2);
        final AbstractButton[] buttons = new AbstractButton[3];
        SwingUtilities.invokeAndWait(() -> {
            final MultipleChoiceItem model = item(node, buttons);
            for (final AbstractButton button : buttons) {
                // With a maximum of two, the third click, on C, is refused: C and its button both
                // stay unselected.
                button.doClick();
            }
            assertTrue(model.isSelected("A") && model.isSelected("B"));
            assertFalse(model.isSelected("C") || buttons[2].isSelected());
        });
        // Only the two accepted choices are saved, and the refusal shows exactly one message.
        assertEquals("[0=true, 1=true]", saved.toString());
        assertEquals(1, messages);
    }
}
