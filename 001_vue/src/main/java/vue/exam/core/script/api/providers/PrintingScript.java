package vue.exam.core.script.api.providers;

import vue.exam.core.script.api.ImmutableSection;
import vue.exam.core.script.api.ImmutableSystem;

/**
 * A script that makes the printout of a section.
 */
public interface PrintingScript {
    /**
     * Hands the script the delivery and the section it prints.
     * @param system the delivery
     * @param section the section
     */
    void configure(ImmutableSystem system, ImmutableSection section);
}
