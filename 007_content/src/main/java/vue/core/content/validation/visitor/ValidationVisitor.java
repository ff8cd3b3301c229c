package vue.core.content.validation.visitor;

import com.dorlera.util.Validator;

import java.util.Collection;

import vue.core.content.NodeType;
import vue.core.content.dispatch.AttributeVisitor;
import vue.core.content.validation.NodeValidator;

/**
 * A visitor that checks rules spanning several nodes of a tree, which no single node's validator
 * can see. It describes its rules per node type.
 */
public interface ValidationVisitor extends AttributeVisitor {

    Collection<VisitorValidationDescription> getValidationDescriptions();

    /**
     * A rule of a validation visitor and the node type it applies to.
     */
    final class VisitorValidationDescription {

        private final NodeValidator.ValidationDescription description;
        private final NodeType type;

        public VisitorValidationDescription(final NodeType type,
                final NodeValidator.ValidationDescription description) {
            Validator.notNull("type", type);
            Validator.notNull("description", description);
            this.type = type;
            this.description = description;
        }

        public NodeValidator.ValidationDescription getDescription() {
            return description;
        }

        public NodeType getType() {
            return type;
        }
    }
}
