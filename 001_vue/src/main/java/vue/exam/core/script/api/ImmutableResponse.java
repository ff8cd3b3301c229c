package vue.exam.core.script.api;

import com.dorlera.util.Validator;

import vue.exam.driver.control.items.ResponseModel;

/**
 * A response of an item as scripts see it.
 */
public final class ImmutableResponse implements Scriptable {
    private final ResponseModel proxy;

    /**
     * @param item the item of the response
     * @param proxy the response
     */
    public ImmutableResponse(ImmutableItem item, ResponseModel proxy) {
        Validator.notNull("item", item); //$NON-NLS-1$
        Validator.notNull("proxy", proxy); //$NON-NLS-1$
        this.proxy = proxy;
    }

    /**
     * @return the name of the response
     */
    public String getName() {
        return proxy.getName();
    }

    /**
     * @return the value of the response
     */
    public String getValue() {
        return proxy.getValue();
    }
}
