/*
 * Immutable holder for one table column's header, optional target, visibility flag and weight,
 * with no behaviour beyond its getters.
 */
package vue.exam.driver.ui.controllers;

class TableColumn {
    private final String header;
    /**
     * May be null; DataTable checks for null before comparing targets.
     */
    private final String target;
    private final int weight;
    private final boolean visible;

    TableColumn(String header, String target, boolean visible, int weight) {
        super();
        this.header = header;
        this.target = target;
        this.visible = visible;
        this.weight = weight;
    }

    String getHeader() {
        return header;
    }

    String getTarget() {
        return target;
    }

    int getWeight() {
        return weight;
    }

    boolean isVisible() {
        return visible;
    }
}
