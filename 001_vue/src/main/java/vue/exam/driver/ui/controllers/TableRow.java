/*
 * Holds one table row: its key and its cell values, kept as the caller's array and returned
 * without copying.
 */
package vue.exam.driver.ui.controllers;

class TableRow {
    private final String key;
    private final String values[];

    TableRow(String key, String values[]) {
        super();
        this.key = key;
        this.values = values;
    }

    String[] getValues() {
        return values;
    }

    String getValue(int index) {
        String val = null;
        // An index outside the array, such as -1 from a failed column lookup, yields null instead
        // of throwing.
        if (index > -1 && index < values.length) {
            val = values[index];
        }
        return val;
    }

    String getKey() {
        return key;
    }
}
