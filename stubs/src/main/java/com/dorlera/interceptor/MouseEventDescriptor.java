/* Stand-in for the native mouse hook (com.dorlera.interceptor), outside code that no registry serves: a kind of mouse press that its Interceptor lets through or swallows. */
package com.dorlera.interceptor;

/**
 * A kind of mouse press in a native window: the modifier keys held and the button pressed.
 */
public final class MouseEventDescriptor {

    private final boolean shiftDown;

    private final boolean controlDown;

    private final boolean altDown;

    private final boolean leftButton;

    private final boolean rightButton;

    private final boolean middleButton;

    public MouseEventDescriptor(final boolean shiftDown, final boolean controlDown, final boolean altDown, final boolean leftButton,
            final boolean rightButton, final boolean middleButton) {
        this.shiftDown = shiftDown;
        this.controlDown = controlDown;
        this.altDown = altDown;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.middleButton = middleButton;
    }

    private int bits() {
        return (shiftDown ? 1 : 0) | (controlDown ? 2 : 0) | (altDown ? 4 : 0) | (leftButton ? 8 : 0) | (rightButton ? 16 : 0)
                | (middleButton ? 32 : 0);
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof MouseEventDescriptor && ((MouseEventDescriptor) o).bits() == bits();
    }

    @Override
    public int hashCode() {
        return bits();
    }

    @Override
    public String toString() {
        return "MouseEventDescriptor[shift=" + shiftDown + ", control=" + controlDown + ", alt=" + altDown + ", left=" + leftButton
                + ", right=" + rightButton + ", middle=" + middleButton + ']';
    }
}
