package vue.exam.core.script.api.providers;

import java.util.Map;
import java.util.Random;

import vue.exam.core.script.api.ImmutableNode;
import vue.exam.core.script.api.ImmutableSection;
import vue.exam.core.script.api.ImmutableSystem;

/**
 * A script that orders the items of a section.
 */
public interface ScriptedOrderingDelegate {
    /**
     * Hands the script the candidates and its context.
     * @param candidates the candidate nodes by name, in content order
     * @param system the delivery
     * @param section the section ordered
     * @param random the random number generator to use
     */
    void configure(Map<String, ImmutableNode> candidates, ImmutableSystem system, ImmutableSection section,
            Random random);

    /**
     * @param selectionNumber the number of items to select given by the content, <code>null</code> if none
     * @return the number of items to select
     */
    Integer getSelectionNumber(Integer selectionNumber);

    /**
     * @param selectionSet whether the content sets the selection
     * @return whether the selection is set
     */
    boolean isSelectionSet(boolean selectionSet);

    /**
     * @return the next node, <code>null</code> if there is none now
     */
    ImmutableNode next();

    /**
     * Takes the node last returned by {@link #next()}.
     */
    void consume();

    /**
     * @return whether the candidates are exhausted (rather than pending)
     */
    boolean wasExhausted();
}
