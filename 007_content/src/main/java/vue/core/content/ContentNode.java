package vue.core.content;

import com.dorlera.util.StringUtil;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The simplist node representation for a model content. Additional content is added to the structure by associating attributes with a given node instance.
 */
public final class ContentNode {

  /** Increment this value when changing this class in a way that effects
   * object serialization (E.i. changing fields or if 'isSerializable' behavior changes). */
  public static final int STREAM_VERSION = 1;
  /** Source of the per-session ids handed out to new nodes. Not guarded by a lock. */
  private static int nextId = 1;
  private final Map<AttributeKey, Object> attributes;
  private final List<ContentNode> children = new ArrayList<ContentNode>();
  private final int id;
  private final String name;
  private ContentNode parent;
  private final NodeType type;

  /** No-argument constructor; leaves the type and name null. */
  @SuppressWarnings("unused")
  private ContentNode() {
    super();
    this.id = nextId++;
    this.name = null;
    type = null;
    // With no type there is no key class for an EnumMap, so a HashMap is used.
    attributes = new HashMap<AttributeKey, Object>();
  }

  /**
   * Creates a node of the given type with an optional name.
   */
  public ContentNode(final NodeType type, final String name) {
    Validator.notNull("type", type);
    // The name is either null or non-empty. An empty string is rejected.
    if (name != null && StringUtil.isEmpty(name)) {
      throw new IllegalArgumentException("Name must be null or have a length greater than zero.");
    }

    this.id = nextId++;
    this.type = type;
    this.name = name;
    Class clazz = type.getKeyType();
    // An enum key class gets an EnumMap, which accepts only constants of that enum. Putting a key
    // of another class throws ClassCastException.
    if (Enum.class.isAssignableFrom(clazz)) {
      attributes = new EnumMap(clazz);
    } else {
      attributes = new HashMap<AttributeKey, Object>();
    }
  }

  public void addChild(ContentNode child) {
    if (child == null) {
      throw new IllegalArgumentException("Null: child");
    }

    // The child is not removed from any earlier parent's list. Only its parent reference moves
    // here.
    children.add(child);
    child.setParent(this);
  }

  public ContentNode child(int i) {
    return children.get(i);
  }

  public int childCount() {
    return children.size();
  }

  public Iterator<ContentNode> childIterator() {
    return children.iterator();
  }

  /**
   * Gets the value in attributeMap for the specified key, falling back to the key's default.
   * @param key The key for this object to be obtained.
   * @return The desired object cast into type T.
   * @throws ClassCastException if the type is incorrect for this value.
   */
  public <T> T getAttribute(final AttributeKey key) {
    Validator.notNull("key", key);
    Object result = getLocalAttribute(key);
    // This is null only when the key is unset, and the key's default then applies.
    if (result == null) {
      result = key.getDefault();
    }
    return (T) result;
  }

  /**
   * Gets an immutable map of the attributes currently associated with this node.
   * If there are no attributes, the result will be an empty map.
   */
  public Map<AttributeKey, Object> getAttributeMap() {
    // When empty, one shared empty map is returned. Otherwise this is a read-only view that tracks
    // later attribute changes.
    if (attributes.isEmpty()) {
      return Collections.emptyMap();
    } else {
      return Collections.unmodifiableMap(attributes);
    }
  }

  /**
   * Gets an immutable list of the children currently associated with this node.
   * If there are no children, the result will be an empty list.
   */
  public List<ContentNode> getChildren() {
    return Collections.unmodifiableList(children);
  }

  /**
   * Gets an immutable list of the children currently associated with this node of a given type.
   * This opperation is slower than "getChildren()".
   * If there are no children, the result will be an empty list.
   */
  public List<ContentNode> getChildren(NodeType type) {
    List<ContentNode> children = new ArrayList<ContentNode>();
    for (ContentNode child : getChildren()) {
      // Types are compared by identity, which holds because NodeTypes are enumerations.
      if (child.getType() == type) {
        children.add(child);
      }
    }
    return Collections.unmodifiableList(children);
  }

  /**
   * Gets the internal id assigned to this node by the system.
   * This value is guaranteed to be unique only during the current session.
   * There are no guarantees about uniqueness during subsequent sessions.
   * This value should never be persisted.
   */
  public int getId() {
    return id;
  }

  /**
   * Similar to "getAttribute", but doesn't fallback to default values if none exists.
   */
  public <T> T getLocalAttribute(AttributeKey key) {
    return (T) attributes.get(key);
  }

  public String getName() {
    return name;
  }

  public ContentNode getParent() {
    return parent;
  }

  public NodeType getType() {
    return type;
  }

  public int indexOfChild(ContentNode child) {
    if (child == null) {
      throw new IllegalArgumentException("Null: child");
    }
    // ContentNode does not override equals, so this finds the child by identity.
    return children.indexOf(child);
  }

  public void insertChild(ContentNode child, int childIdx) {
    if (child == null) {
      throw new IllegalArgumentException("Null: child");
    }
    // A childIdx equal to the size is accepted and appends at the end.
    if (childIdx < 0 || childIdx > children.size()) {
      throw new IllegalArgumentException("childIdx out of range");
    }
    children.add(childIdx, child);
    child.setParent(this);
  }

  /**
   * Remove an attribute from the underlying map.
   * @param key
   */
  public void removeAttribute(final AttributeKey key) {
    if (null == key) {
      throw new IllegalArgumentException("Null: key");
    }
    attributes.remove(key);
  }

  public ContentNode removeChild(int index) {
    // The removed child keeps its parent reference.
    return children.remove(index);
  }

  /**
   * Adds the passed in value to the attributeMap using the passed in key as an index.
   * A null value removes the mapping.
   * @return The previous value associated with key, or null if there was no mapping for key.
   */
  public Object setAttribute(AttributeKey key, Object value) {
    if (key == null) {
      throw new IllegalArgumentException("Null: key");
    }

    // A null value removes the mapping, so the map never holds null values and a null from get
    // means the key is unset.
    if (value == null) {
      return attributes.remove(key);
    } else {
      return attributes.put(key, value);
    }
  }

  public void setParent(ContentNode parent) {
    this.parent = parent;
  }

  public void swapChildren(ContentNode childA, ContentNode childB) {
    if (children.contains(childA) == false) {
      throw new IllegalArgumentException("Node is not a child ");
    }
    if (children.contains(childB) == false) {
      throw new IllegalArgumentException("Node is not a child ");
    }
    int locA = children.indexOf(childA);
    int locB = children.indexOf(childB);
    // If both arguments are the same node, both writes put it back in place and nothing changes.
    children.set(locA, childB);
    children.set(locB, childA);
  }

  /**
   * Replaces the node at the specified "index" with the node "child".
   * The new child gets this node as its parent and the replaced child's parent is cleared.
   */
  @SuppressWarnings("unchecked")
  public void replaceChild(int index, ContentNode child) {
    Validator.notNegative("index", index);
    Validator.notNull("child", child);
    if (index >= children.size()) {
      throw new IllegalArgumentException("Index is too large ");
    }

    ContentNode oldChild = children.get(index);
    children.set(index, child);
    child.setParent(this);
    oldChild.setParent(null);
  }

  @Override
  public String toString() {
    return super.toString() + '[' + type.toString() + ']';
  }
}
