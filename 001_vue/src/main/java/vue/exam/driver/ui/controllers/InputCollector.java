/*
 * Runs a filter search for a FilterController and hands the rows to the Swing event thread. run
 * reads each filter's descriptor into three parallel lists of column names, values and reference
 * flags, adds the selection table's row keys, and passes all of them to the owner's
 * table.filterRows. The owner builds a RowInput from the result, and a RowsDeliveryTask queued
 * with invokeLater passes it on to the owner's listener.
 */
package vue.exam.driver.ui.controllers;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import vue.exam.driver.ui.components.SelectionTableRow;
import vue.exam.driver.ui.inputs.ComboBoxInput;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.RowInput;
import vue.exam.driver.ui.inputs.StringInput;

/**
 * Runnable that runs the filter search and hands the resulting rows over to the
 * event dispatch thread.
 */
class InputCollector implements Runnable {
    final FilterController owner;
    private static final String NO_ROWS_MESSAGE = decode("");

    // XOR-decodes an encoded string constant
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    InputCollector(final FilterController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Collect input from filters, prepare arguments
        final List<String> columnNames = new ArrayList<>();
        final List<String> filter = new ArrayList<>();
        final List<Boolean> isReference = new ArrayList<>();
        DataTable column;
        // Each accepted filter appends one entry to each of columnNames, filter and isReference,
        // keeping them aligned by index; descriptors that are neither combo box nor string inputs
        // are skipped.
        for (final FilterControl filt : owner.filters) {
            final InputDescriptor descriptor = filt.getDescriptor();
            if (descriptor instanceof ComboBoxInput) {
                final ComboBoxInput comboBoxInput = (ComboBoxInput)descriptor;
                // Test whether the user selected an empty element
                if (!comboBoxInput.getSelected().equals(owner.emptyPair)) {
                    // Combo box values are converted to the column's comparison form and marked as
                    // references, and the column name is the header of the table column matching
                    // the hint.
                    column = owner.getColumn(filt.getHint());
                    final String comparisonValue =
                            DataTable.toComparisonValue(column, comboBoxInput.getSelected().getValue());
                    filter.add(comparisonValue);
                    isReference.add(Boolean.TRUE);
                    columnNames.add(
                            owner.table.getColumn(owner.table.columnIndex(filt.getHint()))
                            .getHeader());
                }
            } else if (descriptor instanceof StringInput) {
                // An empty text sets no condition; otherwise the raw text is used with the hint as
                // column name, e.g. text abc with hint Name adds Name, abc and FALSE.
                if (!"".equals(((StringInput)descriptor).getText())) {
                    filter.add(((StringInput)descriptor).getText());
                    isReference.add(Boolean.FALSE);
                    columnNames.add(filt.getHint());
                }
            }
        }
        final List<String> indices = new ArrayList<>();
        // Without a selection table the index list stays empty.
        if (owner.selectionTable != null) {
            // Add selection, if any; the table's row keys are strings
            for (final SelectionTableRow row : owner.selectionTable.getRows()) {
                indices.add(String.valueOf(row.getKey()));
            }
        }
        // Obtain data array
        final String[] data = owner.table.filterRows(
                columnNames.toArray(new String[columnNames.size()]),
                filter.toArray(new String[filter.size()]),
                isReference.toArray(new Boolean[isReference.size()]),
                indices);
        // Build the row inputs
        final RowInput rows = owner.buildRows(data, owner.table);
        // An empty result only shows a notice built from NO_ROWS_MESSAGE; the empty rows are still
        // delivered below.
        if (rows.getRows().length == 0) {
            owner.dialogFactory.create(NO_ROWS_MESSAGE).getDefaultButton();
        }

        SwingUtilities.invokeLater(new RowsDeliveryTask(this, rows));
        // The delivery task is only queued here, so the input controller may be disabled before
        // the rows reach the listener.
        owner.inputController.setEnabled(false);
    }
}
