/*
 * Validates content nodes against a set of permitted attribute keys fixed at construction, and
 * checks attribute values and child nodes, returning a collection of NodeFault objects that is
 * empty when nothing is wrong. Type checks map primitive value types to their wrapper classes
 * before testing the value. All instances share one static Spring context, whose bean definitions
 * are loaded from the XML classpath resource when the class is initialized and which is exposed as
 * a bean factory. Subclasses narrow behavior by overriding isChildAllowed and
 * getValueRestrictions.
 */
package vue.core.content;

import com.dorlera.util.ClassUtil;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ClassPathResource;

import vue.core.content.validation.NodeValidator;

/**
 * Common function for all NodeValidators.
 */
public abstract class BaseNodeValidator implements NodeValidator {

    private static final String SPRING_CONFIG
            = "vue/core/content/factory/ValidationMessageFactory.spring.xml";
    /**
     * Shared by every validator; if the bean definitions fail to load in the static block, the
     * failure surfaces as a class initialization error.
     */
    private static final GenericApplicationContext context
            = new GenericApplicationContext();
    /**
     * Filled only by the constructor; membership uses the keys' equals and hashCode.
     */
    private final Set<AttributeKey> permittedKeys = new HashSet<>();

    static {
        XmlBeanDefinitionReader reader = new XmlBeanDefinitionReader(context);
        reader.loadBeanDefinitions(new ClassPathResource(SPRING_CONFIG));
    }

    /**
     * Subclasses must provide all permitted AttributeKeys.
     */
    protected BaseNodeValidator(final AttributeKey... permitted) {
        // A null array, a null element or a key equal to an earlier one is rejected, so (A, B, A)
        // fails on the third key.
        Validator.notNull("permitted", permitted);
        for (AttributeKey key : permitted) {
            Validator.notNull("key", key);
            if (!permittedKeys.add(key)) {
                throw new IllegalArgumentException("Duplicate permitted key: " + key);
            }
        }
    }

    /**
     * Yields at most one fault: an unpermitted key is reported without checking the value's type.
     */
    public Collection<NodeFault> acceptAttribute(final ContentNode node,
            final AttributeKey key, Object value) {
        Validator.notNull("node", node);
        Validator.notNull("key", key);
        Validator.notNull("value", value);

        Collection<NodeFault> result = new ArrayList<>(1);
        if (!permittedKeys.contains(key)) {
            result.add(new NodeFault(true, "Illegal option: \"" + key + "\".", key));

        } else {
            // The wrapper mapping lets an int key accept an Integer value, since isInstance on a
            // primitive class never matches.
            Class type = ClassUtil.primitiveToWrapperClass(key.getValueType());
            if (!type.isInstance(value)) {
                result.add(new NodeFault(true,
                        "Incompatible type for option \"" + key
                        + "\": Expected " + type.getName()
                        + "; found " + value.getClass().getName() + '.', key));
            }
        }

        return result;
    }

    /**
     * Provides a common method for validating attribute types across NodeValidators.
     * This method is primarly intended for use with NodeValidators that don't use the
     * constructor to initialize the permitted keys.
     * The check itself is the one done by "isValidDataType()".
     * @param key
     * @param value
     * @return Collection<NodeFault> containing faults involved with this type.
     */
    protected static Collection<NodeFault> acceptAttributeType(
            final AttributeKey key, final Object value) {
        // Computed only for the fault message; the check itself is delegated to isValidDataType.
        final Class type = ClassUtil.primitiveToWrapperClass(key.getValueType());
        Collection<NodeFault> result = new ArrayList<>(1);

        // Unlike acceptAttribute, this ignores the permitted set, so it works for validators whose
        // constructor received no keys.
        if (!isValidDataType(key, value)) {
            result.add(new NodeFault(true,
                    "Incompatible type for option \"" + key
                    + "\": Expected " + type.getName()
                    + "; found " + value.getClass().getName() + '.', key));
        }

        return result;
    }

    public Collection<NodeFault> acceptChild(ContentNode parent, ContentNode child) {
        Validator.notNull("parent", parent);
        Validator.notNull("child", child);

        Collection<NodeFault> result = new ArrayList<NodeFault>(1);
        // The name check is skipped when either name is null, and both checks run, so one child
        // can produce two faults.
        if (parent.getName() != null && child.getName() != null
                && parent.getName().equals(child.getName())) {
            result.add(new NodeFault(true,
                    "The ident for child element \"" + child.getName()
                    + "\" cannot be the same as it's parent.", child));
        }
        // The base implementation allows every child, so this fault only appears when a subclass
        // overrides isChildAllowed.
        if (!isChildAllowed(parent, child)) {
            result.add(new NodeFault(true,
                    "The nodes of type \"" + parent.getType()
                    + "\" do not allow child nodes of type \"" + child.getType() + "\".",
                    child));
        }

        return result;
    }

    public Set<AttributeKey> getPermittedKeys() {
        // Read-only view backed by the live set.
        return Collections.unmodifiableSet(permittedKeys);
    }

    /**
     * Allows access to the internally managed bean factory for this class.
     */
    public static BeanFactory getValidationMessageBeanFactory() {
        return context.getDefaultListableBeanFactory();
    }

    public Collection<?> getValueRestrictions(final AttributeKey key) {
        // NodeType.Util.validateNodeType throws when an allowed key holding ContentNode values has
        // no restrictions, so subclasses with such keys must override this.
        return new ArrayList<Object>();
    }

    public boolean isAttributeAllowed(AttributeKey key) {
        return permittedKeys.contains(key);
    }

    public boolean isChildAllowed(ContentNode parent, ContentNode child) {
        return true;
    }

    /**
     * A conveince method that provides a common function for validating an attribute's type.
     */
    public static boolean isValidDataType(AttributeKey key, Object value) {
        // Same wrapper mapping as acceptAttribute, so a key typed boolean accepts Boolean.TRUE.
        Class type = ClassUtil.primitiveToWrapperClass(key.getValueType());
        return type.isInstance(value);
    }
}
