package vue.exam.driver.control.sequencing;

import java.util.ArrayList;
import java.util.List;

import vue.exam.driver.control.items.ExhibitItem;

/**
 * Locks an item that refers to exhibit items until it has responses: one
 * response in the plain mode, one per referred item in the advanced
 * simultaneous mode.
 */
final class ItemLock {

    private final boolean advancedSimultaneous;
    private final List<ExhibitItem> items = new ArrayList<ExhibitItem>();
    private final List<String> responses = new ArrayList<String>();

    ItemLock(final boolean advancedSimultaneous) {
        this.advancedSimultaneous = advancedSimultaneous;
    }

    void addItem(final ExhibitItem item) {
        items.add(item);
    }

    void addResponse(final String response) {
        responses.add(response);
    }

    boolean isUnlocked() {
        if (items.isEmpty()) {
            return true;
        }
        return advancedSimultaneous ? responses.size() >= items.size() : !responses.isEmpty();
    }
}
