package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Permits the metadata key of an item or section and checks its metadata nodes: each field key
 * may occur once, and the field named as the list field must hold a value list.
 */
public final class MetadataValidator extends BaseNodeValidator
{
	private final String listField;
	private final AttributeKey metadataKey;
	private final String owner;

	public MetadataValidator(final String owner, final AttributeKey metadataKey, final String listField)
	{
		super(metadataKey);
		Validator.notEmpty("owner", owner);
		Validator.notEmpty("listField", listField);
		this.owner = owner;
		this.metadataKey = metadataKey;
		this.listField = listField;
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final ContentNode[] metadata = node.getLocalAttribute(metadataKey);
		if (metadata == null)
		{
			return EMPTY_FAULT_LIST;
		}
		final Set<String> fields = new HashSet<String>();
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		for (final ContentNode entry : metadata)
		{
			final String field = entry.getAttribute(AttributeKey.METADATA_KEY);
			if (field != null && !fields.add(field))
			{
				faults.add(new NodeFault(true, "The metadata field '" + field + "' is defined more than once on the "
					+ owner + " '" + node.getName() + "'."));
			}
			if (listField.equals(field) && entry.getLocalAttribute(AttributeKey.METADATA_VALUELIST) == null)
			{
				faults.add(new NodeFault(true, "The metadata field '" + field + "' of the " + owner + " '" + node.getName()
					+ "' must hold a value list."));
			}
		}
		return toArray(faults);
	}
}
