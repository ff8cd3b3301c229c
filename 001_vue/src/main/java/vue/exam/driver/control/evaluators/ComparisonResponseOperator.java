package vue.exam.driver.control.evaluators;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collections;
import java.util.List;

import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.control.items.ResponseType;

/**
 * Base of the operators that compare the values of one response with a key.  The key is read
 * in the type of the response, so that numeric responses are compared as numbers.
 *
 */
public abstract class ComparisonResponseOperator extends SingleResponseOperator {
  private final String key;

  /**
   * Creates an operator comparing the given response with the given key.
   *
   * @param response the response model, not null
   * @param key the key as written in the content
   */
  protected ComparisonResponseOperator(final ResponseModel response, final String key) {
    super(response);
    this.key = key;
  }

  /**
   * Returns the key as a value of the response's type: an integer for integer responses, a
   * decimal for decimal responses, otherwise the string.
   *
   * @return the key as a value of the response's type
   */
  @SuppressWarnings("rawtypes")
  protected final Comparable getKey() {
    final ResponseType type = getResponse().getResponseType();
    if (ResponseType.INTEGER.equals(type)) {
      return new BigInteger(key.trim());
    }
    if (ResponseType.DECIMAL.equals(type)) {
      return new BigDecimal(key.trim());
    }
    return key;
  }

  /**
   * Returns the key as written in the content.
   *
   * @return the key as written in the content
   */
  protected final String getKeyAsString() {
    return key;
  }

  /**
   * Returns the key if <code>model</code> is the response compared by this operator.
   */
  @Override
  public List<String> getCorrectResponses(final ResponseModel model) {
    if (model != null && getResponse().getIdentifier().equalsIgnoreCase(model.getIdentifier())) {
      return Collections.singletonList(key);
    }
    return Collections.emptyList();
  }
}
