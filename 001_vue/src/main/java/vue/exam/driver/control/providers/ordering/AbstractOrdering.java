/*
 * Base for orderings that group candidates by a content-area metadata value. Subclasses apply
 * responses and report entries and a count, while the shared matchesValue helper decides
 * membership by comparing a string with a candidate's metadata, ignoring case.
 */
package vue.exam.driver.control.providers.ordering;

import java.util.Iterator;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.MetadataStore;
import vue.exam.driver.control.providers.eligibility.filter.Candidate;

public abstract class AbstractOrdering {
  abstract void applyResponse(Response response);

  abstract List<OrderedItem> getEntries();

  abstract int getCount();

  /**
   * Prefers the node's own content key and falls back to its SYS_NODE_KEY attribute when that is
   * null, so nodes without a direct key can still be looked up in the metadata store.
   */
  private static ContentKey getContentKeyOf(ContentNode node) {
    ContentKey key = node.getContentKey();
    if (key == null) {
      key = (ContentKey) node.getAttribute(AttributeKey.SYS_NODE_KEY);
    }
    return key;
  }

  // Whether the candidate's metadata value for the key matches the string, either directly or as a list element.
  protected static boolean matchesValue(String value, Candidate candidate, String metadataKey, MetadataStore metadataStore) {
    boolean bool1 = BaseOrdering.strictMode;
    boolean matched = false;
    Object metadata = metadataStore.getMetadata(getContentKeyOf(candidate.getNode()), metadataKey);
    // Missing metadata is an error rather than a non-match, so every candidate must carry a value
    // for metadataKey.
    if (null == metadata) {
      throw new IllegalStateException(String.format(lookupString, new Object[]{candidate.getNode().getContentName(), metadataKey}));
    }
    if (((metadata instanceof String)) &&
            (value.equalsIgnoreCase((String) metadata))) {
      matched = true;
      if (!bool1) {
        return matched;
      }
    }
    if ((metadata instanceof List)) {
      // List elements are cast to String; outside strict mode the first case-insensitive match
      // wins, e.g. value Math against [Algebra, MATH] matches at the second element.
      Iterator iterator = ((List) metadata).iterator();
      while (iterator.hasNext()) {
        boolean equal = value.equalsIgnoreCase((String) iterator.next());
        if (bool1) {
          matched = equal;
          break;
        }
        if (equal) {
          matched = true;
          if (!bool1) {
            break;
          }
        } else if (bool1) {
          break;
        }
      }
    }
    return matched;
  }


  private static final String lookupString = "";
}
