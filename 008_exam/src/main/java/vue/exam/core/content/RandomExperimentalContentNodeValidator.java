package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks experimental content placed at random: the lowest position may not exceed the highest.
 */
public final class RandomExperimentalContentNodeValidator extends BaseNodeValidator
{
	public RandomExperimentalContentNodeValidator()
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
