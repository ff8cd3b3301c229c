package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.driver.control.providers.eligibility.filter.ContentFilter;

/**
 * Makes the cursors that walk the children of sections: the ordering named by a section's
 * selection (sequential when it names none), behind a decorator that flattens its collapsible
 * nested sections.
 *
 */
public class CursorFactory {
  /** The ordering of a section whose selection names none. */
  private static final String DEFAULT_ORDERING = "Sequential";

  private final SecondaryBeanFactory orderingFactory;

  /**
   * Constructor.
   *
   * @param orderingFactory the factory of the orderings, by ordering type, not null
   */
  public CursorFactory(final SecondaryBeanFactory orderingFactory) {
    Validator.notNull("orderingFactory", orderingFactory);
    this.orderingFactory = orderingFactory;
  }

  /**
   * Makes the ordering of a section, not started.
   *
   * @param section the section
   * @return the ordering
   */
  public ChildCursor create(final ContentNode section) {
    final ContentNode selection = (ContentNode) section.getAttribute(AttributeKey.SELECTION);
    String type = selection == null ? null : (String) selection.getAttribute(AttributeKey.ORDERING_TYPE);
    if (type == null) {
      type = DEFAULT_ORDERING;
    }
    return (ChildCursor) orderingFactory.create(type);
  }

  /**
   * Makes a started cursor over the children of a section.
   *
   * @param section the section
   * @param origin the provider node of the section
   * @return the cursor
   */
  public ChildCursor newCursor(final ContentNode section, final ProviderNode origin) {
    final ChildCursor cursor = new CollapsibleOrderingDecorator(this);
    cursor.begin(section, origin);
    return cursor;
  }

  /**
   * Brings a collapsed section into the eligibility of the section it is flattened into.
   *
   * @param scope the provider node of the section it is flattened into
   * @param section the collapsed section
   */
  public void prepareSection(final ProviderNode scope, final ContentNode section) {
    final ContentFilter filter = scope.getService(ContentFilter.class);
    if (filter != null) {
      filter.reset(section);
    }
  }
}
