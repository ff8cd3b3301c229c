/*
 * Restricts which node types may appear as children of a node: acceptChild looks up the child's
 * type in a fixed list given at construction and returns a single fault when the type is absent.
 * It places no rules on a node's own content, and the constructor passes no keys to the base
 * class.
 */
package vue.core.content.validation;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.apache.log4j.Logger;

import vue.core.content.BaseNodeValidator;
import vue.core.content.ContentNode;
import vue.core.content.NodeFault;
import vue.core.content.NodeType;

/**
 * Validates that only certain child node types are present.
 */
public final class AllowedChildTypeValidator extends BaseNodeValidator {
	
	private final Collection<NodeType> allowedChildTypes;

    /** Class logger */
    private static final Logger LOG = Logger.getLogger(AllowedChildTypeValidator.class);
	
	/**
	 * Class constructor
	 * 
	 * @param allowedChildTypes the allowable child types
	 */
	public AllowedChildTypeValidator(final NodeType... allowedChildTypes) {
        super();
		Validator.notEmpty("allowedChildTypes", allowedChildTypes);
		// Arrays.asList wraps the varargs array, so the contains check relies on NodeType equals.
		this.allowedChildTypes = Arrays.asList(allowedChildTypes);
	}

    @Override
	public Collection<NodeFault> acceptChild(final ContentNode parent, final ContentNode child) {
		// A fresh list is returned on each call, empty when the child's type is allowed; a
		// capacity of 1 matches the one possible fault.
		Collection<NodeFault> result = new ArrayList<>(1);
		
		if (!this.allowedChildTypes.contains(child.getType())) {
			result.add(new NodeFault(true, "Node's of type " + parent.getType() + " do not allow child nodes of type"+child.getType(), child));
		}
		
		return result;
	}

    /**
     * Content always passes; this validator acts only through acceptChild.
     */
    @Override
	public Collection<NodeFault> acceptContent(final ContentNode node) {
		return Collections.emptyList();
	}

    @Override
	public Collection<ValidationDescription> getValidationDescriptions() {
		return Arrays.asList(new ValidationDescription("Only Node Types of " + allowedChildTypes + " are allowed for children"));
	}

}
