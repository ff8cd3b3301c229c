package vue.exam.driver.control.evaluators;

import com.dorlera.util.Validator;

import vue.exam.driver.ui.controllers.ItemInputController;

/**
 * Disables an item input.
 *
 */
public final class DisableAction implements ResponseStateAction {
  private final ItemInputController input;

  /**
   * Constructor.
   *
   * @param input the input to disable, not null
   */
  public DisableAction(final ItemInputController input) {
    Validator.notNull("input", input);
    this.input = input;
  }

  @Override
  public void perform() {
    input.setEnabled(false);
  }
}
