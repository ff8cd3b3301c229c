package vue.exam.driver.ui.frame.component;

/**
 * The tags of the frame components that a frame template places; a component
 * also takes its tag as its name.
 */
public enum FrameComponentTag {
    ITEM_ORDINAL_LABEL,
    PAGE_CONTAINER,
    SYMBOL_PICKER_BUTTON,
    TIME_REMAINING_LABEL,
    TITLE_LABEL,
    WINDOW_MANAGER,
    WINDOW_MANAGER_FILTER,
    ZOOM_FACTOR_COMBO_BOX;

    /**
     * @return the tag: the constant's name in lower case without underscores
     */
    public String getTagName() {
        return name().replace("_", "").toLowerCase(); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
