package vue.exam.core.templating.model;

import freemarker.template.TemplateScalarModel;

/**
 * A template string that is inserted as it is: the template does not escape it.
 */
public class MarkupSafeScalar implements TemplateScalarModel {
    private final String value;

    /**
     * @param value the string
     */
    public MarkupSafeScalar(String value) {
        this.value = value;
    }

    @Override
    public String getAsString() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
