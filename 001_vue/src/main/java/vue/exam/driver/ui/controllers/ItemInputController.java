package vue.exam.driver.ui.controllers;

import vue.exam.core.content.ViewMode;
import vue.exam.driver.control.evaluators.ResponseRuleSet;
import vue.exam.driver.ui.components.PageComponent;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputListener;

/**
 * A listener interface to alert the mediator when an update requires external
 * attention by, for example, providing response data.
 */
public interface ItemInputController
    extends InputListener {

  /**
   * Register a response listener
   * 
   * @param listener an <code>ResponseListener</code> implementation
   */
  public void setCallback(ResponseListener listener);

  /**
   * Configure <code>this</code> with a list of components.
   * 
   * @throws IllegalArgumentException if <code>components</code> is null
   * @throws IndexOutOfBoundsException if a component referenced by this
   *           controller does not exist in <code>components</code>.
   * @throws IllegalArgumentException if a controller attempts to bind with
   *           a <code>PageComponent</code> which is incompatible with the type
   *           of controller.
   */
  public void setComponents(PageComponent[] components);

  /**
   * @return an identifier for this controller
   */
  abstract public String getName3();

  /**
   * test if the content represented by this controller can be evaluated
   * 
   * @return true if the controller is ready
   */
  public boolean isReady();

  /**
   * Clear the view and reset all internal flags
   */
  public void reset();

  /**
   * flag that <code>this</code> controller is no longer active.
   */
  public void complete();

  public void setEnabled(boolean b);

  public void setVisible(boolean b);

  public void applyCorrectResponse(ResponseRuleSet rules);

  public void applyIncorrectResponse(ResponseRuleSet rules);

  public void setHighlighted(boolean b);

  public void setViewMode(ViewMode mode, ResponseRuleSet rules);

  void showResponse(ResponseRuleSet responseRuleSet);

  public void setInput(int index, InputDescriptor input);

  public String getTitle();
}
