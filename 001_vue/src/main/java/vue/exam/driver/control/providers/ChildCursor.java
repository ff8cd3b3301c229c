package vue.exam.driver.control.providers;

import vue.exam.core.content.ContentNode;

/**
 * Walks the children of a section or assessment in the order its ordering chooses.  The
 * selection providers and the orderings name several members differently; each pair answers
 * through the other, and a cursor implements one of each (the limit and the selection set
 * answer no limit and false for a cursor that implements neither).
 *
 */
public interface ChildCursor {
  /**
   * Starts the walk over the children of a parent.
   *
   * @param parent the parent content node
   * @param origin the provider node of the parent
   */
  default void start(final ContentNode parent, final ProviderNode origin) {
    begin(parent, origin);
  }

  /** Same as {@link #start(ContentNode, ProviderNode)}. */
  default void begin(final ContentNode parent, final ProviderNode origin) {
    start(parent, origin);
  }

  /**
   * Starts the walk, forwards or in reverse.
   *
   * @param parent the parent content node
   * @param origin the provider node of the parent
   * @param reverse <code>true</code> to walk in reverse
   */
  default void startWith(final ContentNode parent, final ProviderNode origin, final boolean reverse) {
    traverse(parent, origin, reverse);
  }

  /** Same as {@link #startWith(ContentNode, ProviderNode, boolean)}. */
  default void traverse(final ContentNode parent, final ProviderNode origin, final boolean reverse) {
    startWith(parent, origin, reverse);
  }

  /**
   * Returns the current child, choosing it if none is chosen yet.
   *
   * @return the child, or null if the walk has no child to give now
   */
  default ContentNode nextNode() {
    return current();
  }

  /** Same as {@link #nextNode()}. */
  default ContentNode current() {
    return nextNode();
  }

  /** Moves past the current child. */
  default void advance() {
    next();
  }

  /** Same as {@link #advance()}. */
  default void next() {
    advance();
  }

  /** @return the number of children to select, or null when the cursor sets no limit */
  default Integer getLimit() {
    return null;
  }

  /** Same as {@link #getLimit()}. */
  default Integer getSelectionLimit() {
    return getLimit();
  }

  /** @return <code>true</code> if every child is selected; false when the cursor does not say */
  default boolean isSelectionSet() {
    return false;
  }

  /** Same as {@link #isSelectionSet()}. */
  default boolean selectsAll() {
    return isSelectionSet();
  }

  /**
   * Sets the experimental selector that places variants among the children.
   *
   * @param selector the selector
   */
  default void setSelector(final ExperimentalSelector selector) {
    setExperimentalSelector(selector);
  }

  /** Same as {@link #setSelector(ExperimentalSelector)}. */
  default void setExperimentalSelector(final ExperimentalSelector selector) {
    setSelector(selector);
  }

  /**
   * Returns <code>true</code> if the walk has ended rather than waiting for responses, once no
   * child is given.
   *
   * @return <code>true</code> if the walk has ended
   */
  default boolean isCurrentSkipped() {
    return isFinished();
  }

  /** Same as {@link #isCurrentSkipped()}. */
  default boolean isFinished() {
    return isCurrentSkipped();
  }

  /** Same as {@link #isFinished()}. */
  default boolean isComplete() {
    return isFinished();
  }

  /** @return <code>true</code> if the walk goes in reverse */
  default boolean isReverse() {
    return false;
  }

  /** @return <code>true</code> once the walk is started; a cursor that does not track it answers false */
  default boolean isInitialized() {
    return false;
  }

  /** @return the name of the ordering */
  default String getName() {
    return getClass().getSimpleName();
  }

  /** Same as {@link #getName()}. */
  default String getOrderingName() {
    return getName();
  }

  /** Same as {@link #getName()}. */
  default String getIdentifier() {
    return getName();
  }

  /** @return the label of the walk, or null */
  default String getLabel() {
    return null;
  }

  /** @return the position of the current child, or null when it is not known */
  default Integer getPosition() {
    return null;
  }

  /** @return <code>true</code> at the first child */
  default boolean isFirst() {
    return false;
  }

  /** @return <code>true</code> at the last child */
  default boolean isLast() {
    return false;
  }

  /** @return <code>true</code> if the walk may go back */
  default boolean canGoBack() {
    return false;
  }
}
