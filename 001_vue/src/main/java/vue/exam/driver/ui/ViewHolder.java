package vue.exam.driver.ui;

/**
 * Holds the delivery's view, which is redrawn after the candidate changed the
 * zoom or the colour scheme.
 */
public interface ViewHolder {

    /** Redraws the view with the current look. */
    void refresh();
}
