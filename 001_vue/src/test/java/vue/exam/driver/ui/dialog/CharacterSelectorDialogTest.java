/*
 * Drives the symbol picker from the real keyboard with java.awt.Robot, so this test needs a
 * display that can take the focus. A frame with a tracked text field is shown and focused first.
 * The picker is opened with a single symbol list, "abc". The test waits for the focus to reach the
 * picker's first symbol button, then presses the arrow key that points at "b" on screen, followed
 * by Enter. The tracked field must then hold "b". Swing state is read and changed only on the
 * event thread, through invokeAndWait.
 */
package vue.exam.driver.ui.dialog;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import vue.exam.core.resource.ConstantLanguageCodeFactory;
import vue.exam.core.resource.LanguageCode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.TextFocusTracker;
import vue.exam.driver.ui.generation.TemplateRenderer;
import vue.exam.driver.ui.generation.TemplateType;
import vue.exam.driver.ui.generation.templating.model.SymbolPickerDialog;

/**
 * The symbol picker is worked from the keyboard: the arrow keys move among the
 * symbol buttons and Enter types the symbol of the button that has the focus.
 */
public class CharacterSelectorDialogTest {

    private final JFrame root = new JFrame();

    /** the rendered template: the picker's title bar and buttons above the symbols */
    private final TemplateRenderer renderer = new TemplateRenderer() {
        @Override
        public Container render(final TemplateType type, final Object target) {
            final JPanel template = new JPanel();
            template.setPreferredSize(new Dimension(300, 30));
            return template;
        }

        @Override
        public Container renderWithVariables(final TemplateType type, final Object target,
                final Map<String, Object> variables) {
            return render(type, target);
        }
    };

    @After
    public void disposeWindows() throws Exception {
        // Disposing every window after the test keeps open frames and dialogs from reaching the
        // next test.
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    private static <T> T onEventThread(final Callable<T> task) throws Exception {
        // A one-element array carries the result out of the Runnable; checked exceptions are
        // rethrown wrapped in an IllegalStateException.
        final Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = task.call();
            } catch (final Exception e) {
                throw new IllegalStateException(e);
            }
        });
        @SuppressWarnings("unchecked")
        final T value = (T) result[0];
        return value;
    }

    private static void press(final Robot robot, final int keyCode) {
        robot.keyPress(keyCode);
        robot.keyRelease(keyCode);
        // Waiting for idle lets each key event be handled before the next key or check.
        robot.waitForIdle();
    }

    @Test(timeout = 20000)
    public void enterTypesTheSymbolTheArrowKeyMovedTo() throws Exception {
        final TextFocusTracker tracker = new TextFocusTracker();
        final JTextField answer = new JTextField(20);
        SwingUtilities.invokeAndWait(() -> {
            // The tracker follows this field, and the picker types into it; the final assertion
            // reads its text.
            tracker.track(answer);
            root.add(answer);
            root.pack();
            root.setVisible(true);
            answer.requestFocus();
        });
        // Focus requests complete asynchronously, so the test polls on the event thread until the
        // field owns the focus.
        while (!onEventThread(answer::isFocusOwner)) {
            Thread.sleep(20);
        }
        final ResourceContainer resources = (ResourceContainer) Proxy.newProxyInstance(
                ResourceContainer.class.getClassLoader(), new Class<?>[] {ResourceContainer.class },
                (proxy, method, args) -> method.getName().equals("getOrderedPropertyListResource")
                        ? Arrays.asList("abc") : null);
        final SymbolPickerDialog picker = new SymbolPickerDialog(new DialogManager(root, renderer, null, false),
                new LookAndFeelController("Dialog", false, null), resources,
                new ConstantLanguageCodeFactory(LanguageCode.ENGLISH_US), tracker);

        picker.getDefaultButton(); // opens the picker
        JButton focused = null;
        while (focused == null) { // the focus lands on the first symbol
            Thread.sleep(20);
            focused = onEventThread(() -> {
                final Component owner =
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                // The loop ends only when the focus owner is a button inside a
                // CharacterSelectorDialog.
                return owner instanceof JButton && SwingUtilities.getWindowAncestor(owner)
                        instanceof CharacterSelectorDialog ? (JButton) owner : null;
            });
        }
        assertEquals("a", focused.getText());

        final Robot robot = new Robot();
        // A 20 ms pause after each robot event gives the dialog time to respond.
        robot.setAutoDelay(20);
        robot.waitForIdle();
        final JButton first = focused;
        // the arrow towards "b" as laid out (DialogShower opens non-modal dialogs right to left)
        final int towardsB = onEventThread(() -> {
            final JButton b = (JButton) first.getParent().getComponent(1);
            assertEquals("b", b.getText());
            // The key is chosen from the buttons' actual positions, so the test holds for either
            // layout direction.
            return Integer.valueOf(b.getX() > first.getX() ? KeyEvent.VK_RIGHT : KeyEvent.VK_LEFT);
        }).intValue();
        press(robot, towardsB);
        press(robot, KeyEvent.VK_ENTER);

        // Enter on "b" must type exactly "b" into the field.
        assertEquals("b", onEventThread(answer::getText));
    }
}
