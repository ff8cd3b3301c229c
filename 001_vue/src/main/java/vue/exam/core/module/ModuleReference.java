package vue.exam.core.module;

import com.dorlera.util.Validator;

import java.util.Objects;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * Identifies the module an exam component reference names.
 */
public final class ModuleReference implements Module2 {
    private final String id;
    private final String name;
    private final String type;

    private ModuleReference(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    /**
     * @param componentNode an exam component reference
     * @return the reference to its module: id from its organization, name from its
     *         component name, type from its node type
     */
    public static ModuleReference of(ContentNode componentNode) {
        Validator.notNull("componentNode", componentNode); //$NON-NLS-1$
        return new ModuleReference(Objects.toString(componentNode.getAttribute(AttributeKey.EXAM_COMPONENT_ORGANIZATION), null),
                Objects.toString(componentNode.getAttribute(AttributeKey.EXAM_COMPONENT_NAME), null),
                String.valueOf(componentNode.getType()));
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ModuleReference)) {
            return false;
        }
        ModuleReference that = (ModuleReference) other;
        return Objects.equals(id, that.id) && Objects.equals(name, that.name) && Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, type);
    }

    @Override
    public String toString() {
        return type + ':' + id + '/' + name;
    }
}
