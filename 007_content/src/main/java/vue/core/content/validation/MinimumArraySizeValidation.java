package vue.core.content.validation;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import vue.core.content.AttributeKey;
import vue.core.content.BaseNodeValidator;
import vue.core.content.ContentNode;
import vue.core.content.NodeFault;

/**
 * Validates that an attribute name of type Object[] has a minimum size.
 */
public class MinimumArraySizeValidation extends BaseNodeValidator {

	private final AttributeKey key;
	private final int minSize;

    /**
     * Class constructor.
     *
     * @param key the attribute to check
     * @param minSize the minimum size required to be valid
     */
	public MinimumArraySizeValidation(final AttributeKey key, final int minSize) {
		super(key);
		this.key = key;
		this.minSize = minSize;
	}

    @Override
	public Collection<NodeFault> acceptContent(final ContentNode node) {
		// Cast to Object[], so any reference array type is accepted, for example ContentNode[] or
		// String[].
		Object[] nodes = (Object[]) node.getAttribute(this.key);

		// A missing array passes, so absence is not caught here. An empty array with minSize 1 is
		// a fault.
		if ((nodes != null) && (nodes.length < this.minSize)) {
			return Arrays.asList(new NodeFault(true, "Must contain at least " + this.minSize + " elements in " + this.key.getLabel(), this.key));
		}

		return Collections.emptyList();
	}

	@Override
	public Collection<ValidationDescription> getValidationDescriptions() {
		return Arrays.asList(new ValidationDescription("Must contain at least  " + this.minSize + " elements", this.key));
	}

}
