package vue.exam.results;

import javax.xml.namespace.QName;

/**
 * Answers XPath queries over the results of an earlier delivery.
 *
 * @param <T> the type of the source of the results
 */
public interface ResultQueryService<T> {
  /**
   * Returns <code>true</code> if the query selects anything.
   *
   * @param xpath the query
   * @return <code>true</code> if the query selects anything
   */
  boolean exists(String xpath);

  /**
   * Evaluates a query.
   *
   * @param xpath the query
   * @param returnType the XPath type of the result, such as a node set or a number
   * @return the result
   */
  Object evaluate(String xpath, QName returnType);

  /** Same as {@link #evaluate(String, QName)}. */
  default Object query(final String xpath, final QName returnType) {
    return evaluate(xpath, returnType);
  }
}
