package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.ChildCursor;
import vue.exam.driver.control.providers.ExperimentalSelector;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.ProviderService;
import vue.exam.driver.control.providers.eligibility.Eligibility;
import vue.exam.driver.control.providers.eligibility.filter.ContentFilter;

public abstract class BaseOrdering implements ChildCursor {
  /**
   * Whether this ordering has had its {@link #start} method completed.
   */
  private boolean initialized;

  /**
   * Whether iteration is in reverse order or not.
   */
  private boolean reverse;

  /**
   * This ordering's content filter.
   */
  private ContentFilter filter;

  /**
   * The experimental selector in use by this ordering.
   */
  private ExperimentalSelector selector;

  /**
   * The provider for which this ordering is running.
   */
  private ProviderNode provider;

  /**
   * The number of items advanced past so far.
   */
  private int count;

  /**
   * The current item that has been selected but not yet advanced past.
   */
  private Response current;

  /**
   * The number of items to select.
   */
  private Integer selectionNumber;

  /**
   * The selection set flag of the parent node.
   */
  private boolean selectionSet;

  /**
   * Whether {@link #start} has begun preparing this ordering.
   */
  private boolean started;

  /**
   * Switches the orderings to their alternate selection paths.
   */
  public static boolean strictMode;

  /**
   * The string table of this class.
   */
  private static final String[] STRINGS = {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

  /**
   * Decodes an entry of the string table.
   * 
   * @param text
   *          The encoded text.
   * @return The decoded text.
   */
  private static String decode(final String text) {
    final char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int mask;
      switch (i % 5) {
        case 0:
          mask = 122;
          break;
        case 1:
          mask = 12;
          break;
        case 2:
          mask = 34;
          break;
        case 3:
          mask = 74;
          break;
        default:
          mask = 107;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Creates a new instance.
   */
  protected BaseOrdering() {

  }

  /**
   * Checks whether {@link #start} has completed. Subclasses must call this before
   * performing any other computation to ensure that initialization has been performed.
   */
  protected void assertInitialized() {
    if (!isInitialized()) {
      throw new IllegalStateException(STRINGS[0]);
    }
  }

  /**
   * Checks whether {@link #start} has begun. This method is used internally to check
   * whether a method call is valid while the ordering is being prepared.
   */
  private void assertStarted() {
    if (!started) {
      throw new IllegalStateException(STRINGS[0]);
    }
  }

  @Override
  public final void start(final ContentNode parent, final ProviderNode origin) {
    Validator.notNull(STRINGS[10], parent);
    Validator.notNull(STRINGS[7], origin);
    if (started || initialized) {
      throw new IllegalStateException(STRINGS[9]);
    }
    this.provider = origin;

    filter = origin.getService(ContentFilter.class);
    selectionSet = (Boolean) parent.getAttribute(AttributeKey.SELECTION_SET);
    selector = new NullSelector();

    /*
     * Get selection count from parent's selection block.
     */
    final ContentNode selectionNode = (ContentNode) parent.getAttribute(AttributeKey.SELECTION);
    final Integer selectionNumber = (Integer) selectionNode.getAttribute(AttributeKey.SELECTION_NUMBER);
    this.selectionNumber = selectionNumber;

    filter.reset(parent);

    final List<ContentNode> children = filter.getChildren(parent, Eligibility.NONE);
    started = true;
    prepare(parent, children);
    initialized = true;

    if (isSelectionSet() && children.size() < parent.childCount()) {
      throw new IllegalStateException(STRINGS[12] + parent.getContentName() + STRINGS[6] + children.size()
          + STRINGS[11] + parent.childCount() + STRINGS[8]);
    }
  }

  @Override
  public final void startWith(ContentNode parent, ProviderNode origin, boolean reverse) {
    this.reverse = reverse;
    start(parent, origin);
  }

  @Override
  public final void advance() {
    assertInitialized();
    if ((current == null) || (current.getNode() == null)) {
      throw new IllegalStateException(STRINGS[3]);
    }

    if (current.isVariant()) {
      selector.reset();
      if (!strictMode) {
        current = null;
        count++;
        return;
      }
    } 

    if (!isReverse()) {
      filter.prohibit(current.getNode());
    }

    consume(current);
    current = null;
    count++;
  }

  /**
   * Returns the selection number.
   * 
   * @return The selection number.
   */
  protected final Integer getSelectionNumber() {
    assertStarted();
    return this.selectionNumber;
  }

  /**
   * Returns the content filter.
   * 
   * @return The content filter.
   */
  protected final ContentFilter getFilter() {
    assertStarted();
    return this.filter;
  }

  /**
   * Returns the provider for which this ordering is running. Equivalent to the origin passed
   * to {@link #start}.
   * 
   * @return The provider for which this ordering is running.
   */
  protected final ProviderNode getProvider() {
    assertStarted();
    return this.provider;
  }

  /**
   * Computes the limit.
   * 
   * @return The limit.
   */
  @Override
  public final Integer getLimit() {
    assertInitialized();

    Integer limit = getBaseLimit();
    if (limit != null) {
      limit += selector.getVariantCount();
    }
    return limit;
  }

  /**
   * Equivalent to {@code getProvider().getService(type)}.
   * 
   * @param <T>
   *          The service type.
   * @param type
   *          The service class.
   * @return The service or null.
   */
  protected final <T extends ProviderService> T find(final Class<T> type) {
    assertStarted();
    return getProvider().getService(type);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isReverse() {
    return reverse;
  }

  /**
   * Indicates whether this ordering has been initialized.
   * 
   * @return True if initialized, otherwise false.
   */
  @Override
  public boolean isInitialized() {
    return initialized;
  }

  /**
   * Returns the selection set flag of the current provider.
   * 
   * @return The selection set flag.
   */
  protected final boolean getSelectionSet() {
    assertStarted();
    return selectionSet;
  }

  @Override
  public final boolean isSelectionSet() {
    assertInitialized();
    return hasSelectionSet();
  }

  @Override
  public final ContentNode nextNode() {
    assertInitialized();

    if (selector.accepts(count)) {
      current = selector.getOrdering();
      if (strictMode) {
        current = fetch(current);
      }
    } else {
      current = fetch(current);
    }

    return current.getNode();
  }

  /**
   * Called by {@link #advance} with the item being advanced past. Subclasses may override
   * this to take action when the user progresses to the next item.
   * 
   * @param item
   *          The current item.
   */
  protected abstract void consume(final Response item);

  /**
   * By default returns the selection number. Subclasses may override to provide custom
   * behaviour.
   * 
   * @return The limit on the number of items to select.
   */
  protected Integer getBaseLimit() {

    return selectionNumber;

  }

  /**
   * Checks whether the selection set flag is set.
   * 
   * @return Whether the part is a selection set.
   */
  protected boolean hasSelectionSet() {
    return this.selectionSet;
  }

  /**
   * Returns the given item, or selects the next item if the given one is null.
   * 
   * @return The selected item.
   */
  protected abstract Response fetch(final Response item);

  /**
   * Prepares this ordering to select items. Called by {@link #start}.
   * 
   * @param parent
   *          The parent of the provided nodes.
   * @param input
   *          The nodes from which to select.
   */
  protected abstract void prepare(final ContentNode parent, final List<ContentNode> input);

  /**
   * Sets the selector.
   * 
   * @param selector
   *          The selector.
   */
  @Override
  public void setSelector(final ExperimentalSelector selector) {
    assertInitialized();
    if (selector == null) {
      throw new IllegalArgumentException(STRINGS[2]);
    }
    if (!(this.selector instanceof NullSelector)) {
      throw new IllegalStateException(STRINGS[1]);
    }
    this.selector = selector;
  }

  @Override
  public final boolean isCurrentSkipped() {
    assertInitialized();
    if (current == null) {
      throw new IllegalStateException(STRINGS[5]);
    }
    if (current.getNode() != null) {
      throw new IllegalStateException(STRINGS[4]);
    }
    return current.isSkipped();
  }

  protected boolean isExhausted() {
    return (selector.getVariantCount() == 0) || selector.getOrdering().isSkipped();
  }
}
