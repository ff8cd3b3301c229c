package vue.exam.driver.ui.components;

import java.awt.Dimension;

import javax.swing.table.TableModel;

import vue.exam.core.ui.swing.components.RolloverTable;

/**
 * Table of a selection table component whose scrolled view is as high as its rows, and at least one row high.
 */
final class RowLimitedTable extends RolloverTable {

    private static final long serialVersionUID = 1L;

    RowLimitedTable(final TableModel model) {
        super(model);
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        final Dimension size = super.getPreferredScrollableViewportSize();
        return new Dimension(size.width, getRowHeight() * Math.max(1, getRowCount()));
    }
}
