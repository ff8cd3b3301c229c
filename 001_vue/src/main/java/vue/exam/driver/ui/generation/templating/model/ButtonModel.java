package vue.exam.driver.ui.generation.templating.model;

import freemarker.template.TemplateHashModel;

/**
 * The buttons of a dialog template by id; each button is a hash of its attributes.
 */
public interface ButtonModel extends TemplateHashModel {
}
