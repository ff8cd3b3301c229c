/*
 * Enforces an inclusive range on one attribute whose value type is Comparable, or is a primitive
 * whose mapped wrapper class is. The constructor checks the key and both bounds against the key's
 * value type so that the cast and compareTo calls in acceptAttribute compare like with like. The
 * range check runs only when that attribute is offered through acceptAttribute; acceptContent and
 * acceptNode add nothing.
 */
package vue.core.content.validation;

import com.dorlera.util.ClassUtil;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import vue.core.content.AttributeKey;
import vue.core.content.BaseNodeValidator;
import vue.core.content.ContentNode;
import vue.core.content.NodeFault;

/**
 * Validates that an attribute value lies between (inclusive) a minimum and
 * maximum Comparable.
 *
 * @param <T> the required attribute type
 */
public final class ComparableRangeValidator<T extends Comparable<?>> extends BaseNodeValidator {

	private final AttributeKey keyToCheck;
	private final T maxValue;
	private final T minValue;

    /**
     * Class constructor
     *
     * @param keyToCheck attribute key to check
     * @param minValue lower bound of the range
     * @param maxValue upper bound of the range
     */
	public ComparableRangeValidator(final AttributeKey keyToCheck, final T minValue, final T maxValue) {
		super(keyToCheck);
		Validator.notNull("keyToCheck", keyToCheck);
		Validator.notNull("minValue", minValue);
		Validator.notNull("maxValue", maxValue);
		this.keyToCheck = keyToCheck;
		this.minValue = minValue;
		this.maxValue = maxValue;
		// Primitive types are mapped through primitiveToWrapperClass before the Comparable test.
		if (!Comparable.class.isAssignableFrom(ClassUtil.primitiveToWrapperClass(keyToCheck.getValueType()))) {
			throw new IllegalArgumentException("Attribute key " + keyToCheck + " must be assignable to comparable.");
		}
		// Both bounds must be assignable to the key's type; for example, an Integer key with Long
		// bounds fails here, because Integer is not assignable from Long.
		if (!ClassUtil.primitiveToWrapperClass(keyToCheck.getValueType()).isAssignableFrom(ClassUtil.primitiveToWrapperClass(minValue.getClass()))) {
			throw new IllegalArgumentException("minValue must be assignable to " + keyToCheck.getValueType());
		}
		if (!ClassUtil.primitiveToWrapperClass(keyToCheck.getValueType()).isAssignableFrom(ClassUtil.primitiveToWrapperClass(maxValue.getClass()))) {
			throw new IllegalArgumentException("maxValue must be assignable to " + keyToCheck.getValueType());
		}
	}

	@Override
	public Collection<NodeFault> acceptAttribute(final ContentNode node, final AttributeKey key, final Object value) {
		List<NodeFault> faults = new ArrayList<>(super.acceptAttribute(node, key, value));
		// Faults for other keys come only from the base class, and a null value is never
		// range-checked.
		if (this.keyToCheck.equals(key)) {
			if (value != null) {
				final Comparable<T> comparable = (Comparable) value;
				// Both ends are inclusive: with bounds 1 and 10, the values 1 and 10 pass, while 0
				// and 11 each give one fault.
				if (comparable.compareTo(this.minValue) < 0 || comparable.compareTo(this.maxValue) > 0) {
					faults.add(new NodeFault(true, "The value for the attribute \"" + key + "\" must be greater than or equal to " + this.minValue + " and less than or equal to " + this.maxValue + '.', this.keyToCheck));
					return faults;
				}
			}
		}

		return faults;
	}

	@Override
	public Collection<NodeFault> acceptContent(final ContentNode node) {
		return Collections.emptyList();
	}

	/**
	 * This always returns an empty list, like acceptContent.
	 */
	public Collection<NodeFault> acceptNode(final ContentNode node) {
		return Collections.emptyList();
    }

	@Override
	public Collection<ValidationDescription> getValidationDescriptions() {
		return Arrays.asList(new ValidationDescription("Value must be between " + this.minValue + " and " + this.maxValue, this.keyToCheck));
	}

}
