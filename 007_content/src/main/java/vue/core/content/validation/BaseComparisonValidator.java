package vue.core.content.validation;

import com.dorlera.util.Validator;

import java.util.Comparator;

import vue.core.content.AttributeKey;
import vue.core.content.BaseNodeValidator;

/**
 * A base class for validators that compare two attribute values to see if they comply with the validator
 * requirements.
 *
 * @param <T> the type of attribute value to compare.
 */
public abstract class BaseComparisonValidator<T> extends BaseNodeValidator {

    /** The Comparator for comparing values */
	private final Comparator<T> comparator;

    private final AttributeKey key1;
    private final AttributeKey key2;

    /**
     * Constructs a new comparison validator for the given keys. Requires
     * primitive number values or values that implement Comparable.
     *
     * @param key1 the first attribute key
     * @param key2 the second attribute key
     */
	protected BaseComparisonValidator(final AttributeKey key1, final AttributeKey key2) {
		super(key1, key2);
		// The comparator field is still null here, so the types must be primitive numbers or
		// Comparable.
		validateParamTypes(key1, key2);
        this.key1 = key1;
        this.key2 = key2;
		this.comparator = null;
	}

    /**
     * Constructs a new comparison validator for the given keys using a comparator. The
     * assumption is that the comparator can handle the two attribute values.
     *
     * @param key1 the first attribute key
     * @param key2 the second attribute key
     * @param comparator a Comparator which can handle the values for both attributes
     */
	protected BaseComparisonValidator(final AttributeKey key1, final AttributeKey key2, final Comparator<T> comparator) {
		super(key1, key2);
		Validator.notNull("comparator", comparator);
		// Must be assigned before validateParamTypes runs. Otherwise the check sees a null
		// comparator and demands Comparable value types.
		this.comparator = comparator;
        validateParamTypes(key1, key2);
        this.key1 = key1;
        this.key2 = key2;
	}

    /**
     * Compares two attribute values.
     *
     * @param value1 first value to compare
     * @param value2 second value to compare
     * @return a negative value for value1 lower than value2, 0 for equals, otherwise positive value
     */
	int compare(final T value1, final T value2) {
		if (this.comparator == null) {
			// Unchecked cast. Without a comparator, validateParamTypes only accepted primitive
			// numbers or Comparable types, and attribute values arrive as objects.
			return ((Comparable <T>) value1).compareTo(value2);
		}
		return this.comparator.compare(value1, value2);
	}

    /**
     * Getter for the Comparator, null if none was given.
     *
     * @return Comparator for the values, null if not applicable
     */
	Comparator<T> getComparator() {
		return comparator;
	}

    /**
     * Getter for the first attribute key
     *
     * @return first attribute key
     */
	public AttributeKey getKey1() {
		return key1;
	}

    /**
     * Getter for the second attribute key
     *
     * @return second attribute key
     */
	public AttributeKey getKey2() {
		return key2;
	}

    /**
     * Checks whether the attribute type given implements Comparable.
     *
     * @param type the type of value for an attribute
     * @return true if the type implements Comparable
     */
	static boolean isComparable(final Class<?> type) {
		// Primitive classes such as int.class are not assignable to Comparable, which is why
		// isPrimitiveNumber is tested separately.
		return Comparable.class.isAssignableFrom(type);
	}

    /**
     * Checks to see if the value is a primitive number.
     *
     * @param valueType the class of a value
     * @return true if the value is a primitive number
     */
	static boolean isPrimitiveNumber(final Class<?> valueType) {
		// Only void and boolean are excluded, so int, long, double and also char count as numbers
		// here.
		return !void.class.equals(valueType) && !boolean.class.equals(valueType) && valueType.isPrimitive();
	}

    /**
     * Validates that two attribute keys passed meet the requirements of the validator.  This
     * will check that the values are either primitive numbers or that they implement Comparable.
     *
     * @param key1 first attribute key
     * @param key2 second attribute key
     * @throws IllegalArgumentException if either parameter is invalid
     */
	private void validateParamTypes(final AttributeKey key1, final AttributeKey key2) {
		final Class<?> type1 = key1.getValueType();
		final Class<?> type2 = key2.getValueType();

		// A key compared with itself is rejected before any type check.
		if (key1.equals(key2)) {
			throw new IllegalArgumentException("Cannot compare an attribute to itself; key=" + key1.getLabel());
		}

		// When both types are primitive numbers, no further check is made.
		if (!isPrimitiveNumber(type1) || !isPrimitiveNumber(type2)) {			
			if (this.comparator == null && (!isComparable(type1) || !isComparable(type2))) {
				throw new IllegalArgumentException("Expected comparator to be set or attribute value types for " 
												   + key1.getLabel() + " and " + key2.getLabel()
												   + " to be either be primitive numeric or implement Comparable");
			}
			
			// Otherwise the declared types must be identical, even with a comparator. For example,
			// Integer and Long are rejected, and so are int and Integer.
			if (!type1.equals(type2)) {
				throw new IllegalArgumentException("Attribute value types for " + key1.getLabel() + " and " + key2.getLabel() + " are not mutually comparable");
			}
		}
	}

}
