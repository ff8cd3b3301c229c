/*
 * Returns a label string built from an int and a ViewMode.
 */
package vue.exam.driver.ui.components;

import vue.exam.core.content.ViewMode;

public interface ViewModeLabelProvider {

    String getLabel(int numerator, ViewMode viewMode);

}
