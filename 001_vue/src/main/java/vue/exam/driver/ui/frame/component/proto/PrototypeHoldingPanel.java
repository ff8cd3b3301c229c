/*
 * A container that diverts any component implementing Prototype into one stored slot instead of
 * adding it as a child. The prototype is therefore available from getPrototype but is never laid
 * out or shown. All five add overloads follow this rule. Other components are added normally,
 * except that one already parented here is left where it is.
 */
package vue.exam.driver.ui.frame.component.proto;

import java.awt.Component;

import javax.swing.JPanel;

public class PrototypeHoldingPanel<T> extends JPanel implements PrototypeHost<T> {
    /**
     * Holds the most recent Prototype passed to any add overload; a later one replaces it, and it
     * stays null until one arrives.
     */
    private Prototype<T> prototype;

    @Override
    public Component add(Component comp) {
        if (comp instanceof Prototype) {
            // Unchecked cast: the type argument is not verified, so a Prototype of another type is
            // stored as Prototype<T>.
            prototype = (Prototype<T>) comp;
            return comp;
        } else {
            // Skipping components already parented here keeps their position, since Container.add
            // would otherwise remove and re-append them. A null component reaches getParent and
            // throws NullPointerException.
            if (comp.getParent() != this) {
                super.add(comp);
            }
        }
        return comp;
    }

    @Override
    public Component add(String name, Component comp) {
        if (comp instanceof Prototype) {
            prototype = (Prototype<T>) comp;
            return comp;
        } else {
            if (comp.getParent() != this) {
                super.add(name, comp);
            }
        }
        return comp;
    }

    @Override
    public Component add(Component comp, int index) {
        if (comp instanceof Prototype) {
            prototype = (Prototype<T>) comp;
            return comp;
        } else {
            if (comp.getParent() != this) {
                super.add(comp, index);
            }
        }
        return comp;
    }

    @Override
    public void add(Component comp, Object constraints) {
        // Same rule as the other overloads; the constraints given with a diverted Prototype are
        // discarded.
        if (comp instanceof Prototype) {
            prototype = (Prototype<T>) comp;
        } else {
            if (comp.getParent() != this) {
                super.add(comp, constraints);
            }
        }
    }

    @Override
    public void add(Component comp, Object constraints, int index) {
        if (comp instanceof Prototype) {
            prototype = (Prototype<T>) comp;
        } else {
            if (comp.getParent() != this) {
                super.add(comp, constraints, index);
            }
        }
    }

    @Override
    public Prototype<T> getPrototype() {
        // Returns null until a Prototype has been added.
        return prototype;
    }

    static final long serialVersionUID = 3211350243386909296L;
}
