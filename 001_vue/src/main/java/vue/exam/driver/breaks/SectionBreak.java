package vue.exam.driver.breaks;

import com.dorlera.util.Validator;

import java.util.LinkedHashSet;
import java.util.Set;

import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Keeps the breaks scheduled after sections and the sections reached that allow a break
 * ({@link #recordBreakableSection(String)}).
 */
public class SectionBreak {
    /** the names of the breakable sections reached, in order */
    private final Set<String> breakableSections = new LinkedHashSet<String>();

    /**
     * @param sequencer the sequencer of the delivery
     * @param breaks the scheduled breaks
     */
    public SectionBreak(Sequencer sequencer, Break[] breaks) {
        Validator.notNull("sequencer", sequencer); //$NON-NLS-1$
        Validator.notNull("breaks", breaks); //$NON-NLS-1$
    }

    /**
     * Records that the delivery reached a section that allows a break.
     * @param name the section name
     */
    public synchronized void recordBreakableSection(String name) {
        Validator.notNull("name", name); //$NON-NLS-1$
        breakableSections.add(name);
    }
}
