package vue.exam.core.factory;

import com.dorlera.util.Validator;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;

import vue.exam.core.content.ContentNode;

/**
 * A bean factory beside the delivery's main one, loaded from its own Spring XML
 * definitions, from which parts of the delivery create their strategies by name.
 * Beans it does not define are looked up in the parent factory.
 */
public class SecondaryBeanFactory {
    /** the definitions and singletons of this factory */
    private final DefaultListableBeanFactory factory;

    /**
     * Creation.
     * @param parent the factory to fall back on, may be <code>null</code>
     * @param configLocations the class path locations of the Spring XML definitions
     */
    public SecondaryBeanFactory(BeanFactory parent, String[] configLocations) {
        Validator.notNull("configLocations", configLocations); //$NON-NLS-1$
        this.factory = new DefaultListableBeanFactory(parent);
        new XmlBeanDefinitionReader(factory).loadBeanDefinitions(configLocations);
    }

    /**
     * Creates (or, for a singleton, returns) the bean of a name.
     * @param name the bean name
     * @return the bean
     * @throws org.springframework.beans.BeansException if there is no such bean or it cannot be made
     */
    @SuppressWarnings("unchecked")
    public <T> T create(String name) {
        Validator.notNull("name", name); //$NON-NLS-1$
        return (T) factory.getBean(name);
    }

    /**
     * Creates the bean named after the type of a content node.
     * @param node the node
     * @return the bean
     */
    public <T> T createBean(ContentNode node) {
        Validator.notNull("node", node); //$NON-NLS-1$
        return create(node.getType().toString());
    }

    /**
     * Same as {@link #createBean(ContentNode)}.
     */
    public <T> T createFromNode(ContentNode node) {
        return createBean(node);
    }

    /**
     * Same as {@link #createBean(ContentNode)}.
     */
    public <T> T createFor(ContentNode node) {
        return createBean(node);
    }

    /**
     * @param name the bean name
     * @return whether this factory or its parent has a bean of that name
     */
    public boolean containsBean(String name) {
        return factory.containsBean(name);
    }

    /**
     * Registers an object as a singleton bean, for the definitions that refer to it.
     * @param name the bean name
     * @param bean the object
     */
    public void register(String name, Object bean) {
        Validator.notNull("name", name); //$NON-NLS-1$
        Validator.notNull("bean", bean); //$NON-NLS-1$
        factory.registerSingleton(name, bean);
    }
}
