package vue.exam.driver.ui.dialog.table;

/**
 * The columns of the navigator (review) table; a column's name in the table
 * model is the constant's name in lower case.
 */
public enum NavigatorEntry {
    /** the item's number in the section */
    ITEM_ORDINAL,
    /** whether the item is answered, incomplete or unseen */
    ITEM_STATUS,
    /** whether the candidate marked the item for review */
    ITEM_REVIEW_FLAGGED_STATUS,
    /** whether the candidate marked the item for a comment */
    ITEM_COMMENT_FLAGGED_STATUS,
    /** whether the candidate commented on the item */
    ITEM_HAS_COMMENT;

    /** flag the navigator's tables consult between loop steps */
    public static boolean abortFlag;

    /**
     * @param columnName the name of a column, ignoring case
     * @return the column of that name, <code>null</code> if none
     */
    public static NavigatorEntry fromString(final String columnName) {
        for (final NavigatorEntry entry : values()) {
            if (entry.name().equalsIgnoreCase(columnName)) {
                return entry;
            }
        }
        return null;
    }
}
