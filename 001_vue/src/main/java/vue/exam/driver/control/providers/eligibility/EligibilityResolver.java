package vue.exam.driver.control.providers.eligibility;

import java.util.Map;
import java.util.UUID;

import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.ProviderNode;

/**
 * The store of the eligibility of the content: the eligibility tree, the exclusions of items
 * and the references between items.  The eligibility manager calls some members by a second
 * name, which answers through the first.
 *
 */
public interface EligibilityResolver {
  /**
   * Binds a provider node to the eligibility node of its content and builds the tree below it.
   *
   * @param providerNode the provider node
   * @param rootNode its content node
   * @return the eligibility node
   */
  EligibilityNode bind(ProviderNode providerNode, ContentNode rootNode);

  /**
   * Adds content to the tree below the node of a provider.
   *
   * @param providerNode the provider node
   * @param rootNode the content node added
   * @return the eligibility node of the content
   */
  EligibilityNode attach(ProviderNode providerNode, ContentNode rootNode);

  /**
   * Removes content from below a parent.
   *
   * @param parent the parent content node
   * @param child the child content node
   */
  void detach(ContentNode parent, ContentNode child);

  /**
   * Returns the content a reference node stands for.
   *
   * @param item the node
   * @return the referenced content
   */
  ContentNode readReference(ContentNode item);

  /**
   * Records the exclusions (enemies) named in the metadata of content, once.
   *
   * @param contentKey the key of the content
   * @param providerNode the provider node whose metadata store holds the metadata
   */
  void applyMetadata(ContentKey contentKey, ProviderNode providerNode);

  /**
   * Finds the node with a name or revision below a node.
   *
   * @param name the name or revision
   * @param node the node to search from, or null for the root
   * @return the node, or null
   */
  EligibilityNode lookup(String name, EligibilityNode node);

  /**
   * Returns the node of the content with a key.
   *
   * @param key the content key
   * @return the node, or null
   */
  EligibilityNode nodeFor(ContentKey key);

  /**
   * Returns the node of the content with a key.
   *
   * @param key the content key
   * @return the node, or null
   */
  EligibilityNode getNode(ContentKey key);

  /** @return the root of the eligibility tree */
  EligibilityNode getRoot();

  /** @return the items excluded, by name or revision, with the source of their exclusion */
  Map<String, String> getExclusions();

  /**
   * Returns the revision of an item.
   *
   * @param item the item node
   * @return the revision, or null
   */
  UUID getRevisionGuid(ContentNode item);

  /**
   * Returns the keys of the items an item refers to.
   *
   * @param itemKey the key of the item
   * @return the keys
   */
  ContentKey[] getReferenceKeys(ContentKey itemKey);

  /**
   * Binds the items an item refers to.
   *
   * @param itemNode the item node
   * @param referenceNode the content it stands for
   * @return the keys of the referred items
   */
  ContentKey[] bindReferences(ContentNode itemNode, ContentNode referenceNode);

  /**
   * Returns <code>true</code> if an item is excluded.
   *
   * @param item the item node
   * @return <code>true</code> if it is excluded
   */
  boolean isExcluded(ContentNode item);

  /**
   * Returns <code>true</code> if an item is exposure controlled.
   *
   * @param itemNode the item node
   * @return <code>true</code> if it is exposure controlled
   */
  boolean isExposureControlled(ContentNode itemNode);

  /**
   * Returns <code>true</code> if a provider node is bound.
   *
   * @param providerNode the provider node
   * @return <code>true</code> if it is bound
   */
  boolean isBound(ProviderNode providerNode);

  /**
   * Records an exclusion of an item.
   *
   * @param name the name of the item
   * @param uuid its revision, or null
   * @param exclusion the exclusion
   */
  void addExclusion(String name, String uuid, Exclusion exclusion);

  /**
   * Excludes the item of a node.
   *
   * @param node the node
   */
  void exclude(EligibilityNode node);

  /**
   * Excludes an item.
   *
   * @param node the item node
   */
  void excludeNode(ContentNode node);

  /**
   * Returns the exclusions recorded for an item.
   *
   * @param name the name of the item
   * @param revisionGuid its revision, or null
   * @return the match
   */
  ExclusionMatch findExclusion(String name, String revisionGuid);

  /** Same as {@link #findExclusion(String, String)}. */
  default ExclusionMatch match(final String name, final String revisionGuid) {
    return findExclusion(name, revisionGuid);
  }

  /** Same as {@link #addExclusion(String, String, Exclusion)}. */
  default void setExclusion(final String name, final String uuid, final Exclusion exclusion) {
    addExclusion(name, uuid, exclusion);
  }

  /** Same as {@link #getNode(ContentKey)}. */
  default EligibilityNode findNode(final ContentKey key) {
    return getNode(key);
  }

  /** Same as {@link #nodeFor(ContentKey)}. */
  default EligibilityNode lookupNode(final ContentKey key) {
    return nodeFor(key);
  }

  /** Same as {@link #exclude(EligibilityNode)}. */
  default void release(final EligibilityNode node) {
    exclude(node);
  }

  /** Same as {@link #excludeNode(ContentNode)}. */
  default void applyControl(final ContentNode node) {
    excludeNode(node);
  }

  /** Same as {@link #getRevisionGuid(ContentNode)}. */
  default UUID uuidOf(final ContentNode node) {
    return getRevisionGuid(node);
  }

  /** Same as {@link #isExposureControlled(ContentNode)}. */
  default boolean isControlled(final ContentNode node) {
    return isExposureControlled(node);
  }

  /** Same as {@link #applyMetadata(ContentKey, ProviderNode)}. */
  default void applyKey(final ContentKey key, final ProviderNode providerNode) {
    applyMetadata(key, providerNode);
  }

  /**
   * Returns the group an item belongs to: its parent content.
   *
   * @param item the item node
   * @return the parent content node
   */
  default ContentNode getGroup(final ContentNode item) {
    return item.getParent();
  }

  /**
   * Returns the keys of the items masked along with an item: those it refers to.
   *
   * @param item the item node
   * @param group the group of the item
   * @return the keys
   */
  default ContentKey[] getMaskKeys(final ContentNode item, final ContentNode group) {
    return bindReferences(item, readReference(item));
  }

  /** Same as {@link #getReferenceKeys(ContentKey)}. */
  default ContentKey[] keysForMask(final ContentKey key) {
    return getReferenceKeys(key);
  }

  /** Same as {@link #getExclusions()}. */
  default Map<String, String> snapshot() {
    return getExclusions();
  }

  /** Same as {@link #isBound(ProviderNode)}. */
  default boolean hasBinding(final ProviderNode providerNode) {
    return isBound(providerNode);
  }

  /**
   * Removes content from below the node of a provider.
   *
   * @param providerNode the provider node
   * @param node the content removed
   * @return the root, from which eligibility is recomputed
   */
  default EligibilityNode unbind(final ProviderNode providerNode, final ContentNode node) {
    detach(providerNode.getNode(), node);
    return getRoot();
  }
}
