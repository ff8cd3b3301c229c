package vue.exam.driver.control.providers.eligibility;

import java.util.List;
import java.util.Map;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.ProviderNode;

/**
 * Keeps the eligibility of the content as items are selected.
 *
 */
public interface EligibilityService {
  /**
   * Loads the mask of the delivery: the exclusions it records and the items it excludes.
   *
   * @param mask the mask
   */
  void load(ContentMask mask);

  /** @return <code>true</code> once a mask is loaded */
  boolean isInitialized();

  /**
   * Marks content as selected and applies its exclusions.
   *
   * @param node the content
   * @param provider the provider selecting it
   */
  void select(ContentNode node, ProviderNode provider);

  /**
   * Returns content given back by a provider.
   *
   * @param node the content
   * @param provider the provider
   */
  void release(ContentNode node, ProviderNode provider);

  /**
   * Applies the exclusions named by content and the items masked with it.
   *
   * @param node the content
   * @param provider the provider
   */
  void expand(ContentNode node, ProviderNode provider);

  /**
   * Returns the eligibility of content.
   *
   * @param node the content
   * @return its eligibility
   */
  Eligibility getEligibility(ContentNode node);

  /**
   * Returns the children of content whose eligibility is better than the given one.
   *
   * @param node the content
   * @param value the eligibility
   * @return the children
   */
  List<ContentNode> getChildrenBelow(ContentNode node, Eligibility value);

  /** @return the items excluded, by name or revision, with the source of their exclusion */
  Map<String, String> getSnapshot();

  /**
   * Brings the content of a provider into the eligibility tree.
   *
   * @param provider the provider
   * @param node its content
   */
  void include(ProviderNode provider, ContentNode node);

  /**
   * Takes content out of the eligibility tree.
   *
   * @param provider the provider
   * @param node the content
   */
  void exclude(ProviderNode provider, ContentNode node);
}
