/*
 * Saves buffered essay input for the owning EssayInputController: flush takes the owner's
 * pendingLock, passes a non-empty pendingInput to saveResponse with componentIndex, then replaces
 * it with an empty CompoundInput.
 */
package vue.exam.driver.ui.controllers;

import vue.exam.driver.ui.inputs.CompoundInput;

class FlushListener implements ComponentListener {
    final EssayInputController owner;

    private FlushListener(final EssayInputController owner) {
        this.owner = owner;
    }

    @Override
    public void flush() {
        synchronized (owner.pendingLock) {
            if (owner.pendingInput.size() > 0) {
                owner.saveResponse(owner.componentIndex, owner.pendingInput);
                owner.pendingInput = new CompoundInput<>();
            }
        }
    }

    FlushListener(EssayInputController owner, AccessMarker m) {
        this(owner);
    }
}
