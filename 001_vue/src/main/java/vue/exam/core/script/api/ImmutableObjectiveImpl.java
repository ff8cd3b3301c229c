package vue.exam.core.script.api;

import com.dorlera.util.Validator;

import vue.exam.driver.control.items.IdentifierKey;

/**
 * Default implementation of {@linkplain ImmutableObjective} over an item's objective key.
 */
public final class ImmutableObjectiveImpl implements ImmutableObjective {
    private final IdentifierKey proxy;

    /**
     * @param proxy the objective key
     */
    public ImmutableObjectiveImpl(IdentifierKey proxy) {
        Validator.notNull("proxy", proxy); //$NON-NLS-1$
        this.proxy = proxy;
    }

    @Override
    public String getIdentifier() {
        return proxy.getIdentifier();
    }

    @Override
    public String getValue() {
        return proxy.getValue();
    }
}
