package vue.exam.driver.control.items;

/**
 * Disposes an item on the event dispatch thread.
 *
 */
final class ItemDisposeRunner implements Runnable {
  private final ContentItem owner;

  ItemDisposeRunner(final ContentItem owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.disposeInternal();
  }
}
