/*
 * Combines a list of node validators into one. Attribute checks go only to members that allow the
 * key, content checks and descriptions gather results from every member, and value restrictions
 * are merged. Child checks add a second layer: a set of permitted child types, kept here, must
 * contain the child's type before any member is asked. Members and permitted types can be added
 * after construction, so results depend on the calls made before validation.
 */
package vue.core.content.validation;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;
import vue.core.content.NodeFault;
import vue.core.content.NodeType;

/**
 * A composite node validator which validates methods across all
 * the node validators it contains.
 */
public final class CompositeNodeValidator implements NodeValidator {

	/**
	 * This set is filled only through addPermittedChildren; while it is empty, isChildAllowed
	 * returns false for every child.
	 */
	private final Collection<NodeType> permittedChildren = new HashSet<>();
	private final Collection<NodeValidator> validators;

    /**
     * Class constructor
     *
     * @param validators validators to construct composite
     */
	public CompositeNodeValidator(final NodeValidator... validators) {
		Validator.notNull("validators", validators);
		// The array is copied into a new ArrayList so that addValidator can grow it without
		// touching the caller's array.
		this.validators = new ArrayList<>(Arrays.asList(validators));
	}

	@Override
	public Collection<NodeFault> acceptAttribute(final ContentNode node, final AttributeKey key, final Object value) {
		Validator.notNull("key", key);
		Validator.notNull("validators", this.validators);

		Collection<NodeFault> result = new ArrayList<>();
		// An attribute that no member allows yields one fault and no member runs; otherwise only
		// members that allow the key are called, so a member never sees a key it did not claim.
		if (isAttributeAllowed(key)) {
			for (NodeValidator validator : this.validators) {
				if (validator.isAttributeAllowed(key)) {
					result.addAll(validator.acceptAttribute(node, key, value));
				}
			}
		}
        else {
			result.add(new NodeFault(true, "Attribute named \"" + key + "\" is not allowed on this content node " + node.getType(), key));
		}

		return result;
	}

	@Override
	public Collection<NodeFault> acceptChild(final ContentNode parent, final ContentNode child) {
		Validator.notNull("parent", parent);
		Validator.notNull("child", child);

		Collection<NodeFault> result = new ArrayList<>();
		// At most one fault is possible; the members' acceptChild methods are not called here,
		// only their isChildAllowed.
		if (!isChildAllowed(parent, child)) {
			result.add(new NodeFault(true, "Nodes of type " + child.getType() + " are not allowed as children of " + parent.getType(), child));
		}
		return result;
	}

	@Override
	public Collection<NodeFault> acceptContent(final ContentNode node) {
		Validator.notNull("node", node);

		Collection<NodeFault> result = new ArrayList<>();
		for (NodeValidator validator : this.validators) {
			result.addAll(validator.acceptContent(node));
		}

		return result;
	}
	
	/**
	 * The key and types are wrapped in an AttributeNodeTypeValidator, whose constructor throws if
	 * the key's value type is not ContentNode or ContentNode[].
	 */
	public void addAttributeNodeTypeRestriction(final AttributeKey key, final NodeType... types) {
		Validator.notNull("key", key);
		Validator.notEmpty("types", types);
		
		addValidator(new AttributeNodeTypeValidator(key, types));		
	}
	
	public boolean addPermittedChildren(final NodeType... children) {
		// Returns true if at least one type was new to the set; duplicates are ignored.
		return (this.permittedChildren.addAll(Arrays.asList(children)));
	}

    /**
     * Adds an array of node validators to the composite.
     *
     * @param newValidators new validators to add
     * @return true if any were added successfully
     */
	public boolean addValidator(final NodeValidator... newValidators) {
		Validator.notEmpty("validators", newValidators);
		return this.validators.addAll(Arrays.asList(newValidators));
	}

	public Collection<NodeType> getPermittedChildren() {
		return Collections.unmodifiableCollection(this.permittedChildren);
	}

	@Override
	public Collection<ValidationDescription> getValidationDescriptions() {
		Collection<ValidationDescription> descriptions = new ArrayList<>();
		for (NodeValidator validator : this.validators) {
			descriptions.addAll(validator.getValidationDescriptions());
		}

		return descriptions;
	}

	@Override
	public Collection<?> getValueRestrictions(final AttributeKey key) {
		// LinkedHashSet keeps first-seen order and drops values offered by more than one member.
		Collection<Object> values = new LinkedHashSet<>();
		for (NodeValidator validator : this.validators) {
			values.addAll(validator.getValueRestrictions(key));
		}

		// This is a fallback for enum keys: when no member restricts the key, every constant of
		// the enum is returned, for example all three values of a three-constant enum.
		if (values.isEmpty() && Enum.class.isAssignableFrom(key.getValueType())) {
			values.addAll(Arrays.asList(key.getValueType().getEnumConstants()));
		}

		return values;
	}

	@Override
	public boolean isAttributeAllowed(final AttributeKey key) {
		// Returns true as soon as any member allows the key, and false for an empty member list.
		for (NodeValidator validator : this.validators) {
			if (validator.isAttributeAllowed(key)) {
				return true;
			}
		}
		return false;
	}

	public boolean isChildAllowed(final ContentNode parent, final ContentNode child) {
		// Both conditions must hold: the type is permitted here, and at least one member allows
		// the parent and child pair.
		if (this.permittedChildren.contains(child.getType())) {
			for (NodeValidator validator : this.validators) {
				if (validator.isChildAllowed(parent, child)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return "CompositeNodeValidator{" +
		       "validators=" + validators +
		       ", permittedChildren=" + permittedChildren +
		       '}';
	}

}
