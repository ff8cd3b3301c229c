package vue.exam.core.module.services;

import com.dorlera.exam.module.ComponentState;

/**
 * Keeps the state of the exam components, by component id.
 */
public interface ComponentStateService {
    /**
     * @param componentId the id of the component
     * @param state its state
     */
    void setComponentState(String componentId, ComponentState state);
}
