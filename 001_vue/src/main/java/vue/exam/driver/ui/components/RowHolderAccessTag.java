package vue.exam.driver.ui.components;

/**
 * Marks the package constructor of {@link TableRowHolder} that other classes of the package use; no instance is ever made.
 */
final class RowHolderAccessTag {

    private RowHolderAccessTag() {
    }
}
