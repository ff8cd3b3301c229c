package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks experimental content placed at an interval: the lowest position may not exceed the highest.
 */
public class IntervalExperimentalContentNodeValidator extends BaseNodeValidator
{
	public IntervalExperimentalContentNodeValidator()
	{
		super(
			AttributeKey.EXPERIMENTAL_CONTENT);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		bounds(node, AttributeKey.EXPERIMENTAL_MIN_POSITION, AttributeKey.EXPERIMENTAL_MAX_POSITION, faults);
		return toArray(faults);
	}
}
