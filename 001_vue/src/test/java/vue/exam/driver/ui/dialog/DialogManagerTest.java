/*
 * Tests the dialog manager with a renderer that builds a note field and a save button, and a note
 * model that shows its dialog and keeps the option chosen. The model's factory registers the field
 * with the dialog as restorable. Because the model's button calls block while the dialog shows, a
 * helper thread types and clicks save once the field is showing. The first test expects the SAVE
 * button back from a modal dialog. The second registers the "Note" title and expects a later
 * dialog to show the text entered in the first.
 */
package vue.exam.driver.ui.dialog;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.awt.Window;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import freemarker.template.TemplateModel;

import vue.exam.core.ui.OptionSelectedListener;
import vue.exam.driver.ui.controller.windows.WindowController;
import vue.exam.driver.ui.generation.TemplateRenderer;
import vue.exam.driver.ui.generation.TemplateType;
import vue.exam.driver.ui.generation.templating.model.ButtonStates;

/**
 * The dialog manager shows a model's dialog, the model hears the option the
 * candidate chose, and a registered dialog gets back what was entered before.
 */
public class DialogManagerTest {

    private final JFrame root = new JFrame();

    /** renders a dialog of a text field and a save button in an option panel */
    private final TemplateRenderer renderer = new TemplateRenderer() {
        // The field must sit at index 0 and the save button at index 1: the factory reads the
        // field at 0, and the helper clicks the button at 1.
        @Override
        public Container render(final TemplateType type, final Object target) {
            final OptionDialogPanel panel = new OptionDialogPanel();
            final JButton save = new OptionDialogButton();
            // The action command is mapped back to a dialog button in optionSelected.
            save.setActionCommand("save");
            panel.add(new NoteField());
            panel.add(save);
            return panel;
        }

        @Override
        public Container renderWithVariables(final TemplateType type, final Object target,
                final Map<String, Object> variables) {
            return render(type, target);
        }
    };

    private final DialogManager manager = new DialogManager(root, renderer, null, true);

    @After
    public void disposeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (final Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    /** a text field whose text outlives its dialog */
    static final class NoteField extends JTextField implements Restorable {
        private static final long serialVersionUID = 1L;

        @Override
        public void restoreFromMemento(final Object memento) {
            setText((String) memento);
        }

        @Override
        public Object saveToMemento() {
            return getText();
        }
    }

    /** a note dialog's model: it closes its dialog on any option and keeps the option */
    final class NoteModel implements DialogModel, OptionSelectedListener {
        /**
         * Set by optionSelected before the dialog closes, then returned by getButton.
         */
        DialogButton selected;

        /**
         * Set when the factory builds the dialog; the helper thread polls it.
         */
        NoteField field;

        @Override
        public String getTitle() {
            return "Note";
        }

        @Override
        public TemplateModel getTemplateData() {
            return null;
        }

        @Override
        public TemplateType getTemplateType() {
            return TemplateType.COMMENT_DIALOG;
        }

        @Override
        public WindowController getController() {
            return null;
        }

        @Override
        public DialogButton getDefaultButton() {
            return getButton(Long.valueOf(System.currentTimeMillis()));
        }

        @Override
        public DialogButton getButton(final Long id) {
            // The tests expect this call to return only after the dialog has closed, by which time
            // selected holds the chosen button.
            manager.showDialog(this, id, true);
            return selected;
        }

        @Override
        public boolean isVisible() {
            return true;
        }

        @Override
        public void open() {
        }

        @Override
        public void attachTo(final JDialog dialog) {
        }

        @Override
        public DialogFactory getState() {
            return (root, content, dialogManager) -> {
                // The factory builds an undecorated dialog and registers the rendered field with
                // it, so its text can be saved and restored.
                final RestorableDialog dialog = new UndecoratedDialogFactory(false).create(root, content, dialogManager);
                field = (NoteField) content.getComponent(0);
                dialog.addRestorable(field);
                return dialog;
            };
        }

        @Override
        public ButtonStates getTemplateModel() {
            return new ButtonStates();
        }

        @Override
        public void close() {
        }

        @Override
        public void optionSelected(final JButton button) {
            selected = DialogButton.buttonForId(button.getActionCommand());
            // The dialog is closed by its title, which must match getTitle.
            manager.closeDialog(getTitle());
        }
    }

    /** types a text into the shown dialog's field, then presses save */
    private void typeAndSaveOnceShown(final NoteModel model, final String text) {
        // The test thread is blocked showing the dialog, so a separate thread waits until the
        // field is showing, in 20 ms steps.
        new Thread(() -> {
            try {
                while (model.field == null || !model.field.isShowing()) {
                    Thread.sleep(20);
                }
                SwingUtilities.invokeAndWait(() -> {
                    // Null leaves the field as shown, keeping any restored text.
                    if (text != null) {
                        model.field.setText(text);
                    }
                    ((JButton) model.field.getParent().getComponent(1)).doClick();
                });
            } catch (final Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
    }

    @Test(timeout = 20000)
    public void modalDialogReturnsTheChosenButton() {
        final NoteModel model = new NoteModel();
        typeAndSaveOnceShown(model, "first");
        assertEquals(DialogButton.SAVE, model.getDefaultButton());
    }

    @Test(timeout = 20000)
    public void registeredDialogGetsBackWhatWasEntered() throws Exception {
        // Registers the same title the model returns, so text entered in one "Note" dialog carries
        // over to the next.
        manager.register("Note");
        final NoteModel first = new NoteModel();
        typeAndSaveOnceShown(first, "remember me");
        first.getDefaultButton();
        final NoteModel second = new NoteModel();
        typeAndSaveOnceShown(second, null);
        second.getDefaultButton();
        // The second dialog's field shows text that was typed only into the first.
        assertEquals("remember me", second.field.getText());
    }
}
