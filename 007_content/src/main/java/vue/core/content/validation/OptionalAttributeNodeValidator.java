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
 * Permits the given attributes without requiring them.
 */
public class OptionalAttributeNodeValidator extends BaseNodeValidator {

    private final List<AttributeKey> optionalKeys;

    /**
     * @param optionalKeys the attributes a node may have
     */
    public OptionalAttributeNodeValidator(final AttributeKey... optionalKeys) {
        super(optionalKeys);
        this.optionalKeys = Arrays.asList(optionalKeys);
    }

    /**
     * Optional attributes may be absent, so the content always passes.
     */
    public Collection<NodeFault> acceptContent(final ContentNode node) {
        return Collections.emptyList();
    }

    public Collection<ValidationDescription> getValidationDescriptions() {
        List<ValidationDescription> descriptions = new ArrayList<>();
        for (AttributeKey key : optionalKeys) {
            descriptions.add(new ValidationDescription("Optional", key));
        }
        return descriptions;
    }
}
