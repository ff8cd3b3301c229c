/*
 * A read-only script wrapper for an AddressInfo. Each getter forwards to the wrapped object when
 * it is called, so results follow that object's current state.
 */
package vue.exam.core.script.api;

import vue.exam.driver.info.AddressInfo;

public final class ImmutableAddress implements Scriptable {
    /**
     * Set once in the constructor without a null check, and read by every getter.
     */
    private final AddressInfo proxy;


    public ImmutableAddress(AddressInfo proxy) {
        this.proxy = proxy;
    }


    public String[] getAddressLines() {
        return proxy.getAddressLines();
    }


    public String getCity() {
        return proxy.getCity();
    }


    public String getCountry() {
        return proxy.getCountry();
    }


    public String getPostalCode() {
        return proxy.getPostalCode();
    }


    public String getState() {
        return proxy.getState();
    }
}
