package com.dorlera.exam.geck.item;

import java.util.Collection;
import java.util.List;

/**
 * Decides whether an item may join the items already selected.
 */
public interface EligibilityFilter {

    /**
     * Records that an item and the given items must not be selected together.
     *
     * @param item the item
     * @param enemies its enemies
     */
    void addEnemies(Item item, List<Item> enemies);

    /**
     * @param candidate an item
     * @param selected the items selected so far
     * @return whether the item may be added to them
     */
    boolean isEligible(Item candidate, Collection<Item> selected);
}
