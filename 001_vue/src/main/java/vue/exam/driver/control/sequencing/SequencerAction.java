package vue.exam.driver.control.sequencing;

/**
 * The actions a sequencer takes as it walks an assessment: the begin and end
 * of the sequence, showing an item, beginning a timed or untimed review and
 * scoring.
 */
public enum SequencerAction {
    BEGIN_SEQUENCE,
    SHOW_ITEM,
    BEGIN_TIMED_REVIEW,
    BEGIN_UNTIMED_REVIEW,
    SCORE,
    END_SEQUENCE,
    /** No action could be determined yet. */
    UNDETERMINED;

    /* flags the sequencing classes test in their loops; never set */
    public static boolean branchFlag;
    public static boolean flowFlag;
}
