package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import vue.exam.core.dispatch.Dispatcher;
import vue.exam.core.dispatch.Visitor;

/**
 * Walks from a provider node up through its ancestors, nearest first, while the visitor
 * goes on.
 *
 */
public class SequenceDispatcher implements Dispatcher<ProviderNode, Visitor<ProviderNode>> {

  @Override
  public boolean dispatch(final ProviderNode node, final Visitor<ProviderNode> visitor) {
    Validator.notNull("node", node);
    Validator.notNull("visitor", visitor);
    for (ProviderNode at = node; at != null; at = at.getParent()) {
      final boolean goOn = visitor.enter(at) && visitor.leave(at);
      if (!goOn) {
        return false;
      }
    }
    return true;
  }
}
