/*
 * Asked by VetoableListSelectionModel before a selection change; false blocks the change.
 */
package vue.exam.core.ui.swing.components;

public interface SelectionValidator
{
    boolean isValid();
}
