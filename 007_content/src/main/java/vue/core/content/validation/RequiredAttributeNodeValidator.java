package vue.core.content.validation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import vue.core.content.AttributeKey;
import vue.core.content.BaseNodeValidator;
import vue.core.content.ContentNode;
import vue.core.content.NodeFault;

/**
 * Permits the given attributes and requires each of them to be set on the node.
 */
public class RequiredAttributeNodeValidator extends BaseNodeValidator {

    private final List<AttributeKey> requiredKeys;

    /**
     * @param requiredKeys the attributes every node must have
     */
    public RequiredAttributeNodeValidator(final AttributeKey... requiredKeys) {
        super(requiredKeys);
        this.requiredKeys = Arrays.asList(requiredKeys);
    }

    /**
     * Gives one fault for each required attribute that has no local value. A key's default does
     * not count as a value.
     */
    public Collection<NodeFault> acceptContent(final ContentNode node) {
        List<NodeFault> faults = new ArrayList<>();
        for (AttributeKey key : requiredKeys) {
            if (node.getLocalAttribute(key) == null) {
                faults.add(new NodeFault(true, "The required attribute \"" + key + "\" is missing on a node of type "
                        + node.getType() + '.', key));
            }
        }
        return faults;
    }

    public Collection<ValidationDescription> getValidationDescriptions() {
        List<ValidationDescription> descriptions = new ArrayList<>();
        for (AttributeKey key : requiredKeys) {
            descriptions.add(new ValidationDescription("Required", key));
        }
        return descriptions;
    }
}
