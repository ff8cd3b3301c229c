package vue.exam.driver.ui.dialog;

/**
 * The model of a dialog built from a template.
 */
public interface Model extends DialogModel {
}
