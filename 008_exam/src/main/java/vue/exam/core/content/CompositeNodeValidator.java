/*
 * Builds one validator from many members. An attribute check first asks whether any member permits
 * the key, then runs only on the members that do. Child, content and node checks run on every
 * member, and their faults are concatenated in member order. The members are copied into a list at
 * construction, so later changes to the passed array do not reach the composite.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Combines validators: a key is permitted if any member permits it, and every check collects the
 * faults of all members in member order.
 */
public final class CompositeNodeValidator implements NodeValidator
{
	/**
	 * One dispatcher instance is shared by every composite, whatever its members.
	 */
	private static final AttributeQueryDispatcher DISPATCHER = new AttributeQueryDispatcher();

	private final boolean translateOnLoad;
	private final boolean traverseOnLoad;
	private final List<NodeValidator> validators;

	/**
	 * A composite that is translated and traversed on load.
	 */
	public CompositeNodeValidator(final NodeValidator... validators)
	{
		this(true, true, validators);
	}

	public CompositeNodeValidator(final boolean translateOnLoad, final boolean traverseOnLoad, final NodeValidator... validators)
	{
		Validator.notNull("validators", validators);
		this.translateOnLoad = translateOnLoad;
		this.traverseOnLoad = traverseOnLoad;
		this.validators = new ArrayList<NodeValidator>(Arrays.asList(validators));
	}

	/**
	 * A key no member permits gives one fault; otherwise the members that permit the key check
	 * the value.
	 */
	@Override
	public NodeFault[] acceptAttribute(final ContentNode node, final AttributeKey key, final Object testValue)
	{
		Validator.notNull("node", node);
		Validator.notNull("key", key);
		// Checking the union first gives exactly one fault for a key no member permits. Without
		// it, the loop below would skip every member and report nothing.
		if (!isAttributeAllowed(key))
		{
			return new NodeFault[] {new NodeFault(true, "Attribute named \"" + key + "\" is not allowed on this content node " + node.getType())};
		}
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		for (final NodeValidator validator : validators)
		{
			// With three members of which only the second permits the key, only the second
			// member's faults are returned.
			if (validator.isAttributeAllowed(key))
			{
				faults.addAll(Arrays.asList(validator.acceptAttribute(node, key, testValue)));
			}
		}
		return BaseNodeValidator.toArray(faults);
	}

	@Override
	public NodeFault[] acceptChild(final ContentNode parent, final ContentNode child, final ContentDictionary fromDict)
	{
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		for (final NodeValidator validator : validators)
		{
			faults.addAll(Arrays.asList(validator.acceptChild(parent, child, fromDict)));
		}
		return BaseNodeValidator.toArray(faults);
	}

	@Override
	public NodeFault[] acceptContent(final ContentNode content, final ContentDictionary srcDict)
	{
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		for (final NodeValidator validator : validators)
		{
			faults.addAll(Arrays.asList(validator.acceptContent(content, srcDict)));
		}
		return BaseNodeValidator.toArray(faults);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		for (final NodeValidator validator : validators)
		{
			faults.addAll(Arrays.asList(validator.acceptNode(node)));
		}
		return BaseNodeValidator.toArray(faults);
	}

	@Override
	public AttributeQueryDispatcher getDispatcher()
	{
		return DISPATCHER;
	}

	@Override
	public Set<AttributeKey> getPermittedKeys()
	{
		// The LinkedHashSet drops keys permitted by several members but keeps first-seen order.
		// Members permitting [A, B] and [B, C] give [A, B, C].
		final Set<AttributeKey> keys = new LinkedHashSet<AttributeKey>();
		for (final NodeValidator validator : validators)
		{
			keys.addAll(validator.getPermittedKeys());
		}
		return Collections.unmodifiableSet(keys);
	}

	@Override
	public boolean isAttributeAllowed(final AttributeKey key)
	{
		// This stops at the first member that permits the key, and with no members every key is
		// refused.
		for (final NodeValidator validator : validators)
		{
			if (validator.isAttributeAllowed(key))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean translateOnLoad()
	{
		return translateOnLoad;
	}

	@Override
	public boolean traverseOnLoad()
	{
		return traverseOnLoad;
	}
}
