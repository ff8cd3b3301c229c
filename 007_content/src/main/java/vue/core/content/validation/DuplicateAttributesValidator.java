/*
 * Rejects a node whose two chosen attributes hold equal values. It uses the comparison from
 * BaseComparisonValidator, which is natural ordering when no comparator is given and the
 * comparator otherwise. The check runs only in acceptContent, and only when both attributes are
 * set.
 */
package vue.core.content.validation;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;
import vue.core.content.NodeFault;

/**
 * Validates that values of two attributes are not equal.
 *
 * @param <T> the type of attribute value to compare
 */
public final class DuplicateAttributesValidator<T> extends BaseComparisonValidator<T> {
	
	/**
	 * The base constructor checks that the two keys differ and that their value types can be
	 * compared.
	 */
	public DuplicateAttributesValidator(final AttributeKey key1, final AttributeKey key2) {
		super(key1, key2);
	}
	
	public DuplicateAttributesValidator(final AttributeKey key1, final AttributeKey key2, final Comparator<T> comparator) {
		super(key1, key2, comparator);
	}

	@Override
	public Collection<NodeFault> acceptContent(final ContentNode node) {
		Validator.notNull("node", node);
		List<NodeFault> faults = new ArrayList<>(0);

		T value1 = node.getAttribute(getKey1());
		T value2 = node.getAttribute(getKey2());

		if (value1 != null && value2 != null) {
			// Equality here means compare returns 0, so with a comparator two values can clash
			// without being equal by equals; for example, 5 and 5 give a fault, while 5 and 6 do
			// not.
			if (compare(value1, value2) == 0) {
				StringBuilder msg = new StringBuilder();
				msg.append(getKey1().getLabel()).append(" (").append(value1.toString()).append(") must not equal ");
				msg.append(getKey2().getLabel()).append(" (").append(value2.toString()).append(')');
				faults.add(new NodeFault(true, msg.toString(), getKey1(), getKey2()));
			}
			return faults;
		}
		// If either value is missing, the rule does not apply.
		return Collections.emptyList();
	}

	@Override
	public Collection<ValidationDescription> getValidationDescriptions() {
		return Arrays.asList(new ValidationDescription("Values for " + getKey1() + " and " + getKey2() + " must not be equal", getKey1(), getKey2()));
	}

}
