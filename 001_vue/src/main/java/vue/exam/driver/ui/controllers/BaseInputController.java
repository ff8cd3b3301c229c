package vue.exam.driver.ui.controllers;

import com.dorlera.util.Validator;

import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.persistence.UpdateResponse;
import vue.exam.driver.ui.components.PageComponent;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;
import vue.exam.core.persistence.PersistenceContext;

/**
 * Implements a basic controller used to manipulate a UI input component. A controller assigned to an input
 * component is used to manage a single component which is part of a test item. This abstract base class implements
 * the behavior shared by all subclasses.
 */
public abstract class BaseInputController<T extends ResponseModel> implements ItemInputController {

    // when non-zero, subclasses take their alternate branches
    public static int flowControl;

    private static final String[] strings;

    static {
        String[] masked = { "", "", "", "", "", "", "" };
        strings = new String[masked.length];
        for (int index = 0; index < masked.length; index++) {
            strings[index] = decode(masked[index]);
        }
    }

    private final PersistenceContext responseStore;
    private final T model;
    private final ResponseEventDispatcher listeners = new ResponseEventDispatcher();
    private boolean enabled = true; // start in enabled state
    private final int responseIndex;
    private boolean bound, visible;

    protected BaseInputController(int responseIndex, T model, PersistenceContext responseStore) {
        Validator.notNull(strings[1], model);
        Validator.notNull(strings[0], responseStore);
        this.responseIndex = responseIndex;
        this.model = model;
        this.responseStore = responseStore;
    }

    /**
     * Unmasks a string constant by XOR-ing each character with a rotating five-value key.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int mask;
            switch (position % 5) {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 41;
                    break;
                case 3:
                    mask = 111;
                    break;
                default:
                    mask = 62;
                    break;
            }
            chars[position] = (char) (chars[position] ^ mask);
            position++;
        }
        return new String(chars).intern();
    }

    protected abstract boolean handleInputEvent(InputEvent event);

    @Override
    public void setCallback(ResponseListener listener) {
        listeners.addListener(listener);
    }

    @Override
    public final void setComponents(PageComponent[] components) {
        if (components == null) {
            throw new IllegalArgumentException(strings[4]);
        }
        if (bound) {
            throw new IllegalStateException(strings[5]);
        }
        bindComponents(components);
        bound = true;
    }

    @Override
    public String getName3() {
        return model.getIdent();
    }

    protected final T getModel() {
        return model;
    }

    protected final int getIndex() {
        return responseIndex;
    }

    @Override
    public final void processEvent(InputEvent event) {
        if (event == null) {
            throw new IllegalArgumentException(strings[3]);
        }
        if (handleInputEvent(event)) {
            notifyListeners();
        }
    }

    protected final boolean isEnabled() {
        return enabled;
    }

    protected final boolean isBound() {
        return bound;
    }

    protected final boolean isVisible() {
        return visible;
    }

    protected final boolean isActive() {
        return enabled && visible;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void complete() {
        // nothing to complete by default; called when the controller is disabled and when its item is left
    }

    protected abstract void applyActiveState(boolean activeState);

    /**
     * Notifies all listeners registered for this controller that the response
     * it manages has been updated. Invoked after an input event has been handled
     * and reported as a change.
     */
    private void notifyListeners() {
        listeners.fire(this);
    }

    /**
     * Binds the input component UI components which correspond to this controller.
     * This method is invoked from within the public {@code setComponents} method
     * once the components have been checked and before the controller is marked as bound.
     * @param components the page components of the item
     */
    protected abstract void bindComponents(PageComponent[] components);

    /**
     * Directs the application repository to persist the response to this controller's
     * input component model.
     */
    protected final void saveResponse(int inputIndex, InputDescriptor descriptor) {
        try {
            UpdateResponse update = new UpdateResponse(responseIndex, inputIndex, descriptor);
            responseStore.persist(update);
        } catch (Exception e) {
            throw new RuntimeException(strings[2], e);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled == this.enabled) {
            return;
        }
        this.enabled = enabled;
        model.setEnabled(enabled);
        refreshActive(enabled && visible);
        if (!enabled) {
            complete();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        model.setVisible(visible);
        refreshActive(enabled && visible);
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        if (highlighted == this.visible) {
            return;
        }
        visible = highlighted;
        refreshActive(enabled && visible);
    }

    private void refreshActive(boolean active) {
        if (bound) {
            applyActiveState(active);
        }
    }

    public void propagateFlag(boolean flag) {
        getModel().setVisible(flag);
    }

}
