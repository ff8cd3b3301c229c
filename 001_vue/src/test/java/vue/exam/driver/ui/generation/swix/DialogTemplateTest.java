/*
 * Renders a dialog in two stages: FreeMarker processes a string template against a
 * StateTemplateModel wrapping ButtonStates and produces SwiXml text, and a TemplateEngine with
 * every CustomTag registered turns that text into Swing components. The first test checks that the
 * rendered option panel reports the pressed buttons in order, with the close button reported as a
 * null button that the listener maps to WINDOW_CLOSE. The second checks the values the state model
 * exposes and DialogButton.buttonForId's lookups.
 */
package vue.exam.driver.ui.generation.swix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

import freemarker.cache.StringTemplateLoader;
import freemarker.template.Configuration;

import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.OptionDialogPanel;
import vue.exam.driver.ui.generation.templating.model.ButtonStates;
import vue.exam.driver.ui.generation.templating.model.StateTemplateModel;

/**
 * A dialog template: FreeMarker turns the dialog's button states into a SwiXml
 * document, which the template engine renders with the delivery's own tags.
 */
public class DialogTemplateTest {

    /**
     * One optionbutton is emitted per id in model.buttons, each using the id as its name, command
     * and text, followed by the window close button.
     */
    private static final String TEMPLATE = "<panel name=\"root\">"
            + "<optionpanel name=\"options\"><#list model.buttons as id>"
            + "<optionbutton name=\"${id}\" ActionCommand=\"${id}\" Text=\"${id}\"/></#list>"
            + "<closebutton name=\"windowclose\"/></optionpanel></panel>";

    private static Container render(final ButtonStates states) throws Exception {
        final StringTemplateLoader loader = new StringTemplateLoader();
        loader.putTemplate("dialog", TEMPLATE);
        // Pinning the version fixes FreeMarker's behaviour defaults for this configuration.
        final Configuration configuration = new Configuration(Configuration.VERSION_2_3_32);
        configuration.setTemplateLoader(loader);
        final StringWriter swixml = new StringWriter();
        // The template reaches the button states through the single variable "model".
        configuration.getTemplate("dialog").process(
                Collections.singletonMap("model", new StateTemplateModel(states)), swixml);
        final TemplateEngine engine = new TemplateEngine();
        // Every CustomTag is registered, so optionpanel, optionbutton and closebutton resolve to
        // the delivery's classes.
        for (final CustomTag tag : CustomTag.values()) {
            engine.getTaglib().registerTag(tag.getTagName(), tag.getTargetClass());
        }
        // The render target is a bare Object, so there are no fields for named components to map
        // onto.
        return engine.renderAndMap(new StringReader(swixml.toString()), new Object());
    }

    /**
     * Depth-first search by component name, returning the first match or null.
     */
    private static Component find(final Container container, final String name) {
        for (final Component child : container.getComponents()) {
            if (name.equals(child.getName())) {
                return child;
            }
            if (child instanceof Container) {
                final Component found = find((Container) child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void templateRendersTheModelsButtonsWhichReportTheChosenOption() throws Exception {
        final ButtonStates states = new ButtonStates();
        // The ids come out lowercase, so SAVE renders as a button named "save", which the test
        // finds and clicks.
        states.addButton(DialogButton.SAVE, true);
        states.addButton(DialogButton.CLOSE, false);
        final Container root = render(states);

        final OptionDialogPanel panel = (OptionDialogPanel) find(root, "options");
        assertNotNull(panel);
        final List<DialogButton> chosen = new ArrayList<DialogButton>();
        // The option panel reports the close button as a null button; any other button is mapped
        // back through its action command.
        panel.addOptionSelectedListener(button ->
                chosen.add(button == null ? DialogButton.WINDOW_CLOSE : DialogButton.buttonForId(button.getActionCommand())));
        final JDialog dialog = new JDialog();
        SwingUtilities.invokeAndWait(() -> {
            dialog.setContentPane(root);
            dialog.pack(); // adding the buttons to a dialog registers them with their panel
            ((JButton) find(root, "save")).doClick();
            ((JButton) find(root, "windowclose")).doClick();
            dialog.dispose();
        });
        // The order matches the clicks: save first, then the window close button.
        assertEquals(java.util.Arrays.asList(DialogButton.SAVE, DialogButton.WINDOW_CLOSE), chosen);
    }

    @Test
    public void stateModelGivesTitleAndDefaultButtonAndNothingForUnknownKeys() throws Exception {
        final ButtonStates states = new ButtonStates();
        // Uppercase names go in; the model below reports the lowercase ids "close" and "save".
        states.setYesButton("SAVE").setDefaultButton("CLOSE");
        states.setTitle("Comment");
        final StateTemplateModel model = new StateTemplateModel(states);
        assertEquals("Comment", model.get("title").toString());
        assertEquals("close", model.get("defaultButton").toString());
        assertEquals("save", model.get("yesButton").toString());
        // A key the model does not know gives null rather than an error.
        assertNull(model.get("unknown"));
        // The identity check works because buttonForId returns the enum constant itself.
        assertTrue(DialogButton.buttonForId("paste") == DialogButton.PASTE);
        assertNull(DialogButton.buttonForId("no such button"));
    }
}
