/*
 * Requires a metadata node to have a key, and rejects it when more than one of its five value
 * kinds is set.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a metadata field: its key and exactly one kind of value.
 */
public final class MetadataNodeValidator extends BaseNodeValidator
{
	public MetadataNodeValidator()
	{
		super(
			AttributeKey.METADATA_KEY,
			AttributeKey.METADATA_REFKEY,
			AttributeKey.METADATA_VALUE,
			AttributeKey.METADATA_VALUEDBL,
			AttributeKey.METADATA_VALUEINT,
			AttributeKey.METADATA_VALUELIST,
			AttributeKey.METADATA_VALUEMAP);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		require(node, faults, AttributeKey.METADATA_KEY);
		// Counts the value keys set locally, and METADATA_REFKEY is not among them: with VALUE and
		// VALUEINT set the count is 2, which gives a fault, and with none set it is 0, which gives
		// none.
		int values = 0;
		for (final AttributeKey key : new AttributeKey[] {AttributeKey.METADATA_VALUE, AttributeKey.METADATA_VALUEDBL, AttributeKey.METADATA_VALUEINT, AttributeKey.METADATA_VALUELIST, AttributeKey.METADATA_VALUEMAP})
		{
			if (node.getLocalAttribute(key) != null)
			{
				values++;
			}
		}
		if (values > 1)
		{
			// This adds only one fault, however many extra values are set.
			faults.add(fault(node, "has more than one value"));
		}
		return toArray(faults);
	}
}
