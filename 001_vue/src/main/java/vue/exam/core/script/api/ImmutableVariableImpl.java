/*
 * Presents a Variable as a read-only ImmutableVariable by forwarding each getter to the wrapped
 * variable. Sub-variables are wrapped afresh on every call, so two wrappers count as the same only
 * through equals and hashCode on the wrapped variable.
 */
package vue.exam.core.script.api;

import com.dorlera.util.Validator;

import java.util.HashSet;
import java.util.Set;

import vue.exam.driver.control.evaluators.Variable;

/**
 * Default implementation of {@linkplain ImmutableVariable} wrapping a {@linkplain Variable}.
 */
public final class ImmutableVariableImpl implements ImmutableVariable {
    private final Variable proxy;

    /**
     * @param proxy the variable to wrap
     */
    public ImmutableVariableImpl(Variable proxy) {
        Validator.notNull("proxy", proxy); //$NON-NLS-1$
        this.proxy = proxy;
    }

    @Override
    public String getName() {
        return proxy.getName();
    }

    @Override
    public ImmutableVariable getSubVariable(String name) {
        Variable sub = proxy.getSubVariable(name);
        // A missing sub-variable gives null instead of a wrapper around null.
        return sub == null ? null : new ImmutableVariableImpl(sub);
    }

    @Override
    public Set<ImmutableVariable> getSubVariables() {
        // A new set is built on each call, and wrappers of equal variables collapse into one
        // entry.
        Set<ImmutableVariable> result = new HashSet<ImmutableVariable>();
        for (Variable sub : proxy.getSubVariables()) {
            result.add(new ImmutableVariableImpl(sub));
        }
        return result;
    }

    @Override
    public String getTitle() {
        return proxy.getTitle();
    }

    @Override
    public String getType() {
        return String.valueOf(proxy.getType());
    }

    @Override
    public Object objectValue() {
        return proxy.objectValue();
    }

    @Override
    public String valueAsString() {
        return proxy.valueAsString();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and the hash code both come from the wrapped variable, which keeps wrappers
        // consistent as keys in hash sets and maps.
        return obj instanceof ImmutableVariableImpl && ((ImmutableVariableImpl) obj).proxy.equals(proxy);
    }

    @Override
    public int hashCode() {
        return proxy.hashCode();
    }
}
