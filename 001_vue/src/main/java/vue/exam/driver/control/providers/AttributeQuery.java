package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.dispatch.Visitor;

/**
 * Finds, during a walk, the first provider node whose content has an attribute of a value.
 *
 */
public final class AttributeQuery implements Visitor<ProviderNode> {
  private final AttributeKey key;
  private final Object value;
  private ProviderNode result;

  /**
   * Constructor.
   *
   * @param key the attribute, not null
   * @param value the value looked for
   */
  public AttributeQuery(final AttributeKey key, final Object value) {
    Validator.notNull("key", key);
    this.key = key;
    this.value = value;
  }

  @Override
  public boolean enter(final ProviderNode node) {
    final Object actual = node.getNode().getAttribute(key);
    if (result == null && (value == null ? actual == null : value.equals(actual))) {
      result = node;
    }
    return result == null;
  }

  @Override
  public boolean leave(final ProviderNode node) {
    return result == null;
  }

  /** @return the node found, or null */
  public ProviderNode getResult() {
    return result;
  }
}
