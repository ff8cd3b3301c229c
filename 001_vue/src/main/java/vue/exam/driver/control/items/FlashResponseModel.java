package vue.exam.driver.control.items;

import vue.exam.driver.ui.components.FlashItemInputComponent;
import vue.exam.driver.ui.inputs.ExternalItemInput;

/**
 * The response model of a Flash item: the variables passed to the movie, the responses the
 * movie may give with their weights, and the inputs it gave.
 *
 */
public interface FlashResponseModel extends ResponseModel {
  /** A response the movie may give. */
  interface Response {
    /** @return the score of the response */
    float getWeight();
  }

  /** @return the variables passed to the movie */
  String getFlashVars();

  /**
   * Attaches the component playing the movie.
   *
   * @param component the component
   */
  void attachComponent(FlashItemInputComponent component);

  /**
   * Returns the response with an identifier.
   *
   * @param identifier the identifier
   * @return the response
   */
  Response findResponse(String identifier);

  /**
   * Sets the input of the movie.
   *
   * @param input the input
   */
  void setItemInput(ExternalItemInput input);

  /** Saves the state of the movie. */
  void saveItemState();
}
