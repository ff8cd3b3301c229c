package vue.exam.driver.ui.generation;

/**
 * The templates of the delivery's dialogs. A template is a FreeMarker template
 * whose output is a SwiXml document; it is looked up by its name.
 */
public enum TemplateType {
    /** the accommodations dialog */
    ACCOMMODATION_DIALOG,
    /** the item comment dialog */
    COMMENT_DIALOG,
    /** the navigator (review) dialog */
    NAVIGATOR,
    /** the symbol picker dialog */
    SYMBOL_PICKER_DIALOG,
    /** the message dialog of a screen layout */
    MESSAGE_DIALOG;

    /**
     * @return the name the template source knows the template by: the constant's
     *         name in lower case with the <code>.ftl</code> extension
     */
    public String getTemplateName() {
        return name().toLowerCase() + ".ftl"; //$NON-NLS-1$
    }
}
