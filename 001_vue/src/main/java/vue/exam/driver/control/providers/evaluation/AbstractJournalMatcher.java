package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import vue.exam.driver.control.sequencing.ItemJournalEntry;

/**
 * Matches journal entries by a name.
 *
 */
abstract class AbstractJournalMatcher {
  private final String name;

  /**
   * Constructor.
   *
   * @param name the name matched
   */
  protected AbstractJournalMatcher(final String name) {
    Validator.notNull("name", name);
    this.name = name;
  }

  /** @return the name matched */
  protected final String getName() {
    return name;
  }

  /**
   * Returns <code>true</code> if the entry matches.
   *
   * @param entry the entry
   * @return <code>true</code> if the entry matches
   */
  public abstract boolean matches(ItemJournalEntry entry);
}
