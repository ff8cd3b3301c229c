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
 * Validates that the upper bound attribute value is not less than the lower bound attribute value.
 */
public final class BoundsValidator<T> extends BaseComparisonValidator<T> {
	
	private final AttributeKey maxKey;
	private final AttributeKey minKey;

    /**
     * Class constructor.  Require primitive number values, or values that implement Comparable.
     *
     * @param minKey minimum attribute key
     * @param maxKey maximum attribute key
     */
    public BoundsValidator(final AttributeKey minKey, final AttributeKey maxKey) {
		// The base constructor rejects minKey equal to maxKey and types that cannot be compared.
		super(minKey, maxKey);
		this.minKey = minKey;
		this.maxKey = maxKey;
	}

    /**
     * Class constructor using a comparator. This assumes the values for the attributes
     * are compatible with the comparator used.
     *
     * @param minKey minimum attribute key
     * @param maxKey maximum attribute key
     * @param comparator a Comparator for the attribute values
     */
    public BoundsValidator(final AttributeKey minKey, final AttributeKey maxKey, final Comparator<T> comparator) {
		super(minKey, maxKey, comparator);
		this.minKey = minKey;
		this.maxKey = maxKey;
	}

	@Override
	public Collection<NodeFault> acceptContent(final ContentNode node) {
		Validator.notNull("node", node);
		List<NodeFault> faults = new ArrayList<>(0);

		T min = node.getAttribute(this.minKey);
		T max = node.getAttribute(this.maxKey);

		// A missing bound is not a fault; the check runs only when both values are present.
		if (min != null && max != null) {
			// Equal values pass. For example, min 5 and max 5 is valid, while min 6 and max 5
			// gives one fault naming both keys.
			if (compare(min, max) > 0) {
				StringBuilder msg = new StringBuilder();
				msg.append("Lower Bound [");
				msg.append(this.minKey.getLabel()).append(": ").append(min.toString());
				msg.append("] must not be greater than Upper Bound [");
				msg.append(this.maxKey.getLabel()).append(": ").append(max.toString());
				msg.append(']');
				faults.add(new NodeFault(true, msg.toString(), this.minKey, this.maxKey));
			}
			return faults;
		}
		return Collections.emptyList();
	}

	@Override
	public Collection<ValidationDescription> getValidationDescriptions() {
		return Arrays.asList(new ValidationDescription("value for " + this.maxKey + " must be greater than or equal to  " + this.minKey, this.minKey, this.maxKey));
	}

}
