/*
 * Defines a comparator over ordered items that must be initialized with a provider context and a
 * content node.
 */
package vue.exam.driver.control.providers.ordering;

import java.util.Comparator;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.ProviderNode;

public interface OrderingStrategy extends Comparator<OrderedItem> {

  void initialize(ProviderNode pContext, ContentNode pNode);

  boolean isInitialized();

}
