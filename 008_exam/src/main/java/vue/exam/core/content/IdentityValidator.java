package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Rejects a node name that contains any of the given strings, which have a meaning of their own
 * where the name is used as an identifier.
 */
public final class IdentityValidator extends BaseNodeValidator
{
	private final String[] illegal;

	public IdentityValidator(final String... illegal)
	{
		super();
		Validator.notEmpty("illegal", illegal);
		this.illegal = illegal.clone();
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final String name = node.getName();
		if (name == null)
		{
			return EMPTY_FAULT_LIST;
		}
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		for (final String part : illegal)
		{
			if (name.contains(part))
			{
				faults.add(new NodeFault(true, "The name '" + name + "' of the " + node.getType().getLabel()
					+ " may not contain '" + part + "'."));
			}
		}
		return toArray(faults);
	}
}
