package vue.exam.driver.control.providers.eligibility.filter;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.BaseServiceProvider;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.eligibility.Eligibility;
import vue.exam.driver.control.providers.eligibility.EligibilityService;

/**
 * The eligibility service of a provider node: offers the orderings its children with their
 * eligibility, and records the children they select.
 *
 */
public class ContentFilter extends BaseServiceProvider {
  private final EligibilityService service;
  private String input;

  /**
   * Constructor.
   *
   * @param service the eligibility service, not null
   */
  public ContentFilter(final EligibilityService service) {
    super(ContentFilter.class);
    Validator.notNull("service", service);
    this.service = service;
  }

  /**
   * Brings the content of a parent into the eligibility tree before its children are ordered.
   *
   * @param parent the parent content node
   */
  public void reset(final ContentNode parent) {
    service.include(getProviderNode(), parent);
  }

  /**
   * Returns the children of a parent whose eligibility is better than the given one.
   *
   * @param parent the parent content node
   * @param limit the eligibility
   * @return the children
   */
  public List<ContentNode> getChildren(final ContentNode parent, final Eligibility limit) {
    return service.getChildrenBelow(parent, limit);
  }

  /**
   * Returns the candidates of the given nodes, with their eligibility, in the given order.
   *
   * @param nodes the nodes
   * @return the candidates
   */
  public List<Candidate> toCandidates(final List<ContentNode> nodes) {
    final List<Candidate> candidates = new ArrayList<Candidate>(nodes.size());
    for (final ContentNode node : nodes) {
      candidates.add(new Candidate(node, getProviderNode(), service.getEligibility(node)));
    }
    return candidates;
  }

  /**
   * Returns the candidates of the eligible nodes among the given ones.
   *
   * @param nodes the nodes
   * @return the candidates
   */
  public List<Candidate> filterEligible(final List<ContentNode> nodes) {
    final List<Candidate> candidates = toCandidates(nodes);
    prune(candidates);
    return candidates;
  }

  /**
   * Reads the eligibility of the candidates again.
   *
   * @param candidates the candidates
   */
  public void update(final List<Candidate> candidates) {
    for (final Candidate candidate : candidates) {
      candidate.setEligibility(service.getEligibility(candidate.getNode()));
    }
  }

  /** Same as {@link #getChildren(ContentNode, Eligibility)}. */
  public List<ContentNode> filter(final ContentNode parent, final Eligibility limit) {
    return getChildren(parent, limit);
  }

  /** Same as {@link #update(List)}. */
  public void refreshEligibility(final List<Candidate> candidates) {
    update(candidates);
  }

  /**
   * Removes the candidates that are not eligible.
   *
   * @param candidates the candidates
   */
  public void prune(final List<Candidate> candidates) {
    for (final Iterator<Candidate> it = candidates.iterator(); it.hasNext(); ) {
      if (!it.next().getEligibility().isEligible()) {
        it.remove();
      }
    }
  }

  /**
   * Records that a node was selected, which makes it and its enemies ineligible.
   *
   * @param node the node selected
   */
  public void prohibit(final ContentNode node) {
    service.select(node, getProviderNode());
  }

  /**
   * Gives back a node taken by a provider.
   *
   * @param node the node
   * @param provider the provider
   */
  public void release(final ContentNode node, final ProviderNode provider) {
    service.release(node, provider);
  }

  /**
   * Sets the item presented, which counts as exposed.
   *
   * @param name the name of the item
   */
  public void setInput(final String name) {
    this.input = name;
  }

  /** @return the items exposed, by name or revision, with the source of their exclusion */
  public Map<String, String> getValues() {
    final Map<String, String> values = new HashMap<String, String>(service.getSnapshot());
    if (input != null && !values.containsKey(input)) {
      values.put(input, "");
    }
    return values;
  }
}
