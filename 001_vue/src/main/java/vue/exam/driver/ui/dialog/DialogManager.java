package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import vue.exam.core.ui.OptionSelectedListener;
import vue.exam.core.ui.ScreenDimension;
import vue.exam.core.ui.UiHelper;
import vue.exam.driver.ui.controller.windows.WindowController;
import vue.exam.driver.ui.generation.TemplateRenderer;

/**
 * Shows the delivery's dialogs. A dialog's model names its template, which is
 * rendered with the model's template data (the variable <code>model</code>)
 * into a container; the model's {@link DialogFactory} makes the dialog window
 * around it (a model without a template builds the whole window in its factory). A model that listens for options hears the option the candidate
 * chooses. The state of a dialog's {@link Restorable} parts is kept by the
 * dialog's title and given back when a dialog of that title is shown again.
 * Dialogs are keyed by title: one dialog of a title is open at a time.
 */
public class DialogManager {

    /** the log of the dialogs shown and closed */
    public static final Logger LOG = Logger.getLogger(DialogManager.class);

    /** the controller updated whenever a dialog gains the focus, may be <code>null</code> */
    final WindowController controller;

    private final JFrame root;

    private final TemplateRenderer renderer;

    private final boolean modalSettings;

    private final Map<String, JDialog> openDialogs = Collections.synchronizedMap(new HashMap<String, JDialog>());

    private final Map<String, Object> mementos = Collections.synchronizedMap(new HashMap<String, Object>());

    private final Set<String> registered = Collections.synchronizedSet(new HashSet<String>());

    private final DialogBoundsStore boundsStore = new DialogBoundsStore();

    /**
     * @param root the delivery's frame, owner of the dialogs
     * @param renderer renders the dialog templates
     * @param controller updated whenever a dialog gains the focus, may be <code>null</code>
     * @param modalSettings whether the settings dialogs (e.g. video review) are modal
     */
    public DialogManager(final JFrame root, final TemplateRenderer renderer, final WindowController controller,
            final boolean modalSettings) {
        Validator.notNull("root", root); //$NON-NLS-1$
        Validator.notNull("renderer", renderer); //$NON-NLS-1$
        this.root = root;
        this.renderer = renderer;
        this.controller = controller;
        this.modalSettings = modalSettings;
    }

    /**
     * @return whether the settings dialogs are modal
     */
    public boolean getSettings() {
        return modalSettings;
    }

    /**
     * @return the area dialog sizes given in percent refer to: the frame's content
     */
    public Component getDisplayArea() {
        return root.getContentPane();
    }

    /**
     * @return the size of the screen
     */
    public ScreenDimension screenSize() {
        final Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        return new ScreenDimension(size.width, size.height);
    }

    /**
     * @return the store of the bounds and tabs of the dialogs closed
     */
    public DialogBoundsStore getBoundsStore() {
        return boundsStore;
    }

    /**
     * Keeps the state of the dialogs of a title from one showing to the next.
     * @param title the title
     */
    public void register(final String title) {
        Validator.notNull("title", title); //$NON-NLS-1$
        registered.add(title);
    }

    /**
     * Shows a dialog. A modal dialog is shown before this returns and has been closed
     * when it returns.
     * @param model the dialog's model
     * @param id the time the dialog was asked for
     * @param modal whether the dialog is modal
     * @return the dialog
     */
    public JDialog showDialog(final DialogModel model, final Long id, final boolean modal) {
        Validator.notNull("model", model); //$NON-NLS-1$
        final String title = model.getTitle();
        closeDialog(title);
        Container content = null;
        if (model.getTemplateType() != null) {
            final Map<String, Object> variables = new HashMap<String, Object>();
            variables.put("model", model.getTemplateData()); //$NON-NLS-1$
            content = renderer.renderWithVariables(model.getTemplateType(), model, variables);
        }
        final RestorableDialog dialog = onEventThread(new Creator(model, content, modal));
        LOG.info("Showing dialog " + title + " asked for at " + id); //$NON-NLS-1$ //$NON-NLS-2$
        if (modal) {
            onEventThread(new DialogShower(dialog, true, null));
        } else {
            SwingUtilities.invokeLater(new DialogShower(dialog, false, null));
        }
        return dialog;
    }

    /** Same as {@link #showDialog(DialogModel, Long, boolean)}; <code>wait</code> is not used. */
    public JDialog show(final DialogModel model, final long id, final boolean modal, final boolean wait) {
        return showDialog(model, Long.valueOf(id), modal);
    }

    /** Same as {@link #showDialog(DialogModel, Long, boolean)}; <code>wait</code> is not used. */
    public JDialog openDialog(final DialogModel model, final Long id, final boolean modal, final boolean wait) {
        return showDialog(model, id, modal);
    }

    /** Same as {@link #showDialog(DialogModel, Long, boolean)}. */
    public JDialog dispatch(final DialogModel model, final long id, final boolean modal) {
        return showDialog(model, Long.valueOf(id), modal);
    }

    /**
     * Closes the dialog of a title, if one is open.
     * @param title the title
     */
    public void closeDialog(final String title) {
        final JDialog dialog = openDialogs.remove(title);
        if (dialog != null) {
            UiHelper.runOnEventThread(new DialogCloser(title, dialog, null));
        }
    }

    /** Same as {@link #closeDialog(String)}. */
    public void dispatch(final String title) {
        closeDialog(title);
    }

    private RestorableDialog onEventThread(final Creator creator) {
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(creator);
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            } catch (final InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            }
        } else {
            creator.run();
        }
        return creator.dialog;
    }

    private static void onEventThread(final Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (final InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    /** Makes a dialog's window on the event thread. */
    private final class Creator implements Runnable {

        private final DialogModel model;

        private final Container content;

        private final boolean modal;

        RestorableDialog dialog;

        Creator(final DialogModel model, final Container content, final boolean modal) {
            this.model = model;
            this.content = content;
            this.modal = modal;
        }

        @Override
        public void run() {
            final String title = model.getTitle();
            dialog = model.getState().create(root, content, DialogManager.this);
            dialog.setTitle(title);
            dialog.setModal(modal);
            if (model instanceof OptionSelectedListener) {
                new OptionDialogPresenter((OptionSelectedListener) model).present(dialog);
            }
            final Object memento = mementos.get(title);
            if (memento != null && dialog.hasRestorableState()) {
                dialog.restoreFromMemento(memento);
            }
            dialog.addWindowListener(new Closer(title, dialog));
            if (controller != null) {
                dialog.addWindowFocusListener(new WindowFocusListener() {
                    @Override
                    public void windowGainedFocus(final WindowEvent e) {
                        SwingUtilities.invokeLater(new DialogFocusRunnable(DialogManager.this, dialog));
                    }

                    @Override
                    public void windowLostFocus(final WindowEvent e) {
                    }
                });
            }
            openDialogs.put(title, dialog);
        }
    }

    /** Keeps the state of a closed dialog whose title is registered, and forgets the dialog. */
    private final class Closer extends WindowAdapter {

        private final String title;

        private final RestorableDialog dialog;

        Closer(final String title, final RestorableDialog dialog) {
            this.title = title;
            this.dialog = dialog;
        }

        @Override
        public void windowClosed(final WindowEvent e) {
            dialog.removeWindowListener(this);
            if (registered.contains(title) && dialog.hasRestorableState()) {
                mementos.put(title, dialog.saveToMemento());
            }
            openDialogs.remove(title, dialog);
            LOG.info("Closed dialog " + title); //$NON-NLS-1$
        }
    }
}
