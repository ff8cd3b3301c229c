package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;

/**
 * The metadata of the content below a provider node: for each content key, its fields and
 * their values.  The fields of a node come from its own metadata (item, section or assessment
 * metadata) and from the child metadata of its parent, where a metadata node named after the
 * child holds the child's fields.  A field node names its field by its metadata key and holds
 * a string, integer, double, list or map value.
 *
 */
public class MetadataStore extends BaseServiceProvider {
  private final Map<ContentKey, Map<String, Object>> metadata =
      new HashMap<ContentKey, Map<String, Object>>();
  private final Map<String, ContentKey> keysByName = new HashMap<String, ContentKey>();

  /** Creates an empty store. */
  public MetadataStore() {
    super(MetadataStore.class);
  }

  /**
   * Reads the metadata of the given node and of all nodes below it.
   *
   * @param root the root content node, not null
   */
  public void store(final ContentNode root) {
    Validator.notNull("root", root);
    storeOwn(root, AttributeKey.ITEM_METADATA);
    storeOwn(root, AttributeKey.SECTION_METADATA);
    storeOwn(root, AttributeKey.ASSESSMENT_METADATA);
    final ContentNode[] childMetadata = (ContentNode[]) root.getAttribute(AttributeKey.CHILD_METADATA);
    if (childMetadata != null) {
      for (final ContentNode entry : childMetadata) {
        final ContentNode child = findChild(root, entry.getName());
        final ContentKey key =
            child == null ? new ContentKey(entry.getType(), entry.getName()) : child.getContentKey();
        final Map<String, Object> fields = fieldsOf(key, entry.getName());
        final ContentNode[] own = (ContentNode[]) entry.getAttribute(AttributeKey.ITEM_METADATA);
        addFields(fields, own == null ? entry.getChildren().toArray(new ContentNode[0]) : own);
      }
    }
    for (final ContentNode child : root.getChildren()) {
      store(child);
    }
  }

  private static ContentNode findChild(final ContentNode parent, final String name) {
    for (final ContentNode child : parent.getChildren()) {
      if (child.getContentName() != null && child.getContentName().equals(name)) {
        return child;
      }
    }
    return null;
  }

  private void storeOwn(final ContentNode node, final AttributeKey attribute) {
    final ContentNode[] fieldNodes = (ContentNode[]) node.getAttribute(attribute);
    if (fieldNodes != null && node.getContentKey() != null) {
      addFields(fieldsOf(node.getContentKey(), node.getContentName()), fieldNodes);
    }
  }

  private Map<String, Object> fieldsOf(final ContentKey key, final String name) {
    Map<String, Object> fields = metadata.get(key);
    if (fields == null) {
      fields = new HashMap<String, Object>();
      metadata.put(key, fields);
      keysByName.put(name, key);
    }
    return fields;
  }

  private static void addFields(final Map<String, Object> fields, final ContentNode[] fieldNodes) {
    for (final ContentNode field : fieldNodes) {
      final String name = (String) field.getAttribute(AttributeKey.METADATA_KEY);
      if (name != null) {
        fields.put(name, valueOf(field));
      }
    }
  }

  private static Object valueOf(final ContentNode field) {
    final AttributeKey[] valueKeys = {
      AttributeKey.METADATA_VALUELIST, AttributeKey.METADATA_VALUEINT,
      AttributeKey.METADATA_VALUEDBL, AttributeKey.METADATA_VALUE
    };
    for (final AttributeKey valueKey : valueKeys) {
      final Object value = field.getLocalAttribute(valueKey);
      if (value != null) {
        return value;
      }
    }
    final Map<?, ?> map = (Map<?, ?>) field.getAttribute(AttributeKey.METADATA_VALUEMAP);
    return map == null || map.isEmpty() ? null : map;
  }

  /**
   * Returns the fields of the content with the given key.
   *
   * @param key the content key
   * @return the fields, empty if the content has none
   */
  public Map<String, Object> getMetadata(final ContentKey key) {
    final Map<String, Object> fields = metadata.get(key);
    return fields == null ? Collections.<String, Object>emptyMap() : Collections.unmodifiableMap(fields);
  }

  /**
   * Returns the fields of the content with the given name.
   *
   * @param name the content name
   * @return the fields, empty if the content has none
   */
  public Map<String, Object> getMetadata(final String name) {
    final ContentKey key = keysByName.get(name);
    return key == null ? Collections.<String, Object>emptyMap() : getMetadata(key);
  }

  /**
   * Returns the value of a field of the content with the given key.
   *
   * @param key the content key
   * @param field the field
   * @return the value, or null
   */
  public Object getMetadata(final ContentKey key, final String field) {
    return getMetadata(key).get(field);
  }

  /**
   * Returns the value of a field of the content with the given name.
   *
   * @param name the content name
   * @param field the field
   * @return the value, or null
   */
  public Object getMetadata(final String name, final String field) {
    return getMetadata(name).get(field);
  }

  /** Same as {@link #getMetadata(ContentKey, String)}. */
  public Object getValue(final ContentKey key, final String field) {
    return getMetadata(key, field);
  }

  /** Same as {@link #getMetadata(ContentKey, String)}. */
  public Object getAttribute(final ContentKey key, final String field) {
    return getMetadata(key, field);
  }

  /**
   * Returns the values of a field as a list of strings: the elements of a list value, or the
   * one value; empty when the content has no such field.
   *
   * @param key the content key
   * @param field the field
   * @return the values
   */
  public List<String> getValues(final ContentKey key, final String field) {
    final Object value = getMetadata(key, field);
    final List<String> values = new ArrayList<String>();
    if (value instanceof Collection) {
      for (final Object element : (Collection<?>) value) {
        values.add(String.valueOf(element));
      }
    } else if (value != null) {
      values.add(String.valueOf(value));
    }
    return values;
  }
}
