/*
 * Holds a provider and an action fixed at construction and returns them through EntryJournal.
 * ReviewEntry extends it to add a review scope and request.
 */
package vue.exam.driver.control.sequencing;

import vue.exam.driver.control.providers.ProviderNode;

/**
 * A journal entry for an action that shows no item (begin, end, score).
 */
public class SequenceEntry implements EntryJournal {

    private final ProviderNode provider;
    private final SequencerAction action;

    public SequenceEntry(final ProviderNode provider, final SequencerAction action) {
        this.provider = provider;
        this.action = action;
    }

    @Override
    public SequencerAction getAction() {
        return action;
    }

    @Override
    public ProviderNode getProvider() {
        return provider;
    }

    @Override
    public String toString() {
        // String.valueOf gives "null" for a null action, so this never throws. The provider is
        // left out.
        return String.valueOf(action);
    }
}
