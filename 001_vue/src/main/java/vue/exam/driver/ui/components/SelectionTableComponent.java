/*
 * Input component for a table of selectable rows, taking row changes and the current and selected
 * row inputs.
 */
package vue.exam.driver.ui.components;

import vue.exam.driver.ui.inputs.RowInput;

public interface SelectionTableComponent extends InputComponent
{
    public void fireRowsChanged(SelectionTableRow[] rows);

    public void setInput(RowInput input, RowInput selectedInput);
}
