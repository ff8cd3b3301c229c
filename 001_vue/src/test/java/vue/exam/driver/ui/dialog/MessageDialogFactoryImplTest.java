/*
 * Checks that a message dialog built by the factory answers with the button the candidate pressed.
 * A background thread stands in for the candidate: it scans the open windows until a MessageDialog
 * is showing, then clicks the button with the wanted action command on the event thread. The test
 * thread meanwhile asks the factory for the dialog and reads the chosen button. The dialog manager
 * gets a renderer that throws on every call, so any attempt to render a template fails the test.
 * Every window is disposed after each test.
 */
package vue.exam.driver.ui.dialog;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import vue.exam.core.resource.Message;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.generation.TemplateRenderer;
import vue.exam.driver.ui.generation.TemplateType;

/**
 * A message dialog is built without a template and answers with the option the
 * candidate chose.
 */
public class MessageDialogFactoryImplTest {

    /** message dialogs have no template: the renderer is never asked */
    private final DialogManager manager = new DialogManager(new JFrame(), new TemplateRenderer() {
        @Override
        public Container render(final TemplateType type, final Object target) {
            throw new IllegalStateException();
        }

        @Override
        public Container renderWithVariables(final TemplateType type, final Object target,
                final Map<String, Object> variables) {
            throw new IllegalStateException();
        }
    }, null, true);

    private final MessageDialogFactory factory =
            new MessageDialogFactoryImpl(manager, new LookAndFeelController("Dialog", true, null));

    @After
    public void disposeWindows() throws Exception {
        // Disposal runs on the event thread, and invokeAndWait holds the test until it is done, so
        // the next test's polling starts with no dialog left showing.
        SwingUtilities.invokeAndWait(() -> {
            for (final Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    /**
     * Depth-first search through nested containers, returning the first JButton whose action
     * command equals command, or null if there is none. The command must not be null.
     */
    private static JButton findButton(final Container container, final String command) {
        for (final Component child : container.getComponents()) {
            if (child instanceof JButton && command.equals(((JButton) child).getActionCommand())) {
                return (JButton) child;
            }
            if (child instanceof Container) {
                final JButton found = findButton((Container) child, command);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** presses the button of a command once a message dialog shows it */
    private static void pressOnceShown(final String command) {
        // Started before factory.create, since showing the dialog may keep the test thread from
        // returning until a button is pressed.
        new Thread(() -> {
            try {
                while (true) {
                    for (final Window window : Window.getWindows()) {
                        // Requiring isShowing keeps the click from landing on a dialog that exists
                        // but is not yet visible.
                        if (window instanceof MessageDialog && window.isShowing()) {
                            final JButton button = findButton((Container) window, command);
                            // If no button matches, the exception is raised on this background
                            // thread, where JUnit does not see it, and the test then ends through
                            // its timeout.
                            SwingUtilities.invokeAndWait(button::doClick);
                            return;
                        }
                    }
                    Thread.sleep(20);
                }
            } catch (final Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
    }

    /**
     * The 20 second timeout bounds the wait if no dialog ever shows or the click is lost.
     */
    @Test(timeout = 20000)
    public void questionReturnsTheAnswerChosen() {
        pressOnceShown("no");
        final DialogModel question = factory.create(new Message("Question", "Leave the section?"),
                MessageDialogFactoryImpl.IconStyle.WARNING, MessageDialogFactoryImpl.AvailableButtons.YES_NO);
        assertEquals(DialogButton.NO, question.getDefaultButton());
    }
}
