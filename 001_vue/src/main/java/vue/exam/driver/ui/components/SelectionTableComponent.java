package vue.exam.driver.ui.components;

import vue.exam.driver.ui.inputs.RowInput;

public interface SelectionTableComponent extends InputComponent
{
    public void setRows(SelectionTableRow[] rows);

    public void swapRows(RowInput sourceRow, RowInput destinationRow);
}
