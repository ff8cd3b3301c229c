/*
 * Keeps a two-way map of enemies and treats a candidate as eligible only when none of its recorded
 * enemies is among the selected items.
 */
package com.dorlera.exam.geck.item;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An item is eligible unless one of its enemies is selected; enmity goes both ways.
 */
public final class DefaultFilter implements EligibilityFilter {

    private final Map<Item, Set<Item>> enemies = new HashMap<Item, Set<Item>>();

    @Override
    public void addEnemies(final Item item, final List<Item> itemEnemies) {
        for (final Item enemy : itemEnemies) {
            // Both directions are recorded, so addEnemies(a, [b]) also makes b ineligible once a
            // is selected; the sets ignore repeated pairs.
            enemiesOf(item).add(enemy);
            enemiesOf(enemy).add(item);
        }
    }

    @Override
    public boolean isEligible(final Item candidate, final Collection<Item> selected) {
        final Set<Item> candidateEnemies = enemies.get(candidate);
        // An item never passed to addEnemies has no entry and is always eligible.
        if (candidateEnemies == null) {
            return true;
        }
        for (final Item item : selected) {
            if (candidateEnemies.contains(item)) {
                return false;
            }
        }
        return true;
    }

    private Set<Item> enemiesOf(final Item item) {
        Set<Item> set = enemies.get(item);
        if (set == null) {
            set = new HashSet<Item>();
            enemies.put(item, set);
        }
        return set;
    }
}
