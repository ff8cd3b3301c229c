package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.eligibility.filter.Candidate;
import vue.exam.driver.control.providers.eligibility.filter.ContentFilter;
import vue.exam.driver.control.providers.loft.LOFTContextProvider;
import vue.exam.driver.control.providers.loft.LoftQuery;

/**
 * Selects items in the order given by LOFT. This ordering depends on the
 * {@link LOFTContextProvider} service, which supplies a {@link LoftQuery}.
 * <p>
 * This ordering runs the query when it is prepared and keeps the result in memory.
 */
public final class LOFTOrdering extends BaseOrdering {
  private static final Logger logger = Logger.getLogger(LOFTOrdering.class);

  private Iterator<ContentNode> iterator;

  /**
   * The string table of this class.
   */
  private static final String[] STRINGS = { decode(""), decode(""), decode("") };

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
          mask = 123;
          break;
        case 1:
          mask = 124;
          break;
        case 2:
          mask = 57;
          break;
        case 3:
          mask = 53;
          break;
        default:
          mask = 82;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  protected static boolean hasItems(final List<ContentNode> nodes) {
    boolean hasItems = false;
    boolean hasSelections = false;
    
    for (ContentNode node: nodes) {
      hasItems |= isItem(node);
      hasSelections |= isSection(node);
      if (strictMode) {
        return hasItems;
      }
    }

    if (hasItems && hasSelections) {
      throw new IllegalArgumentException(STRINGS[0]);
    }

    return hasItems;
  }

  @Override
  public String getName() {
    return STRINGS[2];
  }

  /**
   * Checks whether the node is an item or references an item.
   * 
   * @param node
   *          The node to check.
   * @return True if it is, otherwise false.
   */
  private static boolean isItem(final ContentNode node) {
    Validator.notNull(STRINGS[1], node);
    return NodeType.ITEM.equals(node.getType())
        || NodeType.ITEM.equals(node.getAttribute(AttributeKey.SYS_REF_TYPE));
  }

  /**
   * Checks whether the node is a section or references a section.
   * 
   * @param node
   *          The node to check.
   * @return True if it is, otherwise false.
   */
  private static boolean isSection(final ContentNode node) {
    Validator.notNull(STRINGS[1], node);
    return NodeType.SECTION.equals(node.getType())
        || NodeType.SECTION.equals(node.getAttribute(AttributeKey.SYS_REF_TYPE));
  }

  @Override
  protected void consume(Response item) {
    // do nothing
  }

  @Override
  protected Response fetch(Response item) {
    if (item == null) {
      final Response next = iterator.hasNext() ? Response.of(iterator.next()) : Response
          .skipped();
      if (!strictMode) {
        return next;
      }
    }
    return item;
  }

  @Override
  protected void prepare(final ContentNode parent, final List<ContentNode> children) {
    final LOFTContextProvider provider = getProvider().getService(
        LOFTContextProvider.class);
    final LoftQuery query = provider.getQuery();
    List<ContentNode> result;

    if (hasItems(children)) {
      final List<ContentNode> nodes = query.run(getProvider());
      final ContentFilter filter = getProvider().getService(
          ContentFilter.class);
      final List<Candidate> sorted = filter.toCandidates(nodes);

      Collections.sort(sorted);

      final List<ContentNode> ordered = new LinkedList<ContentNode>();
      for (Candidate candidate : sorted) {
        ordered.add(candidate.getNode());
        if (strictMode) {
          break;
        }
      }

      result = Collections.unmodifiableList(strictMode ? children : ordered);
    } else {
      // children are not items; keep their given order
      result = Collections.unmodifiableList(children);
    }
    iterator = result.iterator();
  }
}
