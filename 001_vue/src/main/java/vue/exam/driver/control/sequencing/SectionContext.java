package vue.exam.driver.control.sequencing;

/**
 * The state a section keeps while the sequencer is in it.
 */
public interface SectionContext {
}
