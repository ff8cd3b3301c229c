/*
 * Checks a multiple choice node: its options must be present, no two option values may be equal
 * ignoring case, and the response counts go to bounds.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Checks a multiple choice response: its options differ in value and the response counts are in range.
 */
public final class MultipleChoiceItemNodeValidator extends BaseNodeValidator
{
	public MultipleChoiceItemNodeValidator()
	{
		super(
			AttributeKey.RESPONSES,
			AttributeKey.IS_MULTIPLE_RESPONSE,
			AttributeKey.MIN_RESPONSES,
			AttributeKey.MAX_RESPONSES,
			AttributeKey.INPUT_COMPONENT_INDEX,
			AttributeKey.ALLOW_CHOICE_FOCUS,
			AttributeKey.SHOW_CHOICE_BUTTON);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		require(node, faults, AttributeKey.RESPONSES);
		final ContentNode[] options = node.getAttribute(AttributeKey.RESPONSES);
		if (options != null)
		{
			// Holds the values seen so far, lowercased with Locale.US so the result does not
			// depend on the default locale.
			final Set<String> values = new HashSet<String>();
			for (final ContentNode option : options)
			{
				final String value = option.getAttribute(AttributeKey.VALUE);
				// add returns false for a repeat, so options "A", "b", "a" give one fault quoting
				// "a"; options without a value are skipped.
				if (value != null && !values.add(value.toLowerCase(Locale.US)))
				{
					faults.add(fault(node, "has the option value '" + value + "' more than once"));
				}
			}
		}
		// This runs even when the options are missing, so count faults are reported alongside the
		// missing options.
		bounds(node, AttributeKey.MIN_RESPONSES, AttributeKey.MAX_RESPONSES, faults);
		return toArray(faults);
	}
}
