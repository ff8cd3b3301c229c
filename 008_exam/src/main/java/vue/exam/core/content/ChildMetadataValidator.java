/*
 * Reports each child metadata entry whose METADATA_REFKEY names none of the node's children. It
 * first gathers the content keys of all children into a set, then tests each entry's key against
 * it. Entries without a key are skipped.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Checks the child metadata of a container: each entry refers to one of its children.
 */
public final class ChildMetadataValidator extends BaseNodeValidator
{
	public ChildMetadataValidator()
	{
		super(
			AttributeKey.CHILD_METADATA);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		final ContentNode[] metadata = node.getAttribute(AttributeKey.CHILD_METADATA);
		if (metadata != null)
		{
			// Content keys are compared rather than child nodes, so a reference child counts as
			// the content its SYS_NODE_KEY points to. ContentKey equality is by type and name.
			final Set<ContentKey> children = new HashSet<ContentKey>();
			for (final ContentNode child : node.getChildren())
			{
				children.add(child.getContentKey());
			}
			for (final ContentNode entry : metadata)
			{
				final ContentKey key = entry.getAttribute(AttributeKey.METADATA_REFKEY);
				if (key != null && !children.contains(key))
				{
					faults.add(fault(node, "has metadata for '" + key + "', which is not one of its children"));
				}
			}
		}
		return toArray(faults);
	}
}
