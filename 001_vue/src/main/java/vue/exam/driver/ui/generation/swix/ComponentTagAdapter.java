package vue.exam.driver.ui.generation.swix;

import com.dorlera.util.Validator;

import java.lang.reflect.Method;
import java.util.Collection;

import org.swixml.DefaultFactory;
import org.swixml.Factory;

import vue.exam.driver.ui.frame.component.ComponentTagDescriptor;

/**
 * The SwiXml factory of a frame component's tag: every instance it is asked for
 * is the component's view, whose bean setters the tag's attributes call.
 */
final class ComponentTagAdapter implements Factory {

    private final ComponentTagDescriptor descriptor;

    /** finds the setters of the view's class */
    private final DefaultFactory setters;

    ComponentTagAdapter(final ComponentTagDescriptor descriptor) {
        Validator.notNull("descriptor", descriptor); //$NON-NLS-1$
        this.descriptor = descriptor;
        this.setters = new DefaultFactory(descriptor.getView().getClass());
    }

    @Override
    public Object newInstance() {
        return descriptor.getView();
    }

    @Override
    public Object newInstance(final Object parameter) {
        return descriptor.getView();
    }

    @Override
    public Object newInstance(final Object[] parameters) {
        return descriptor.getView();
    }

    @Override
    public Class getTemplate() {
        return setters.getTemplate();
    }

    @Override
    public Collection getSetters() {
        return setters.getSetters();
    }

    @Override
    public Method getSetter(final Class type) {
        return setters.getSetter(type);
    }

    @Override
    public Method getSetter(final String name) {
        return setters.getSetter(name);
    }

    @Override
    public Method guessSetter(final String name) {
        return setters.guessSetter(name);
    }
}
