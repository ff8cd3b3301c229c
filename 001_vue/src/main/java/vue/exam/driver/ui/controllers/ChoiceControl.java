package vue.exam.driver.ui.controllers;

import vue.exam.core.content.ViewMode;
import vue.exam.driver.ui.inputs.BooleanInput;
import vue.exam.driver.ui.inputs.InputListener;
import vue.exam.driver.ui.swing.borders.ZoomableBorder;

/**
 * A control on a page which may have multiple components which map to
 * a single boolean input.
 */
interface ChoiceControl {

   boolean containsComponent(Object obj);

   ZoomableBorder getBorder();

   char getHotKey();

   BooleanInput getInput();

   String getLabel();

   boolean isBound();

   void release();

   void setInput(BooleanInput input);

   void setInput(BooleanInput input, boolean doSet);

   void setInputEnabled(boolean enabled);

   void setViewMode(ViewMode viewMode);

   void showHighlighted(boolean isHighlighted);

   void showSelected(boolean isSelected);

   void simulateInput(InputListener listener);
}
