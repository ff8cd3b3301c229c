package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

import vue.exam.core.content.ContentNode;
import vue.exam.core.dispatch.Visitor;
import vue.exam.core.factory.SecondaryBeanFactory;

/**
 * Collects, during a walk of the content, the rank adjustment listeners the content names:
 * each node whose type names a bean of the factory that is a listener contributes it.
 *
 */
final class RankCollector implements Visitor<ContentNode> {
  private final SecondaryBeanFactory beanFactory;
  private final List<RankAdjustmentListener> listeners = new ArrayList<RankAdjustmentListener>();

  RankCollector(final SecondaryBeanFactory beanFactory, final ConstructorMarker marker) {
    Validator.notNull("beanFactory", beanFactory);
    this.beanFactory = beanFactory;
  }

  @Override
  public boolean enter(final ContentNode node) {
    final String name = node.getType().toString();
    if (beanFactory.containsBean(name)) {
      final Object bean = beanFactory.create(name);
      if (bean instanceof RankAdjustmentListener) {
        listeners.add((RankAdjustmentListener) bean);
      }
    }
    return true;
  }

  @Override
  public boolean leave(final ContentNode node) {
    return true;
  }

  /** @return the listeners collected */
  List<RankAdjustmentListener> getListeners() {
    return listeners;
  }
}
