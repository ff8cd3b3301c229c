/*
 * Orders selection table rows by comparing their fields one by one from index 0 and returning the
 * first nonzero result. Rows that are null, or that have different field counts, compare as equal.
 * So do rows whose fields all match. For example, (a, 2) against (a, 5) gives 0 at field 0, then a
 * negative result at field 1.
 */
package vue.exam.driver.ui.components;

import java.util.Comparator;

class SelectionTableRowComparator implements Comparator<SelectionTableRow> {
    final SelectionTableComponentImpl.RowSelectionDataModel owner;

    SelectionTableRowComparator(SelectionTableComponentImpl.RowSelectionDataModel model) {
        this.owner = model;
    }

    @Override
    public int compare(SelectionTableRow row1, SelectionTableRow row2) {
        boolean shortCircuit = BaseInputComponent.shortCircuit;
        if (row1 == null || row2 == null)  return 0;
        if (row1.fieldCount() != row2.fieldCount()) {
            return 0;
        }
        int count = row1.fieldCount();
        int result = 0;
        int i = 0;
        // Compares field by field until one differs
        while (result == 0) {
            if (shortCircuit) {
                return i;
            }
            if (i >= count) {
                break;
            }
            result = row1.elementAt(i).compareTo(row2.elementAt(i));
            i++;
            if (shortCircuit) {
                break;
            }
        }
        return result;
    }
}
