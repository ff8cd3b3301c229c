/*
 * Builds a one-section content tree for eligibility tests: section S with one item per weight,
 * named from I1 upward, and a selection node asking for three items. It wires an
 * EligibilityProvider over a proxy exam store and loads a manager with a mask that marks the given
 * items SELECTED. It gives the provider node a metadata service and a content filter over that
 * manager, and exposes each piece as a public field.
 */
package vue.exam.driver.control.providers.eligibility;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.MetadataRecord;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.MetadataStore;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.eligibility.filter.ContentFilter;

/** A section of items I1..In with its provider node, eligibility and metadata services. */
public final class EligibilityFixture {
  public final ContentNode section = new ContentNode(NodeType.SECTION, "S");
  public final ProviderNode provider = new ProviderNode(null, section);
  public final EligibilityProvider resolver;
  public final EligibilityManager manager;

  /**
   * @param selected the items the mask records as selected
   * @param weights the weight metadata of the items, null for none
   */
  public EligibilityFixture(final String[] selected, final Integer... weights) {
    final ContentNode selection = new ContentNode(NodeType.SELECTION, null);
    selection.setAttribute(AttributeKey.SELECTION_NUMBER, Integer.valueOf(3));
    section.setAttribute(AttributeKey.SELECTION, selection);
    // The number of weights sets the number of items. (Integer) null makes a single item without
    // metadata, and three nulls make I1 to I3 without metadata.
    for (int i = 0; i < weights.length; i++) {
      final ContentNode item = new ContentNode(NodeType.ITEM, "I" + (i + 1));
      // Only a non-null weight gets a metadata field, which holds the weight as an integer value.
      if (weights[i] != null) {
        final ContentNode field = new ContentNode(NodeType.METADATA, null);
        field.setAttribute(AttributeKey.METADATA_KEY, "");
        field.setAttribute(AttributeKey.METADATA_VALUEINT, weights[i]);
        item.setAttribute(AttributeKey.ITEM_METADATA, new ContentNode[] {field});
      }
      section.addChild(item);
    }
    resolver = new EligibilityProvider(section, store());
    manager = new EligibilityManager(resolver);
    final ContentMask mask = new ContentMask();
    // Each name in selected becomes a SELECTED entry, so an empty array loads an empty mask.
    for (final String name : selected) {
      mask.addEntry(new ContentMaskEntry(name, Exclusion.SELECTED));
    }
    manager.load(mask);
    final MetadataStore metadata = new MetadataStore();
    provider.addService(metadata);
    metadata.store(section);
    provider.addService(new ContentFilter(manager));
  }

  /** @return an exam store with no object banks and no metadata, whose references are their own content */
  public static ExamStore store() {
    return (ExamStore) Proxy.newProxyInstance(EligibilityFixture.class.getClassLoader(),
        new Class<?>[] {ExamStore.class}, (proxy, method, args) -> {
          // Only three store methods are answered. Any other call throws
          // UnsupportedOperationException naming the method, so a test that reaches further into
          // the store fails at once.
          switch (method.getName()) {
            case "listOpenObjectBanks":
              return new ExamStore.ObjectBank[0];
            case "readMetadata":
              return new MetadataRecord[0];
            case "readReferencedContent":
              // A reference resolves to the argument it was given, so referenced content is the
              // node itself.
              return args[0];
            default:
              throw new UnsupportedOperationException(method.getName());
          }
        });
  }

  /** @return the names of the nodes, in their order */
  public static List<String> names(final List<ContentNode> nodes) {
    final List<String> names = new ArrayList<String>();
    // Keeps the order of the given list, so assertions can compare the names with a list's
    // toString.
    for (final ContentNode node : nodes) {
      names.add(node.getName());
    }
    return names;
  }

  /** @return the item named */
  public ContentNode item(final String name) {
    // Searches by name through the section's direct children only. An unknown name throws
    // IllegalArgumentException carrying that name.
    for (final ContentNode child : section.getChildren()) {
      if (child.getName().equals(name)) {
        return child;
      }
    }
    throw new IllegalArgumentException(name);
  }
}
