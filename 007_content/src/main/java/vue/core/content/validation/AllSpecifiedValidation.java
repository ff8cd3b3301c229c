/*
 * Checks an all-or-nothing rule over a group of attribute keys: a node's content is rejected when
 * some, but not all, of the keys have a local attribute value. acceptContent counts the keys that
 * are present and, on a partial match, builds one fault that names every key's label, while
 * getValidationDescriptions reports the same rule for documentation.
 */
package vue.core.content.validation;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import vue.core.content.AttributeKey;
import vue.core.content.BaseNodeValidator;
import vue.core.content.ContentNode;
import vue.core.content.NodeFault;

/**
 * Validates that either all specified field keys are present
 * or none were specified.
 */
public class AllSpecifiedValidation extends BaseNodeValidator {

	private final AttributeKey[] keys;

    /**
     * Class constructor
     *
     * @param keys attribute keys to validate
     */
	public AllSpecifiedValidation(final AttributeKey... keys) {
		super(keys);
		this.keys = keys;
		// The length check comes after super(keys) because a constructor's first statement must be
		// the super call; with a single key the count is always 0 or 1, so the rule could never
		// fail.
		if (keys.length < 2) {
			throw new IllegalArgumentException("keys must have at least 2 values");
		}
	}

    @Override
	public Collection<NodeFault> acceptContent(final ContentNode node) {
		int count = 0;

		for (AttributeKey key : keys) {
			// Only getLocalAttribute is consulted here, while other validators read getAttribute.
			if (node.getLocalAttribute(key) != null) {
				count++;
			}
		}

		// Example with three keys: none set gives count 0 and no fault, all three set gives 3 and
		// no fault, two set gives 2, which trips the rule.
		if (count > 0 && count != keys.length) {
			final StringBuilder builder = new StringBuilder();
			for (AttributeKey key : keys) {
				if (builder.length() > 0) {
					builder.append(", ");
				}
				builder.append(key.getLabel());
			}

			// The fault lists all keys, not only the missing ones.
			return Arrays.asList(new NodeFault(true, "If any of the following fields are specified, all must be specified: " + builder, keys));
		}

		return Collections.emptyList();
	}

    @Override
	public Collection<ValidationDescription> getValidationDescriptions() {
		return Arrays.asList(new ValidationDescription("If one of the following attributes is specified " + Arrays.asList(keys) + ", all must be specified", keys));
	}

}
