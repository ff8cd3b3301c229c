package vue.exam.driver.breaks;

import com.dorlera.util.Validator;

import java.util.LinkedHashSet;
import java.util.Set;

import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Keeps the breaks scheduled after sections. When the delivery reaches a section that
 * allows a break ({@link #recordBreakableSection(String)}) and a break is scheduled
 * after it, that break is due; it is then started and ended once.
 */
public class SectionBreak {
    /** the sequencer of the delivery */
    private final Sequencer sequencer;

    /** the scheduled breaks */
    private final Break[] breaks;

    /** the names of the breakable sections reached, in order */
    private final Set<String> breakableSections = new LinkedHashSet<String>();

    /** the breaks taken */
    private final Set<Break> taken = new LinkedHashSet<Break>();

    /** the break in progress, <code>null</code> if none */
    private Break current;

    /**
     * @param sequencer the sequencer of the delivery
     * @param breaks the scheduled breaks
     */
    public SectionBreak(Sequencer sequencer, Break[] breaks) {
        Validator.notNull("sequencer", sequencer); //$NON-NLS-1$
        Validator.notNull("breaks", breaks); //$NON-NLS-1$
        this.sequencer = sequencer;
        this.breaks = breaks.clone();
    }

    /**
     * Records that the delivery reached a section that allows a break.
     * @param name the section name
     */
    public synchronized void recordBreakableSection(String name) {
        Validator.notNull("name", name); //$NON-NLS-1$
        breakableSections.add(name);
    }

    /**
     * @return the break that is due, <code>null</code> if none
     */
    public synchronized Break getDueBreak() {
        for (Break scheduled : breaks) {
            if (!taken.contains(scheduled) && breakableSections.contains(scheduled.getSectionName())) {
                return scheduled;
            }
        }
        return null;
    }

    /**
     * Starts the break that is due.
     * @return the break started
     * @throws IllegalStateException if no break is due or one is in progress
     */
    public synchronized Break startBreak() {
        if (current != null) {
            throw new IllegalStateException("Already on a break"); //$NON-NLS-1$
        }
        Break due = getDueBreak();
        if (due == null) {
            throw new IllegalStateException("No break is due"); //$NON-NLS-1$
        }
        taken.add(due);
        current = due;
        return due;
    }

    /**
     * Ends the break in progress.
     * @throws IllegalStateException if no break is in progress
     */
    public synchronized void endBreak() {
        if (current == null) {
            throw new IllegalStateException("Not on a break"); //$NON-NLS-1$
        }
        current = null;
    }

    /**
     * @return whether a break is in progress
     */
    public synchronized boolean isOnBreak() {
        return current != null;
    }
}
