package vue.exam.driver.control.sequencing;

import vue.exam.driver.control.providers.ProviderNode;

/**
 * An action of the sequencer together with the provider node it applies to.
 */
public final class ActionRecord {

    private final ProviderNode provider;
    private final SequencerAction action;

    public ActionRecord(final ProviderNode provider, final SequencerAction action) {
        this.provider = provider;
        this.action = action;
    }

    public ProviderNode getProvider() {
        return provider;
    }

    /**
     * @return the provider node the action applies to, the same as {@link #getProvider()}
     */
    public ProviderNode getTarget() {
        return provider;
    }

    public SequencerAction getAction() {
        return action;
    }

    /**
     * @return true when the action is determined.
     */
    public boolean isValid() {
        return action != null && action != SequencerAction.UNDETERMINED;
    }

    @Override
    public String toString() {
        return String.valueOf(action);
    }
}
