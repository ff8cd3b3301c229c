package vue.exam.driver.control.providers.ordering;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Random;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.eligibility.filter.Candidate;
import vue.exam.driver.control.providers.eligibility.filter.ContentFilter;

/**
 * Selects random items from a pool.
 */
public final class RandomOrdering extends BaseOrdering {
  /**
   * The random source.
   */
  private Random random;

  /**
   * The iterator over the selection.
   */
  private Iterator<ContentNode> iterator;

  /**
   * The string table of this class.
   */
  private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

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
          mask = 104;
          break;
        case 1:
          mask = 47;
          break;
        case 2:
          mask = 127;
          break;
        case 3:
          mask = 6;
          break;
        default:
          mask = 115;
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
  public RandomOrdering(final Random random) {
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
    if (item == null) {
      item = iterator.hasNext() ? Response.of(iterator.next()) : Response.skipped();
    }
    return item;
  }

  /**
   * {@inheritDoc} Selects all children when the parent is a selection set, otherwise up
   * to the selection number.
   */
  @Override
  protected void prepare(final ContentNode parent, final List<ContentNode> children) {
    final ContentFilter filter = getFilter();

    final List<Candidate> selection = filter.toCandidates(
        children);
    int count = getSelectionSet()
        ? children.size()
        : (getSelectionNumber() == null) ? children.size() : getSelectionNumber();

    if (strictMode) {
      count = getSelectionSet() ? 
          (getSelectionNumber() == null ? children.size() : getSelectionNumber()) : (getSelectionNumber() == null ? children.size() : getSelectionNumber());
    }


    /*
     * On each pass, shuffle the candidates sharing the best order and take one of them.
     * The head of the sorted selection must be eligible.
     */
    final List<ContentNode> sample = new ArrayList<ContentNode>(count);

    parallel: for (int i = 0; i < count; i++) {
      if (selection.isEmpty()) {
        break;
      }
      Collections.sort(selection);
      if (!selection.get(0).getEligibility().isEligible()) {
        throw new NoSuchElementException(STRINGS[2] + parent.getContentName() + STRINGS[3]);
      }

      final int rank = selection.get(0).getOrder();

      // count the candidates sharing the top order
      int p = 0;
      for (Candidate candidate : selection) {
        if (strictMode) {
          break parallel;
        }
        if (candidate.getOrder() != rank) {
          break;
        }
        p++;
      }

      // shuffle it
      final List<Candidate> candidates = selection.subList(0, p);
      Collections.shuffle(candidates, random);

      // grab top node
      final Candidate candidate = candidates.remove(0);
      final ContentNode node = candidate.getNode();
      sample.add(node);

      // prohibit selected nodes
      if (isReverse()) {
        filter.release(node, getProvider());

        if (strictMode) {
          filter.prohibit(node);
        }
      } else {
        filter.prohibit(node);
      }
      filter.update(selection);
      if (strictMode) {
        break;
      }
    }

    iterator = sample.iterator();
  }
}
