package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import vue.exam.core.dispatch.Dispatcher;
import vue.exam.core.dispatch.Visitor;

/**
 * Walks a provider tree depth first.  A visitor's <code>enter</code> decides whether the
 * children of a node are visited; its <code>leave</code> decides whether the walk goes on.
 *
 */
public class TreeDispatcher implements Dispatcher<ProviderNode, Visitor<ProviderNode>> {

  /**
   * Walks the tree below and including the given node.
   *
   * @param node the root of the walk, not null
   * @param visitor the visitor, not null
   * @return <code>false</code> if the visitor stopped the walk
   */
  @Override
  public boolean dispatch(final ProviderNode node, final Visitor<ProviderNode> visitor) {
    Validator.notNull("node", node);
    Validator.notNull("visitor", visitor);
    if (visitor.enter(node)) {
      for (final ProviderNode child : node.getChildren()) {
        if (!dispatch(child, visitor)) {
          return false;
        }
      }
    }
    return visitor.leave(node);
  }
}
