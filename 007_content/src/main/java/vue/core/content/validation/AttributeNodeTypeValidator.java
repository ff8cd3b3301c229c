/*
 * Limits which node types may be stored in one attribute whose value type is ContentNode or
 * ContentNode[]. acceptAttribute checks a single value as it is offered, while acceptContent
 * re-checks the stored value and walks every element of an array. Both feed validateNodeType,
 * which adds one fault for each node whose type is outside the allowed list. getValueRestrictions
 * exposes that list for this key, so a composite validator can merge it into its own restrictions.
 */
package vue.core.content.validation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import vue.core.content.AttributeKey;
import vue.core.content.BaseNodeValidator;
import vue.core.content.ContentNode;
import vue.core.content.NodeFault;
import vue.core.content.NodeType;

/**
 * Validates that only certain NodeType's are allowed as values for attributes of the 
 * {@link ContentNode} or {@link ContentNode}[] content node types.
 */
public class AttributeNodeTypeValidator extends BaseNodeValidator {
	
	/**
	 * These are the two value types this validator can check; the constructor rejects a key of any
	 * other type.
	 */
	private final Collection<Class<?>> VALUE_TYPES = Arrays.asList(ContentNode.class, ContentNode[].class);
	private final Collection<NodeType> allowableTypes;
	private final AttributeKey key;

    /**
     * Class constructor
     *
     * @param key attribute key to be checked
     * @param allowableTypes node types allowed as values of the attribute
     */
	public AttributeNodeTypeValidator(final AttributeKey key, final NodeType... allowableTypes) {
		super(key);
		this.key = key;
		this.allowableTypes = Arrays.asList(allowableTypes);
		// contains compares Class objects by equality, so a key whose value type is a subclass of
		// ContentNode is refused.
		if (!VALUE_TYPES.contains(key.getValueType())) {
			throw new IllegalArgumentException("Attribute key " + key + " must be of content node value type");
		}
	}

	@Override
	public Collection<NodeFault> acceptAttribute(final ContentNode node, final AttributeKey key, final Object value) {
		// Base class faults are kept and the type check appends to them. Only a single ContentNode
		// value is checked here; a ContentNode[] value is not an instance of ContentNode and is
		// covered by acceptContent.
		List<NodeFault> faults = new ArrayList<>(super.acceptAttribute(node, key, value));
		
		if (value instanceof ContentNode) {			
			validateNodeType(node, (ContentNode) value, faults);
		}
		return faults;
		
	}

	public Collection<NodeFault> acceptContent(final ContentNode node) {
		List<NodeFault> faults = new ArrayList<>();
		
		// The key's value type decides which branch runs; the constructor guarantees that exactly
		// one of the two matches.
		if (this.key.getValueType() == ContentNode.class) {
			ContentNode value = node.getAttribute(this.key); 
			validateNodeType(node, value, faults); 
		}
		
		if (this.key.getValueType() == ContentNode[].class) {
			ContentNode[] values = node.getAttribute(this.key);
			
			// A missing array yields no faults, and validateNodeType skips null elements inside
			// it.
			if (values != null) {
				for (ContentNode value : values) {
					validateNodeType(node, value, faults);
				}				
			}
		}
		return faults;
	}

	@Override
	public Collection<ValidationDescription> getValidationDescriptions() {
		return Arrays.asList(new ValidationDescription("Only Node Types of " + allowableTypes + " are allowed", this.key));
	}

    @Override
	public Collection<?> getValueRestrictions(final AttributeKey key) {
		if (this.key.equals(key)) {
			// A read-only view is returned, and only for this validator's own key.
			return Collections.unmodifiableCollection(this.allowableTypes);
		}
		return Collections.emptyList();
	}

	private void validateNodeType(final ContentNode parent, final ContentNode value, final List<NodeFault> faults) {
		// An unset attribute or null element is not checked by this validator.
		if (value == null) {
			return;
		}
		
		if (!this.allowableTypes.contains(value.getType())) {
			faults.add(new NodeFault(true, "Invalid node type of " + value.getType() + " for attribute " + this.key + " on node of type " + parent.getType(), Arrays.asList(this.key), Arrays.asList(value)));
		}
	}

}
