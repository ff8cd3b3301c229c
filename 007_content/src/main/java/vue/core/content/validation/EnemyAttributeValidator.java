/*
 * Makes a group of attributes mutually exclusive on a node. When one of them is offered through
 * acceptAttribute, the node's attribute map is scanned for other members of the group that have a
 * value. A single fault then lists the offered key followed by every clash found. Content
 * validation adds nothing.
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

/**
 * Validates that only one attribute is used either between two or
 * more attributes.
 */
public class EnemyAttributeValidator extends BaseNodeValidator {

	private final Collection<AttributeKey> enemyAttributes;

	/**
	 * Class constructor 
	 * 
	 * @param enemyAttributes attributes to validate only one of these can exist on the node 
	 */
	public EnemyAttributeValidator(final AttributeKey... enemyAttributes) {
		super(enemyAttributes);
		this.enemyAttributes = Arrays.asList(enemyAttributes);
	}

	@Override
	public Collection<NodeFault> acceptAttribute(final ContentNode node, final AttributeKey key, final Object value) {
		List<NodeFault> faults = new ArrayList<>(super.acceptAttribute(node, key, value));
		List<AttributeKey> found = new ArrayList<>();

		// The offered key is always listed first, even when its own value is null, so one clash
		// gives a size of 2.
		found.add(key);

		for (AttributeKey invalidAttribute : enemyAttributes) {
			// The raw attribute map is read, and the offered key is skipped so that setting the
			// same attribute again does not clash with itself.
			if (!invalidAttribute.equals(key) && node.getAttributeMap().get(invalidAttribute) != null) {
				found.add(invalidAttribute);
			}
		}

		// Example: with group A, B, C and B already set, offering A gives found as [A, B] and one
		// fault.
		if (found.size() > 1) {
			faults.add(new NodeFault(true, "Only one of the following attributes may be used on the same node " + found, found.toArray(new AttributeKey[found.size()])));
		}

		return faults;
	}

	public Collection<NodeFault> acceptContent(final ContentNode node) {
		return Collections.emptyList();
	}

	public Collection<ValidationDescription> getValidationDescriptions() {
		return Arrays.asList(new ValidationDescription("Only one of the following attributes may be specified: " + enemyAttributes, enemyAttributes));
	}

}
