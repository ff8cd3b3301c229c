package vue.core.content.validation;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import vue.core.content.AttributeKey;
import vue.core.content.BaseNodeValidator;
import vue.core.content.ContentNode;
import vue.core.content.NodeFault;

/**
 * Validates that an attribute name of type ContentNode[] isn't larger than
 * a certain maximum size.
 */
public class MaximumArraySizeValidation extends BaseNodeValidator {

	private final AttributeKey key;
	private final int maxSize;

    /**
     * Class constructor.
     *
     * @param key the attribute to check
     * @param maxSize the maximum size allowed for the array.
     */
	public MaximumArraySizeValidation(final AttributeKey key, final int maxSize) {
		super(key);
		this.key = key;
		this.maxSize = maxSize;
	}

    @Override
	public Collection<NodeFault> acceptContent(final ContentNode node) {
		// A missing array is not checked.
		ContentNode[] nodes = node.getAttribute(this.key);

		// A length equal to maxSize passes. For example, with maxSize 3, 3 elements are valid and
		// 4 give a fault.
		if ((nodes != null) && (nodes.length > this.maxSize)) {
			return Arrays.asList(new NodeFault(true, "May contain at most " + this.maxSize + " elements in " + this.key.getLabel(), this.key));
		}

		return Collections.emptyList();
	}

	@Override
	public Collection<ValidationDescription> getValidationDescriptions() {
		return Arrays.asList(new ValidationDescription("May contain at most  " + this.maxSize + " elements", this.key));
	}

}
