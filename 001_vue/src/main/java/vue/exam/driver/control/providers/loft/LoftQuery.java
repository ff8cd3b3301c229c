package vue.exam.driver.control.providers.loft;

import com.dorlera.exam.geck.validation.ConstraintValidator;

import java.util.List;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.ProviderNode;

/**
 * A linear-on-the-fly test form being assembled: the content offered, the number of items to
 * select and the constraints the form must meet.
 *
 */
public interface LoftQuery {
  /**
   * Adds the content a section offers.
   *
   * @param pnode the provider node of the section
   * @param content the content
   * @return this query
   */
  LoftQuery addContent(ProviderNode pnode, List<ContentNode> content);

  /**
   * Adds to the number of items to select.
   *
   * @param number the number added
   * @return this query
   */
  LoftQuery addSelectionNumber(int number);

  /**
   * Sets the constraints of the form.
   *
   * @param src the source of the constraints
   * @return this query
   */
  LoftQuery setConstraints(String src);

  /**
   * Validates the constraints.
   *
   * @param mask the checks to make
   * @return the validator with its findings
   */
  ConstraintValidator validate(int mask);

  /**
   * Assembles the form and returns the content selected for a section.
   *
   * @param pnode the provider node of the section
   * @return the content selected for it
   */
  List<ContentNode> select(ProviderNode pnode);

  /** Same as {@link #select(ProviderNode)}. */
  default List<ContentNode> run(final ProviderNode pnode) {
    return select(pnode);
  }
}
