package vue.exam.driver;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

import vue.exam.core.state.Action2;
import vue.exam.driver.state.action.ActionID;

/**
 * Creates the actions of the state machines: each action is the bean named
 * after its {@link ActionID} in the bean factory this factory is defined in,
 * made with the arguments given.
 */
public class ActionFactory implements BeanFactoryAware {

    private BeanFactory beanFactory;

    @Override
    public void setBeanFactory(final BeanFactory beanFactory) throws BeansException {
        this.beanFactory = beanFactory;
    }

    /**
     * @param id the action
     * @param args the arguments of the action's constructor, if any
     * @return the action
     * @throws BeansException if there is no such action or it cannot be made
     */
    public Action2 createAction(final ActionID id, final Object... args) {
        return (Action2) beanFactory.getBean(id.name(), args.length == 0 ? null : args);
    }
}
