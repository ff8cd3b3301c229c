/*
 * Collects the names of the variables a response rule set declares, then walks the actions of each
 * response condition. Every action whose variable name is missing from that set gets a fault. Both
 * sides are lower-cased in the US locale before they are compared, so names match regardless of
 * case.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Checks the actions of a response rule set: every variable they set is declared in the rule set.
 */
public final class ResponseRuleSetActionsValidator extends BaseNodeValidator
{
	public ResponseRuleSetActionsValidator()
	{
		super();
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		final Set<String> declared = new HashSet<String>();
		final ContentNode[] variables = node.getAttribute(AttributeKey.VARIABLES);
		if (variables != null)
		{
			for (final ContentNode variable : variables)
			{
				// A variable without a name is recorded as "null" by String.valueOf instead of
				// failing; the Object cast selects valueOf(Object). Using Locale.US makes "SCORE"
				// and "score" match whatever the default locale is.
				declared.add(String.valueOf((Object) variable.getAttribute(AttributeKey.VARIABLE_NAME)).toLowerCase(Locale.US));
			}
		}
		final ContentNode[] conditions = node.getAttribute(AttributeKey.RESPONSE_CONDITIONS);
		if (conditions != null)
		{
			for (final ContentNode condition : conditions)
			{
				final ContentNode[] actions = condition.getAttribute(AttributeKey.RESPONSE_ACTIONS);
				if (actions == null)
				{
					// A condition without actions has nothing to check and is skipped.
					continue;
				}
				for (final ContentNode action : actions)
				{
					final String name = action.getAttribute(AttributeKey.VARIABLE_NAME);
					// An action without a variable name is not checked. Each undeclared use adds
					// its own fault, so two actions on an undeclared x give two faults.
					if (name != null && !declared.contains(name.toLowerCase(Locale.US)))
					{
						faults.add(fault(node, "has an action on the undeclared variable '" + name + "'"));
					}
				}
			}
		}
		return toArray(faults);
	}
}
