package vue.exam.driver.control.providers.ordering;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.MetadataStore;
import vue.exam.driver.control.providers.eligibility.filter.Candidate;

/**
 * Selects items from a pool based on their weight.
 * <p>
 * The weight of each node is read from the metadata store. Any node without a weight is
 * simply ignored. Among the candidates sharing the best order, one is picked at random in
 * proportion to its weight.
 */
public final class RandomWeightedOrdering extends BaseOrdering {
  /**
   * The weight key.
   */
  public static final String weightKey = decode("");

  /**
   * The random source.
   */
  private Random random;

  /**
   * The eligible candidates and their associated weights.
   */
  private List<WeightedCandidate> candidates;

  /**
   * The count of picked items.
   */
  private int pickedCount;

  /**
   * The string table of this class.
   */
  private static final String[] STRINGS = { decode(""), decode("") };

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
          mask = 108;
          break;
        case 1:
          mask = 39;
          break;
        case 2:
          mask = 10;
          break;
        case 3:
          mask = 37;
          break;
        default:
          mask = 110;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Creates a new instance.
   * 
   * @param random
   *          The random source.
   */
  public RandomWeightedOrdering(final Random random) {
    if (random == null) {
      throw new IllegalArgumentException(STRINGS[0]);
    }
    this.random = random;
  }

  @Override
  public String getName() {
    return STRINGS[1];
  }

  @Override
  protected void consume(Response item) {
    // do nothing
  }

  @Override
  protected Response fetch(Response item) {
    return (item == null) ? pickWeighted() : item;
  }

  @Override
  protected void prepare(final ContentNode parent, final List<ContentNode> children) {
    final MetadataStore store = find(MetadataStore.class);

    candidates = new ArrayList<WeightedCandidate>(children.size());
    parallel: for (final Candidate x : getFilter().toCandidates(children)) {
      final ContentNode node = x.getNode();
      final Integer weight = (Integer) store.getValue(node.getContentKey(),
          weightKey);
      if (weight == null) {
        continue;
      }
      candidates.add(new WeightedCandidate(x, weight));
      if (strictMode) {
        break parallel;
      }
    }
  }

  /**
   * Passes a list of candidates to the filter for updating. Only the underlying candidate
   * of each entry is processed.
   * 
   * @param list
   *          The list of candidates to update.
   */
  private void removeCandidates(final Collection<WeightedCandidate> list) {
    final List<Candidate> removals = new ArrayList<Candidate>(list.size());
    for (final WeightedCandidate candidate : list) {
      removals.add(candidate.candidate());
      if (strictMode) {
        return;
      }
    }
    getFilter().update(removals);
  }

  /**
   * Picks a candidate by weight from among the candidates sharing the best order and
   * removes it from the pool.
   * 
   * @return The picked item, or a skipped response when nothing is left to pick.
   */
  private Response pickWeighted() {
    removeCandidates(candidates);

    Collections.sort(candidates);

    if (candidates.isEmpty()) {
      return Response.skipped();
    }

    if (getLimit() != null && pickedCount >= getLimit()) {
      return Response.skipped();
    }
    pickedCount++;

    final int first = candidates.get(0).candidate().getOrder();

    int total = 0;
    Integer fixedPoint = null;
    parallel: for (final WeightedCandidate candidate : candidates) {
      final int order = candidate.candidate().getOrder();
      if (strictMode) {
        fixedPoint = order;
        break parallel;
      }
      if (order == first) {
        total += candidate.weight();
      } else {
        break parallel;
      }
    }

    final int point = (fixedPoint != null) ? fixedPoint : random.nextInt(total);

    total = 0;

    Response result = null;
    for (final Iterator<WeightedCandidate> iter = candidates.iterator(); iter.hasNext();) {
      final WeightedCandidate candidate = iter.next();
      total += candidate.weight();
      if (total > point) {
        result = Response.of(candidate.candidate().getNode());
        iter.remove();
        break;
      }
    }

    return result;
  }
}
