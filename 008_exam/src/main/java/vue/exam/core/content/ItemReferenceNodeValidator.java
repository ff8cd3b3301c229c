/*
 * Requires an item reference to name an item and, when a dictionary is given, checks that the
 * item's key is found there; acceptNode does only the first check.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks an item reference: it names the item shown, and that item must be in the dictionary the
 * content is validated against.
 */
public final class ItemReferenceNodeValidator extends BaseNodeValidator
{
	public ItemReferenceNodeValidator()
	{
		super(AttributeKey.ITEM);
	}

	@Override
	public NodeFault[] acceptContent(final ContentNode node, final ContentDictionary dictionary)
	{
		Validator.notNull("dictionary", dictionary);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		require(node, faults, AttributeKey.ITEM);
		final ContentNode item = node.getAttribute(AttributeKey.ITEM);
		if (item != null)
		{
			final ContentKey key = item.getContentKey();
			// An item without a content key is skipped, and a key for which dictionary.lookup
			// returns null becomes a fault naming that key.
			if (key != null && dictionary.lookup(key) == null)
			{
				faults.add(fault(node, "refers to the item '" + key.getName() + "', which does not exist"));
			}
		}
		return toArray(faults);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		// There is no dictionary here, so a reference to an item that does not exist is not caught
		// by this method.
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		require(node, faults, AttributeKey.ITEM);
		return toArray(faults);
	}
}
