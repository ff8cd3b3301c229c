/*
 * Base for ordering strategies that runs a one-time setup and then gives subclasses the provider
 * context and variable evaluators. initialize checks both arguments and rejects any repeat call.
 * It then stores the context, sets started, calls the subclass setup, and sets initialized only
 * after setup returns. getContext and findEvaluator need only started, so setup may call them.
 * requireInitialized guards subclass work that needs setup to have finished; a setup that throws
 * leaves the object started but not initialized.
 */
package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import java.util.List;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.evaluation.EvaluationProvider;
import vue.exam.driver.control.providers.evaluation.VariableEvaluatorFilter;

public abstract class AbstractOrdering2 implements OrderingStrategy {

  private boolean initialized = false;
  private ProviderNode context;
  private boolean started = false;
  private static final String[] messages;

  /**
   * Called once from initialize, after the context is stored, so it may use getContext and
   * findEvaluator.
   */
  protected abstract void setup(ContentNode pNode);

  public AbstractOrdering2() {
    super();
  }

  protected void requireInitialized() {
    if (!isInitialized()) {
      throw new IllegalStateException(messages[0]);
    }
  }

  /**
   * Passes while setup is still running, unlike requireInitialized.
   */
  private void requireStarted() {
    if (!started) {
      throw new IllegalStateException(messages[0]);
    }
  }

  @Override
  public final void initialize(final ProviderNode pContext, final ContentNode pNode) {
    Validator.notNull(messages[7], pContext);
    Validator.notNull(messages[6], pNode);

    // Either flag blocks a second call, including a retry after a setup that threw.
    if (started | initialized) {
      throw new IllegalStateException(messages[5]);
    }

    this.context = pContext;
    // Set before setup so that the started checks pass inside it.
    started = true;
    setup(pNode);
    initialized = true;
  }

  /**
   * Uses the context's own EvaluationProvider when its variable names contain the name. Otherwise
   * it searches the ancestors with a VariableEvaluatorFilter for that name and takes the first
   * match. If no ancestor matches, it throws IllegalStateException.
   */
  protected final EvaluationProvider findEvaluator(final String pVarName) {
    requireStarted();
    Validator.notEmpty(messages[2], pVarName);
    EvaluationProvider provider = this.context.getService(EvaluationProvider.class);
    // fall back to an ancestor provider whose evaluator knows the variable
    if (!provider.getVariableNames().contains(pVarName)) {
      List<?> nodes =
          this.context.findInAncestors(EvaluationProvider.class,
              new VariableEvaluatorFilter(pVarName));
      if (nodes.isEmpty()) {
        throw new IllegalStateException(messages[1] + this.toString() + messages[4] + pVarName +
            messages[3]);
      }

      // The first node in the order findInAncestors returns wins.
      provider = (EvaluationProvider) nodes.get(0);
    }

    return provider;
  }

  protected final ProviderNode getContext() {
    requireStarted();
    return this.context;
  }

  @Override
  public boolean isInitialized() {
    return this.initialized;
  }

  static {
    // The checks above read indexes 0 to 7, so the table needs at least eight entries.
    messages = new String[8];
    messages[0] = decode("");
    messages[1] = decode("");
    messages[2] = decode("");
    messages[3] = decode("");
    messages[4] = decode("");
    messages[5] = decode("");
    messages[6] = decode("");
    messages[7] = decode("");
  }

  // XOR-decodes an embedded string
  private static String decode(String pEncoded) {
    char[] chars = pEncoded.toCharArray();
    int index = 0;
    while (index < chars.length) {
      switch (index % 5) {
        case 0:
          chars[index] = (char) (chars[index] ^ 104);
          break;
        case 1:
          chars[index] = (char) (chars[index] ^ 28);
          break;
        case 2:
          chars[index] = (char) (chars[index] ^ 60);
          break;
        case 3:
          chars[index] = (char) (chars[index] ^ 17);
          break;
        default:
          chars[index] = (char) (chars[index] ^ 73);
          break;
      }
      index++;
    }
    return new String(chars).intern();
  }
}
