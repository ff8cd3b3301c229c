package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A node of exam content: a {@link NodeType}, an optional name, attributes keyed by
 * {@link AttributeKey} and ordered children.
 */
public final class ContentNode
{
	private final Map<AttributeKey, Object> attributes = new HashMap<AttributeKey, Object>();
	private final List<ContentNode> children = new ArrayList<ContentNode>();
	private final String name;
	private ContentNode parent;
	/** Name of the store or object bank the content was read from; null for new content. */
	private String source;
	private final NodeType type;

	/**
	 * Creates a node of the given type with an optional name.
	 */
	public ContentNode(final NodeType type, final String name)
	{
		if (type == null)
		{
			throw new IllegalArgumentException("Null: type");
		}
		this.type = type;
		this.name = name;
	}

	public void addChild(final ContentNode child)
	{
		if (child == null)
		{
			throw new IllegalArgumentException("Null: child");
		}
		children.add(child);
		child.setParent(this);
	}

	public ContentNode child(final int i)
	{
		return children.get(i);
	}

	public int childCount()
	{
		return children.size();
	}

	public Iterator<ContentNode> childIterator()
	{
		return children.iterator();
	}

	/**
	 * Gets the value of the given key, falling back to the key's default when the node has none.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getAttribute(final AttributeKey key)
	{
		Object result = getLocalAttribute(key);
		if (result == null)
		{
			result = key.getDefault();
		}
		return (T) result;
	}

	public Map<AttributeKey, Object> getAttributeMap()
	{
		return Collections.unmodifiableMap(attributes);
	}

	public List<ContentNode> getChildren()
	{
		return Collections.unmodifiableList(children);
	}

	/**
	 * Gets the live list of children, for callers that replace them wholesale. Children added
	 * through it keep their parent reference.
	 */
	public List<ContentNode> getChildrenForUpdate()
	{
		return children;
	}

	/**
	 * Gets the key of the content this node stands for: the referenced key (SYS_NODE_KEY) for a
	 * reference node, otherwise this node's own key. Null for an unnamed node or a reference
	 * without a key.
	 */
	public ContentKey getContentKey()
	{
		if (type == NodeType.REFERENCE)
		{
			return (ContentKey) getLocalAttribute(AttributeKey.SYS_NODE_KEY);
		}
		return getKey();
	}

	/**
	 * Gets the name of the content this node stands for; for a reference node, the referenced
	 * name.
	 */
	public String getContentName()
	{
		final ContentKey key = getContentKey();
		return (type == NodeType.REFERENCE && key != null) ? key.getName() : name;
	}

	/**
	 * Gets the type of the content this node stands for; for a reference node, the referenced
	 * type.
	 */
	public NodeType getContentType()
	{
		final ContentKey key = getContentKey();
		return (type == NodeType.REFERENCE && key != null) ? key.getType() : type;
	}

	/**
	 * Gets this node's own key, made of its type and name; null when the node has no name.
	 */
	public ContentKey getKey()
	{
		return (name == null) ? null : new ContentKey(type, name);
	}

	@SuppressWarnings("unchecked")
	public <T> T getLocalAttribute(final AttributeKey key)
	{
		if (key == null)
		{
			throw new IllegalArgumentException("Null: key");
		}
		return (T) attributes.get(key);
	}

	public String getName()
	{
		return name;
	}

	public ContentNode getParent()
	{
		return parent;
	}

	public String getSource()
	{
		return source;
	}

	public NodeType getType()
	{
		return type;
	}

	public int indexOfChild(final ContentNode child)
	{
		return children.indexOf(child);
	}

	public void insertChild(final ContentNode child, final int index)
	{
		if (child == null)
		{
			throw new IllegalArgumentException("Null: child");
		}
		children.add(index, child);
		child.setParent(this);
	}

	public void removeAttribute(final AttributeKey key)
	{
		if (key == null)
		{
			throw new IllegalArgumentException("Null: key");
		}
		attributes.remove(key);
	}

	public ContentNode removeChild(final int index)
	{
		return children.remove(index);
	}

	/**
	 * Sets the value of the given key; a null value removes it. Nodes held in the value (a node or
	 * an array of nodes) get this node as their parent, the node they delegate unset values to.
	 * @return the previous value, or null
	 */
	public Object setAttribute(final AttributeKey key, final Object value)
	{
		if (key == null)
		{
			throw new IllegalArgumentException("Null: key");
		}
		if (value == null)
		{
			return attributes.remove(key);
		}
		if (value instanceof ContentNode)
		{
			((ContentNode) value).setParent(this);
		}
		else if (value instanceof ContentNode[])
		{
			for (final ContentNode element : (ContentNode[]) value)
			{
				if (element != null)
				{
					element.setParent(this);
				}
			}
		}
		return attributes.put(key, value);
	}

	public void setSource(final String source)
	{
		this.source = source;
	}

	public void setParent(final ContentNode parent)
	{
		this.parent = parent;
	}

	@Override
	public String toString()
	{
		return type + (name == null ? "" : ":" + name);
	}
}
