package vue.exam.driver.control.evaluators;

import com.dorlera.util.Validator;

import vue.exam.driver.ui.controllers.ItemInputController;

/**
 * Enables an item input.
 *
 */
public final class EnableAction implements ResponseStateAction {
  private final ItemInputController input;

  /**
   * Constructor.
   *
   * @param input the input to enable, not null
   */
  public EnableAction(final ItemInputController input) {
    Validator.notNull("input", input);
    this.input = input;
  }

  @Override
  public void perform() {
    input.setEnabled(true);
  }
}
