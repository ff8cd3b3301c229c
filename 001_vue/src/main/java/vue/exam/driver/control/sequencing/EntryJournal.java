package vue.exam.driver.control.sequencing;

import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.timing.TimingMode;

/**
 * An entry of the sequencer's journal: one action taken on one provider node.
 */
public interface EntryJournal {

    SequencerAction getAction();

    ProviderNode getProvider();

    /**
     * @return the provider node of the entry, the same as {@link #getProvider()}.
     */
    default ProviderNode getProviderNode() {
        return getProvider();
    }

    /**
     * @return the provider node of the entry, the same as {@link #getProvider()}.
     */
    default ProviderNode getNode() {
        return getProvider();
    }

    /**
     * @return the provider node of the entry, the same as {@link #getProvider()}.
     */
    default ProviderNode getScope() {
        return getProvider();
    }

    /**
     * Applies a timing mode to the entry; entries that show no item keep no time.
     */
    default void applyTimingMode(final TimingMode mode) {
    }
}
