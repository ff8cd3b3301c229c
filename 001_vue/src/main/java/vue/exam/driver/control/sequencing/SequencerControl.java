package vue.exam.driver.control.sequencing;

/**
 * A sequencer that can also finish its sequence.
 */
public interface SequencerControl extends Sequencer {

    /**
     * Finishes the sequence once its end has been reached.
     */
    void finishSequence() throws Exception;
}
