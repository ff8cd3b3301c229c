package vue.exam.core.templating;

import java.io.Reader;
import java.util.Map;

/**
 * Gives the user interface templates by name.
 */
public interface TemplateSource {
    /**
     * @param name the template name
     * @return the template text
     */
    Reader openTemplate(String name);

    /**
     * @param name the template name
     * @param variables values for the template's variables
     * @return the template text, with the variables applied
     */
    Reader openTemplate(String name, Map<String, Object> variables);
}
