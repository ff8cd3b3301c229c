package vue.exam.core.content;

import com.dorlera.util.ClassUtil;
import com.dorlera.util.Validator;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Common function for the exam {@link NodeValidator}s: the set of permitted keys given to the
 * constructor, a check of an attribute's key and value type, and defaults for the other checks.
 */
public abstract class BaseNodeValidator implements NodeValidator
{
	/** The result of a check that found nothing. */
	protected static final NodeFault[] EMPTY_FAULT_LIST = new NodeFault[0];

	private static final AttributeQueryDispatcher DISPATCHER = new AttributeQueryDispatcher();

	private final Set<AttributeKey> permittedKeys = new LinkedHashSet<AttributeKey>();

	/**
	 * @param permitted the keys a node checked by this validator may carry; none may repeat
	 */
	protected BaseNodeValidator(final AttributeKey... permitted)
	{
		Validator.notNull("permitted", permitted);
		for (final AttributeKey key : permitted)
		{
			Validator.notNull("key", key);
			if (!permittedKeys.add(key))
			{
				throw new IllegalArgumentException("Duplicate permitted key: " + key);
			}
		}
	}

	/**
	 * Rejects a key this validator does not permit and a value that is not of the key's value
	 * type (primitive types are taken as their wrappers).
	 */
	@Override
	public NodeFault[] acceptAttribute(final ContentNode node, final AttributeKey key, final Object value)
	{
		Validator.notNull("node", node);
		Validator.notNull("key", key);
		Validator.notNull("value", value);
		if (!permittedKeys.contains(key))
		{
			return new NodeFault[] {new NodeFault(true, "Illegal option: \"" + key + "\" on " + node.getType() + '.')};
		}
		final Class<?> type = ClassUtil.primitiveToWrapperClass(key.getValueType());
		if (!type.isInstance(value))
		{
			return new NodeFault[] {new NodeFault(true, "Incompatible type for option \"" + key
				+ "\": Expected " + type.getName() + "; found " + value.getClass().getName() + '.')};
		}
		return EMPTY_FAULT_LIST;
	}

	/**
	 * Any child is accepted unless a subclass overrides this.
	 */
	@Override
	public NodeFault[] acceptChild(final ContentNode parent, final ContentNode child, final ContentDictionary fromDict)
	{
		Validator.notNull("parent", parent);
		Validator.notNull("child", child);
		return EMPTY_FAULT_LIST;
	}

	/**
	 * Checks the node on its own unless a subclass also looks at the dictionary.
	 */
	@Override
	public NodeFault[] acceptContent(final ContentNode node, final ContentDictionary dictionary)
	{
		return acceptNode(node);
	}

	@Override
	public AttributeQueryDispatcher getDispatcher()
	{
		return DISPATCHER;
	}

	@Override
	public Set<AttributeKey> getPermittedKeys()
	{
		return Collections.unmodifiableSet(permittedKeys);
	}

	@Override
	public boolean isAttributeAllowed(final AttributeKey key)
	{
		return permittedKeys.contains(key);
	}

	@Override
	public boolean translateOnLoad()
	{
		return true;
	}

	@Override
	public boolean traverseOnLoad()
	{
		return true;
	}

	/**
	 * Makes an array of the faults, or returns the shared empty one.
	 */
	protected static NodeFault[] toArray(final Collection<NodeFault> faults)
	{
		return faults.isEmpty() ? EMPTY_FAULT_LIST : faults.toArray(new NodeFault[faults.size()]);
	}
	/**
	 * A fault about the node: "The &lt;type&gt; '&lt;name&gt;' " followed by the problem.
	 */
	protected static NodeFault fault(final ContentNode node, final String problem)
	{
		return new NodeFault(true, "The " + node.getType().getLabel() + " '" + node.getName() + "' " + problem + '.');
	}

	/**
	 * Adds a fault for each key that has no value on the node, its default included.
	 */
	protected static void require(final ContentNode node, final Collection<NodeFault> faults, final AttributeKey... keys)
	{
		for (final AttributeKey key : keys)
		{
			if (node.getAttribute(key) == null)
			{
				faults.add(fault(node, "requires the attribute \"" + key + '"'));
			}
		}
	}

	/**
	 * Adds a fault when both bounds have a value and the lower one exceeds the upper one.
	 */
	protected static void bounds(final ContentNode node, final AttributeKey minKey, final AttributeKey maxKey, final Collection<NodeFault> faults)
	{
		final Object min = node.getAttribute(minKey);
		final Object max = node.getAttribute(maxKey);
		if (min != null && max != null && ComparableRangeValidator.compare(min, max) > 0)
		{
			faults.add(fault(node, "has " + minKey.getLabel() + ' ' + min + " above " + maxKey.getLabel() + ' ' + max));
		}
	}

	/**
	 * Adds a fault for each node held by the key (a single node or an array) that is not of the
	 * given type.
	 */
	protected static void typed(final ContentNode node, final AttributeKey key, final NodeType type, final Collection<NodeFault> faults)
	{
		final Object value = node.getAttribute(key);
		final ContentNode[] values = (value instanceof ContentNode) ? new ContentNode[] {(ContentNode) value} : (ContentNode[]) value;
		if (values != null)
		{
			for (final ContentNode element : values)
			{
				if (element.getType() != type)
				{
					faults.add(fault(node, "holds a " + element.getType().getLabel() + " in \"" + key + "\" where a " + type.getLabel() + " belongs"));
				}
			}
		}
	}

	/**
	 * Adds a fault for a page component index that is negative or repeats.
	 */
	protected static void indexes(final ContentNode node, final Collection<NodeFault> faults)
	{
		final Integer[] indexes = node.getAttribute(AttributeKey.PAGE_COMPONENT_INDEXES);
		if (indexes != null)
		{
			final Set<Integer> seen = new HashSet<Integer>();
			for (final Integer index : indexes)
			{
				if (index == null || index.intValue() < 0 || !seen.add(index))
				{
					faults.add(fault(node, "has the page component index " + index + " more than once or below zero"));
				}
			}
		}
	}
}
