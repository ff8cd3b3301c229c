package vue.exam.driver.ui.controllers;

import vue.exam.driver.ui.inputs.RowInput;

/**
 * Auxiliary runnable passing the collected rows to the filter controller's listener.
 */
class RowsDeliveryTask implements Runnable {
    final RowInput rows;
    final InputCollector collector;

    RowsDeliveryTask(InputCollector collector, RowInput rows) {
        this.collector = collector;
        this.rows = rows;
    }

    @Override
    public void run() {
        if (collector.owner.listener != null) {
            collector.owner.listener.setInput(rows, collector.owner.selectionTable);
        }
    }

}
