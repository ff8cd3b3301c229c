package vue.exam.core.script.api;

import com.dorlera.util.Validator;

import java.util.List;

import vue.exam.driver.control.evaluators.ResponseCondition;

/**
 * Default implementation of {@linkplain ImmutableResponseCondition} wrapping a
 * {@linkplain ResponseCondition}.
 */
public class ImmutableResponseConditionImpl implements ImmutableResponseCondition {
    private final ResponseCondition proxy;

    /**
     * @param proxy the condition to wrap
     */
    public ImmutableResponseConditionImpl(ResponseCondition proxy) {
        Validator.notNull("proxy", proxy); //$NON-NLS-1$
        this.proxy = proxy;
    }

    @Override
    public ImmutableResponseOperator getResponseOperator() {
        return proxy.getResponseOperator();
    }

    @Override
    public List<ImmutableResponseAction> getResponseActions() {
        return proxy.getResponseActions();
    }
}
