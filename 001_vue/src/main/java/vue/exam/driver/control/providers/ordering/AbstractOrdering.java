package vue.exam.driver.control.providers.ordering;

import java.util.Iterator;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.MetadataStore;
import vue.exam.driver.control.providers.eligibility.filter.Candidate;

public abstract class AbstractOrdering {
  abstract void applyResponse(Response paramResponse);

  abstract List<OrderedItem> getEntries();

  abstract int getCount();

  private static ContentKey getContentKeyOf(ContentNode paramContentNode) {
    ContentKey localContentKey = paramContentNode.getContentKey();
    if (localContentKey == null) {
      localContentKey = (ContentKey) paramContentNode.getAttribute(AttributeKey.SYS_NODE_KEY);
    }
    return localContentKey;
  }

  // Whether the candidate's metadata value for the key matches the string, either directly or as a list element.
  protected static boolean matchesValue(String paramString, Candidate paramCandidate, String paramString1, MetadataStore paramMetadataStore) {
    boolean bool1 = BaseOrdering.strictMode;
    boolean bool2 = false;
    Object localObject = paramMetadataStore.getMetadata(getContentKeyOf(paramCandidate.getNode()), paramString1);
    if (null == localObject) {
      throw new IllegalStateException(String.format(lookupString, new Object[]{paramCandidate.getNode().getContentName(), paramString1}));
    }
    if (((localObject instanceof String)) &&
            (paramString.equalsIgnoreCase((String) localObject))) {
      bool2 = true;
      if (!bool1) {
        return bool2;
      }
    }
    if ((localObject instanceof List)) {
      Iterator localIterator = ((List) localObject).iterator();
      while (localIterator.hasNext()) {
        boolean bool3 = paramString.equalsIgnoreCase((String) localIterator.next());
        if (bool1) {
          bool2 = bool3;
          break;
        }
        if (bool3) {
          bool2 = true;
          if (!bool1) {
            break;
          }
        } else if (bool1) {
          break;
        }
      }
    }
    return bool2;
  }


  private static final String lookupString = "";
}
