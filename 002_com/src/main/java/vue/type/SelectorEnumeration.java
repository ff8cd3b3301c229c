package vue.type;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 *
 * An enumeration that can be searched by label, or by name
 * ignoring case.
 * Creates a sort of complex enumerated type that does what enumerates
 * in Java should do.
 */

public class SelectorEnumeration {
private String name;
private String label;
/**
 * Because this field is transient, it reads back false after deserialization, so a deserialized
 * member throws from every checked method.
 */
private transient boolean initialized;

//Leaves the instance uninitialized; initialize() must be called before use,
//otherwise toString(), getLabel(), equals() and hashCode() throw.
protected SelectorEnumeration(){}

protected SelectorEnumeration(String name, String label) {
    this.initialize(name, label);
}

/**
 * Throws IllegalStateException if not initialized.
 */
private void checkInitialization() {
    if (! this.initialized) {
        throw new IllegalStateException("Not initialized.");
    }
}

/**
 * Equality and hashing stay those of Object, so members compare by identity. Being final keeps
 * subclasses from changing that.
 */
public final boolean equals(Object obj) {
    this.checkInitialization();
    return super.equals(obj);
}

/**
 * Returns the logical label for the SelectorEnumeration, which
 * differs from the value returned by toString().
 */
public final String getLabel() {
    this.checkInitialization();
    return this.label;
}

public final int hashCode() {
    this.checkInitialization();
    return super.hashCode();
}

protected final void initialize(String name, String label) {
    // Name and label can be set only once.
    if (this.initialized) {
        throw new IllegalStateException("Already initialized.");
    }
    this.name = name;
    this.label = label;
    this.initialized = true;
}

/**
 * Returns the member whose label equals target or throws a
 * NoSuchElementException if no member has that label.
 */
protected static <T extends SelectorEnumeration> T selectorFromLabel(Enumeration<T> members, String target)
    throws NoSuchElementException {
    while (members.hasMoreElements()) {
        T m = members.nextElement();
        // The label must match exactly, including case, and the first match is returned. The field
        // is read directly, so initialization is not checked here.
        if (((SelectorEnumeration) m).label.equals(target)) {
            return m;
        }
    }
    throw new NoSuchElementException("Undefined selector: \"" + target + "\"");
}

/**
 * Returns the member whose name equals target, ignoring case, or throws
 * a NoSuchElementException if no member has that name.
 */
protected static <T extends SelectorEnumeration> T selectorFromString(Enumeration<T> members, String target)
    throws NoSuchElementException {
    while (members.hasMoreElements()) {
        T m = members.nextElement();
        // toString() checks initialization, so an uninitialized member throws
        // IllegalStateException here.
        if (m.toString().equalsIgnoreCase(target)) {
            return m;
        }
    }
    throw new NoSuchElementException("Undefined selector: \"" + target + "\"");
}

public final String toString() {
    this.checkInitialization();
    return this.name;
}

}
