package vue.exam.driver;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

import vue.exam.core.state.Guard;
import vue.exam.driver.state.guard.GuardID;

/**
 * Creates the guards of the state machines: each guard is the bean named
 * after its {@link GuardID} in the bean factory this factory is defined in,
 * made with the arguments given.
 */
public class GuardFactory implements BeanFactoryAware {

    private BeanFactory beanFactory;

    @Override
    public void setBeanFactory(final BeanFactory beanFactory) throws BeansException {
        this.beanFactory = beanFactory;
    }

    /**
     * @param id the guard
     * @param args the arguments of the guard's constructor, if any
     * @return the guard
     * @throws BeansException if there is no such guard or it cannot be made
     */
    public Guard createGuard(final GuardID id, final Object... args) {
        return (Guard) beanFactory.getBean(id.name(), args.length == 0 ? null : args);
    }
}
