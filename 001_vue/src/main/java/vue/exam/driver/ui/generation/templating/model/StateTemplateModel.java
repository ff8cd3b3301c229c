package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import freemarker.template.SimpleScalar;
import freemarker.template.SimpleSequence;
import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;

import vue.exam.driver.ui.dialog.DialogButton;

/**
 * Shows a dialog's {@link ButtonStates} to its FreeMarker template: <code>title</code>,
 * <code>defaultButton</code> and <code>yesButton</code> (button ids) and
 * <code>buttons</code> (the ids of the option buttons, in order). A button id is the
 * button's name in lower case.
 */
public class StateTemplateModel implements TemplateHashModel {

    private final ButtonStates states;

    /**
     * @param states the states to show
     */
    public StateTemplateModel(final ButtonStates states) {
        Validator.notNull("states", states); //$NON-NLS-1$
        this.states = states;
    }

    @Override
    public TemplateModel get(final String key) {
        if ("title".equals(key)) { //$NON-NLS-1$
            return scalar(states.getTitle());
        }
        if ("defaultButton".equals(key)) { //$NON-NLS-1$
            return scalar(lowerCase(states.getDefaultButton()));
        }
        if ("yesButton".equals(key)) { //$NON-NLS-1$
            return scalar(lowerCase(states.getYesButton()));
        }
        if ("buttons".equals(key)) { //$NON-NLS-1$
            final SimpleSequence ids = new SimpleSequence(states.getButtons().size());
            for (final DialogButton button : states.getButtons()) {
                ids.add(button.name().toLowerCase());
            }
            return ids;
        }
        return null;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    private static TemplateModel scalar(final String value) {
        return value == null ? null : new SimpleScalar(value);
    }

    private static String lowerCase(final String id) {
        return id == null ? null : id.toLowerCase();
    }
}
