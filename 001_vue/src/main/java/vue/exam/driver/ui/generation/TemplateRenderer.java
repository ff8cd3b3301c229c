package vue.exam.driver.ui.generation;

import java.awt.Container;
import java.util.Map;

/**
 * Turns a template of the delivery's user interface into a Swing container.
 */
public interface TemplateRenderer {

    /**
     * Renders a template.
     * @param templateType the template
     * @param target the object whose fields receive the named components
     * @return the container the template describes
     */
    Container render(TemplateType templateType, Object target);

    /**
     * Renders a template with values for its variables.
     * @param templateType the template
     * @param target the object whose fields receive the named components
     * @param variables the values of the template's variables by name
     * @return the container the template describes
     */
    Container renderWithVariables(TemplateType templateType, Object target, Map<String, Object> variables);
}
