package vue.exam.driver.ui.generation.templating.model;

import vue.exam.core.templating.model.TemplateNameSpace;

/**
 * The names under which the dialog templates find the models of this package.
 */
enum NameSpace implements TemplateNameSpace {
    /** the macro that reads a button's attribute by the button's id */
    BUTTON_MACRO,
    /** the images of a dialog */
    IMAGES
}
