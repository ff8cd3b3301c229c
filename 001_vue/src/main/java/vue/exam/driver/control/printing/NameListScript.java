package vue.exam.driver.control.printing;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vue.exam.core.script.api.ImmutableSection;
import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.core.script.api.providers.PrintingScript;

/**
 * The printing script of a print entry that lists its items: prints those items.
 *
 */
public final class NameListScript implements PrintingScript {
  private final List<String> itemNames;

  /**
   * Constructor.
   *
   * @param itemNames the names of the items to print, not null
   */
  public NameListScript(final List<String> itemNames) {
    Validator.notNull("itemNames", itemNames);
    this.itemNames = new ArrayList<String>(itemNames);
  }

  @Override
  public void configure(final ImmutableSystem system, final ImmutableSection section) {
  }

  /** @return the names of the items to print */
  public List<String> getItemNames() {
    return Collections.unmodifiableList(itemNames);
  }
}
