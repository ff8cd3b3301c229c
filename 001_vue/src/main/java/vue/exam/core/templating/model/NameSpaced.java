package vue.exam.core.templating.model;

/**
 * A template model published in a name space.
 */
public interface NameSpaced {
    /**
     * @return the name space of the model
     */
    TemplateNameSpace getNameSpace();
}
