/*
 * Defines the contract for page components that hold an answer as an InputDescriptor.
 * Implementations report changes to registered InputListeners and can be set active, read-only,
 * editable, highlighted or reset. They also switch view mode and component state.
 */
package vue.exam.driver.ui.components;

import vue.exam.core.content.ViewMode;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputListener;

public interface InputComponent extends PageComponent
{
  boolean isSet();

  public void addListener(final InputListener listener);

  public InputDescriptor getDescriptor();
  
  public Class getInputClass();

  public void removeListener(final InputListener listener);

  public void setActive(final boolean active);
  
  public void setReadOnly(final boolean readonly);

  void reset();

  public void setDescriptor(final InputDescriptor descriptor);

  public void setDescriptor(InputDescriptor descriptor, boolean notify);

  public void setEditable(final boolean editable);

  public void setComponentState(ComponentState2 state);

  void setViewMode(ViewMode viewMode);

  /**
   * @param highlighted whether the component is shown as the one that takes the input.
   */
  void setHighlighted(boolean highlighted);

}
