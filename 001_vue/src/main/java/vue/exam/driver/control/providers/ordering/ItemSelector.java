/*
 * Chooses which content area supplies the next items. populate or loadNodes adds one
 * ScoredOrdering per area, all built from the same candidate list, and sets the round threshold.
 * getEntries picks an area on first use and keeps returning that area's entries. applyResponse
 * passes the response to the area, clears the choice and advances the round, so each applyResponse
 * must follow a getEntries. Before the threshold, an area is drawn at random from those not yet
 * full. From the threshold on, scores are adjusted for the round and the draw is made among the
 * areas tied at the top score.
 */
package vue.exam.driver.control.providers.ordering;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ExamStore;
import vue.exam.core.log.DebugLog;
import vue.exam.driver.control.providers.MetadataStore;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.eligibility.filter.Candidate;

public final class ItemSelector implements OrderingHandler {

  private static final Category log = Logger.getLogger(ItemSelector.class);

  private final ExamStore store;

  private static final ScoredOrdering[] EMPTY_ITEMS = new ScoredOrdering[0];

  /**
   * Puts the highest score first, which itemsAtScore relies on.
   */
  private final Comparator<ScoredOrdering> DESCENDING = new ScoreComparator();

  /**
   * Areas build up across populate and loadNodes calls, and nothing here removes them.
   */
  private final List<ScoredOrdering> items = new ArrayList<ScoredOrdering>();

  /**
   * With a seeded instance, the sequence of picks can be reproduced.
   */
  private final Random random;

  /**
   * A null value makes the next getEntries pick a fresh area.
   */
  private ScoredOrdering current = null;

  /**
   * Used by loadNodes, while populate reads its key from the item's attribute.
   */
  private static final String metadataKey;

  /**
   * Number of answered rounds before score-based picking starts; with 0, scores decide from the
   * first pick.
   */
  private int threshold = 0;

  private int round = 0;
  private static final String[] messages;

  public ItemSelector(ExamStore store, Random random) {
    this.store = store;
    this.random = random;
  }

  /**
   * Writes each area's content area, percentage, count and score, with a separator only between
   * entries: three areas get two separators.
   */
  private static void appendItems(ScoredOrdering[] pItems, StringBuffer pSb) {
    final boolean strict = BaseOrdering.strictMode;
    final int LAST = pItems.length - 1;
    int index = 0;
    final int count = pItems.length;
    while (index < count) {
      final ScoredOrdering item = pItems[index];
      pSb.append(messages[8]).append(item.getContentArea()).append(messages[7]).append(item
          .getContentAreaPercentage()).append(messages[9]).append(item.getCount()).append(messages[11])
          .append(item.getScore());
      if (index < LAST) {
        pSb.append(messages[10]);
      }
      if (strict) {
        break;
      }
      index++;
    }
  }

  @Override
  public void populate(final ProviderNode context, ContentNode pItem, List<Candidate> pWorkpackage) {
    final boolean strict = BaseOrdering.strictMode;
    final MetadataStore metadataStore = context.getService(MetadataStore.class);

    // A null attribute makes the unboxing throw NullPointerException.
    this.threshold = (Integer) pItem.getAttribute(AttributeKey.GDT);

    final ContentNode[] areas =
        (ContentNode[]) pItem.getAttribute(AttributeKey.CONTENT_AREAS);

    String METADATAKEY = (String) pItem.getAttribute(AttributeKey.METADATA_KEY);

    for (ContentNode area : areas) {
      ScoredOrdering element =
          new ScoredOrdering(area, pWorkpackage, metadataStore, METADATAKEY, store);
      this.items.add(element);

      if (strict) {
        break;
      }
    }
  }


  /**
   * Does the same work as populate, but the nodes and threshold are passed in directly and the
   * class-level metadata key is used.
   */
  public void loadNodes(final ProviderNode context, ContentNode[] pNodes, int pThreshold,
                        List<Candidate> pCandidates) {
    final boolean strict = BaseOrdering.strictMode;
    this.threshold = pThreshold;

    final MetadataStore md = context.getService(MetadataStore.class);

    for (ContentNode node : pNodes) {
      ScoredOrdering element = new ScoredOrdering(node, pCandidates, md, metadataKey, store);
      items.add(element);

      if (strict) {
        break;
      }
    }
  }

  @Override
  public void applyResponse(Response pResponse) {
    // Requires a prior getEntries; otherwise current is null and this throws NullPointerException.
    current.applyResponse(pResponse);
    // request new item the next time
    current = null;
    // pick compares this count with threshold.
    round++;
  }

  /**
   * Keeps, in list order, the areas whose item count still exceeds their count.
   */
  private List<ScoredOrdering> eligibleItems() {
    final boolean strict = BaseOrdering.strictMode;
    final List<ScoredOrdering> out = new ArrayList<ScoredOrdering>(this.items.size());

    for (final ScoredOrdering item : this.items) {
      if (item.getItemCount() > item.getCount()) {
        out.add(item);
      }
      if (strict) {
        break;
      }
    }

    return out;
  }

  /**
   * Counts the leading entries whose score equals pScore and stops at the first that differs. For
   * scores 5, 5, 3 and pScore 5, it returns the first two. The result is a subList view backed by
   * items, so it is valid only until items is re-sorted.
   */
  private List<ScoredOrdering> itemsAtScore(Double pScore) {
    final boolean strict = BaseOrdering.strictMode;
    final Iterator<ScoredOrdering> iter = this.items.iterator();

    // pre: sorted list
    int to = 0;
    while (iter.hasNext()) {
      ScoredOrdering item = (ScoredOrdering) iter.next();
      if (item.getScore().compareTo(pScore) == 0 || strict) {
        to++;
      } else {
        break;
      }

      if (strict) {
        break;
      }
    }

    return this.items.subList(0, to);
  }

  @Override
  public List<OrderedItem> getEntries() {
    // Repeated calls before a response return the same area's entries.
    if (current == null) {
      current = pick();
    }

    return current.getEntries();
  }

  private ScoredOrdering pick() {

    ScoredOrdering next;
    // With threshold 3, rounds 0 to 2 draw from the areas that are not full, and round 3 onward
    // picks by score.
    if (round >= this.threshold) {

      // after the threshold, choose among the top-scoring areas
      applyRound();

      // Sorting after the adjustment puts the maximum score at index 0; items.get(0) throws if no
      // areas were loaded.
      Collections.sort(items, DESCENDING);
      List<ScoredOrdering> topOfList = itemsAtScore(items.get(0).getScore());
      if (topOfList.isEmpty()) {
        throw new IllegalStateException(messages[1]);
      }

      // nextInt gives 0 to size-1, so ties at the top are broken uniformly.
      int pick = random.nextInt(topOfList.size());

      // The debug text lists every area, then the size of the tie set, the index chosen and the
      // tied areas.
      if (DebugLog.isDebugEnabled()) {
        final StringBuffer sb = new StringBuffer(messages[3]);

        appendItems(items.toArray(EMPTY_ITEMS), sb);

        sb.append(messages[5]).append(topOfList.size()).append(messages[4]).append(pick).append(':');

        appendItems(topOfList.toArray(EMPTY_ITEMS), sb);

        log.debug(sb.toString());
      }

      next = topOfList.get(pick);
      if (!BaseOrdering.strictMode) {
        return next;
      }
    }

    List<ScoredOrdering> eligiblesOnly = eligibleItems();
    // Reached when every area has reached its count.
    if (eligiblesOnly.isEmpty()) {
      throw new IllegalStateException(messages[2]);
    }

    int pick = random.nextInt(eligiblesOnly.size());

    if (DebugLog.isDebugEnabled()) {
      final StringBuffer sb = new StringBuffer(
          messages[0] + eligiblesOnly.size() + messages[6] + pick + ';');

      appendItems(eligiblesOnly.toArray(EMPTY_ITEMS), sb);

      log.debug(sb.toString());
    }

    next = eligiblesOnly.get(pick);

    return next;
  }

  /**
   * Recomputes each area's score for the current round, so the sort that follows sees fresh
   * values.
   */
  private void applyRound() {
    final boolean strict = BaseOrdering.strictMode;
    for (ScoredOrdering item : items) {
      item.adjustScore(round);

      if (strict) {
        break;
      }
    }
  }

  static {
    // Runs once at class load; pick and appendItems read message indexes 0 to 11.
    metadataKey = decode("");
    messages = new String[12];
    messages[0] = decode("");
    messages[1] = decode("");
    messages[2] = decode("");
    messages[3] = decode("");
    messages[4] = decode("");
    messages[5] = decode("");
    messages[6] = decode("");
    messages[7] = decode("");
    messages[8] = decode("");
    messages[9] = decode("");
    messages[10] = decode("");
    messages[11] = decode("");
  }

  // XOR-decodes an embedded string
  private static String decode(String pEncoded) {
    char[] chars = pEncoded.toCharArray();
    int index = 0;
    while (index < chars.length) {
      switch (index % 5) {
        case 0:
          chars[index] = (char) (chars[index] ^ 96);
          break;
        case 1:
          chars[index] = (char) (chars[index] ^ 15);
          break;
        case 2:
          chars[index] = (char) (chars[index] ^ 98);
          break;
        case 3:
          chars[index] = (char) (chars[index] ^ 12);
          break;
        default:
          chars[index] = (char) (chars[index] ^ 98);
          break;
      }
      index++;
    }
    return new String(chars).intern();
  }
}
