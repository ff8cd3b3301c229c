/*
 * Renders the comment dialog through a real FreeMarker and SwiXml renderer, with a proxy resource
 * container whose only answer is the dialog's window resource. Each test builds a CommentDialog on
 * a fresh DialogManager, waits for a RestorableDialog it has not seen before, inspects the dialog
 * on the event thread and presses its save button. The checks cover the size clamped from the
 * resource, centring on the screen, the line border, the undecorated fixed-size frame, the
 * selected button, open() showing a dialog, and a second dialog reopening with the bounds the
 * first was closed with. Windows that exist when the test instance is built are recorded, so
 * dialogs left by other tests are skipped.
 */
package vue.exam.driver.ui.generation.templating.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.junit.After;
import org.junit.Test;

import freemarker.cache.StringTemplateLoader;
import freemarker.template.Configuration;

import vue.exam.core.resource.DimensionResource;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.OptionDialogButton;
import vue.exam.driver.ui.dialog.OptionDialogPanel;
import vue.exam.driver.ui.dialog.RestorableDialog;
import vue.exam.driver.ui.generation.TemplateRenderer;
import vue.exam.driver.ui.generation.TemplateType;
import vue.exam.driver.ui.generation.swix.TemplateEngine;

/**
 * The comment dialog's FreeMarker template, filled with the model's button
 * states, becomes a SwiXml container that the model's factories frame and size
 * by the dialog's window resource; the option the candidate chooses reaches
 * the model, and the next dialog comes back with the bounds the last one was closed with.
 */
public class CommentDialogTest {

    /**
     * The option button is named after model.defaultButton; the first test finds it under "save",
     * so the model's default button renders as save.
     */
    private static final String TEMPLATE = "<panel><textarea name=\"comment\"/><optionpanel name=\"options\">"
            + "<optionbutton name=\"${model.defaultButton}\" ActionCommand=\"${model.defaultButton}\"/>"
            + "</optionpanel></panel>";

    /** FreeMarker turns the template into SwiXml, which the engine renders with the delivery's option tags */
    private final TemplateRenderer renderer = new TemplateRenderer() {
        @Override
        public Container render(final TemplateType type, final Object target) {
            return renderWithVariables(type, target, Map.of());
        }

        @Override
        public Container renderWithVariables(final TemplateType type, final Object target,
                final Map<String, Object> variables) {
            try {
                final StringTemplateLoader loader = new StringTemplateLoader();
                // The template is stored under the requested type's own name, so every
                // TemplateType resolves to this same text.
                loader.putTemplate(type.getTemplateName(), TEMPLATE);
                final Configuration configuration = new Configuration(Configuration.VERSION_2_3_32);
                configuration.setTemplateLoader(loader);
                final StringWriter swixml = new StringWriter();
                // The variables become FreeMarker's data model, and the template needs its "model"
                // key.
                configuration.getTemplate(type.getTemplateName()).process(variables, swixml);
                final TemplateEngine engine = new TemplateEngine();
                // Only the option tags are registered; panel and textarea are SwiXml's own tags.
                engine.getTaglib().registerTag("optionpanel", OptionDialogPanel.class);
                engine.getTaglib().registerTag("optionbutton", OptionDialogButton.class);
                return engine.renderAndMap(new StringReader(swixml.toString()), target);
            } catch (final Exception e) {
                // Any checked failure from FreeMarker or SwiXml surfaces as an unchecked
                // exception.
                throw new IllegalStateException(e);
            }
        }
    };

    /** the comment dialog's window: 500 x 120, at least 200 x 150, at most 400 x 300 */
    private final ResourceContainer resources = (ResourceContainer) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {ResourceContainer.class },
            (proxy, method, args) -> method.getName().equals("getWindowResource")
                    ? new vue.exam.core.resource.Window(new DimensionResource(500, false, 120, false),
                            new DimensionResource(200, false, 150, false),
                            new DimensionResource(400, false, 300, false), null)
                    : null);

    @After
    public void disposeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    /**
     * Depth-first search by component name, returning the first match or null.
     */
    private static Component find(final Container container, final String name) {
        for (final Component child : container.getComponents()) {
            final Component found = name.equals(child.getName()) ? child
                    : child instanceof Container ? find((Container) child, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * JUnit builds a new instance for each test, so this snapshot is taken again before every
     * test.
     */
    private final Set<Window> knownWindows = new HashSet<Window>(Arrays.asList(Window.getWindows()));

    /** Waits for a dialog that the model has shown, passing over dialogs other tests left open. */
    private RestorableDialog shownDialog() throws InterruptedException {
        RestorableDialog shown = null;
        while (shown == null) {
            Thread.sleep(20);
            for (final Window window : Window.getWindows()) {
                // Set.add is true only for a window not yet recorded, so each dialog is returned
                // at most once; the third test relies on this to skip its first dialog when
                // waiting for the second.
                if (window instanceof RestorableDialog && window.isShowing() && knownWindows.add(window)) {
                    shown = (RestorableDialog) window;
                }
            }
        }
        return shown;
    }

    @Test(timeout = 20000)
    public void templateBecomesAFramedDialogSizedByItsResourceAndSaveReachesTheModel() throws Exception {
        final CommentDialog model = new CommentDialog(new DialogManager(new JFrame(), renderer, null, false),
                resources);
        assertNull(model.getDefaultButton()); // not modal: shown without waiting for the candidate

        final RestorableDialog dialog = shownDialog();
        // Values are captured on the event thread and asserted afterwards on the test thread.
        final Object[] seen = new Object[4];
        SwingUtilities.invokeAndWait(() -> {
            seen[0] = dialog.getSize();
            seen[1] = dialog.getLocation();
            seen[2] = ((JComponent) dialog.getContentPane()).getBorder();
            // True only if the dialog has no native decorations and cannot be resized.
            seen[3] = Boolean.valueOf(dialog.isUndecorated() && !dialog.isResizable());
            ((JButton) find(dialog.getContentPane(), "save")).doClick();
        });

        // the resource's size, cut to its maximum width and raised to its minimum height
        assertEquals(new Dimension(400, 150), seen[0]);
        // The expected location centres 400 x 150 on the screen, clamped at 0; on a 1920 x 1080
        // screen that is (1520 / 2, 930 / 2) = (760, 465).
        final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        assertEquals(new Point(Math.max(0, (screen.width - 400) / 2), Math.max(0, (screen.height - 150) / 2)),
                seen[1]);
        assertTrue(seen[2] instanceof LineBorder);
        assertEquals(Boolean.TRUE, seen[3]);
        assertEquals(DialogButton.SAVE, model.getSelectedButton());
        while (dialog.isDisplayable()) { // save closes the dialog
            Thread.sleep(20);
        }
        assertFalse(dialog.isShowing());
    }

    @Test(timeout = 20000)
    public void openShowsTheDialog() throws Exception {
        new CommentDialog(new DialogManager(new JFrame(), renderer, null, false), resources).open();
        SwingUtilities.invokeAndWait(() -> { }); // the dialog is shown on the event thread
        // Any showing RestorableDialog that was not present before the test counts as the one
        // open() showed.
        assertTrue(Arrays.stream(Window.getWindows()).anyMatch(
                window -> window instanceof RestorableDialog && window.isShowing() && !knownWindows.contains(window)));
    }

    @Test(timeout = 20000)
    public void theNextDialogOpensWhereAndAsLargeAsTheLastWasClosed() throws Exception {
        final CommentDialog model = new CommentDialog(new DialogManager(new JFrame(), renderer, null, false),
                resources);
        // Called only to show the dialog; being non-modal, it returns without waiting.
        model.getDefaultButton();
        final RestorableDialog first = shownDialog();
        // the store keeps the bounds on the window-closed event; its listener, added first, hears it first
        final CountDownLatch closed = new CountDownLatch(1);
        // The test's listener is added after the store's, so when it fires the closed bounds have
        // already been kept.
        SwingUtilities.invokeAndWait(() -> {
            first.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(final WindowEvent e) {
                    closed.countDown();
                }
            });
            // 300 x 200 lies within the resource's 200 x 150 minimum and 400 x 300 maximum, so no
            // clamping alters the bounds that are kept.
            first.setBounds(10, 20, 300, 200);
            ((JButton) find(first.getContentPane(), "save")).doClick();
        });
        // Blocks until the first dialog has fired windowClosed, so the bounds are stored before
        // the second dialog opens.
        closed.await();

        model.getDefaultButton();
        // The second dialog comes from the same model, and shownDialog skips the first since it is
        // already recorded.
        final RestorableDialog second = shownDialog();
        final Object[] bounds = new Object[1];
        SwingUtilities.invokeAndWait(() -> bounds[0] = second.getBounds());
        assertEquals(new java.awt.Rectangle(10, 20, 300, 200), bounds[0]);
    }
}
