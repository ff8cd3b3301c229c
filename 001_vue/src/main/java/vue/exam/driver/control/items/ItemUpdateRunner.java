package vue.exam.driver.control.items;

/**
 * Updates an item on the event dispatch thread after its highlight changed: pushes the
 * highlight to its controllers.
 *
 */
final class ItemUpdateRunner extends HighlightRunner {

  ItemUpdateRunner(final ContentItem owner) {
    super(owner);
  }
}
