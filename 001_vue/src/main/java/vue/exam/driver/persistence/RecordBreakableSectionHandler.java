/*
 * Records, in the section break manager, the section name carried by a
 * RecordBreakableSectionTransaction. The Validator checks the manager once at construction and
 * checks each transaction for null before its name is read.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.breaks.SectionBreak;

/**
 * A {@link TransactionHandler} for {@link RecordBreakableSectionTransaction}s.
 */
public class RecordBreakableSectionHandler implements TransactionHandler<RecordBreakableSectionTransaction> {
  /** the break manager */
  private final SectionBreak breakManager;

  /**
   * Creation.
   * @param breakManager the section break manager
   */
  public RecordBreakableSectionHandler(SectionBreak breakManager) {
    Validator.notNull(NAMES[0], breakManager);
    this.breakManager= breakManager;
  }

  @Override
  public Object handle(RecordBreakableSectionTransaction t) {
    Validator.notNull(NAMES[1], t);
    // The name is passed to the break manager exactly as the transaction holds it, and nothing is
    // returned.
    breakManager.recordBreakableSection(t.getName());
    return null;
  }

  private static final String[] NAMES={"".intern(), "".intern()};
}
