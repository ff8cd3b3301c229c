package vue.exam.core.templating.model;

/**
 * A name space in which template models are published.
 */
public interface TemplateNameSpace {
}
