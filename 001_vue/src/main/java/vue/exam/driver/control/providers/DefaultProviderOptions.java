package vue.exam.driver.control.providers;

import java.util.Map;

/**
 * The evaluation context that providers build for one evaluation, from their node and the
 * options found for it.
 *
 */
public class DefaultProviderOptions extends EvaluationContext {
  /**
   * Creates the options.
   *
   * @param providerNode the provider node asking for the evaluation
   * @param options the options, keyed by attribute key
   */
  public DefaultProviderOptions(final ProviderNode providerNode, final Map<?, ?> options) {
    super(providerNode, options);
  }
}
