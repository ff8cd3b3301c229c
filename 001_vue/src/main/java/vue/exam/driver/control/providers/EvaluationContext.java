package vue.exam.driver.control.providers;

import java.util.HashMap;
import java.util.Map;

/**
 * The context in which a variable is evaluated: the provider node asking for it and the
 * values (such as a step size) given for this evaluation.
 *
 */
public class EvaluationContext {
  private final ProviderNode providerNode;
  private final Map<Object, Object> values;

  /**
   * Creates a context.
   *
   * @param providerNode the provider node asking for the evaluation, may be null
   * @param values the values given for this evaluation, may be null
   */
  public EvaluationContext(final ProviderNode providerNode, final Map<?, ?> values) {
    this.providerNode = providerNode;
    this.values = values == null ? new HashMap<Object, Object>() : new HashMap<Object, Object>(values);
  }

  /**
   * Returns the provider node asking for the evaluation.
   *
   * @return the provider node, or null
   */
  public ProviderNode getProviderNode() {
    return providerNode;
  }

  /**
   * Returns the value given under the key.
   *
   * @param key the key
   * @return the value, or null
   */
  public Object getValue(final Object key) {
    return values.get(key);
  }
}
