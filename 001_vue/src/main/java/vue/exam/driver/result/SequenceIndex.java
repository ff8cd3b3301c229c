package vue.exam.driver.result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vue.exam.driver.control.items.IdentifierKey;
import vue.exam.driver.control.providers.sectioncontrol.SectionControl;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.JournalSource;

/**
 * The question invocation sequence index
*/
public class SequenceIndex {

    // Members:

    /** A list of entries */
    private final List<ItemJournalEntry> entries = new ArrayList<ItemJournalEntry>();

    /** A list of items */
    private final List<IdentifierKey> items = new ArrayList<IdentifierKey>();

    /** A list of provider nodes */
    private final List<ProviderNode> providers = new ArrayList<ProviderNode>();

    /** A map of provider nodes */
    private final Map<ProviderNode, SequenceNode> nodes =
            new HashMap<ProviderNode, SequenceNode>();

    // Methods:

    /**
     * Get a list of entries
     *
     * @return list of entries
     */
    public List<ItemJournalEntry> getEntries() {
        return entries;
    }

    /**
     * Get an index of the entry
     *	Получить индекс записи
	 *
     * @param entry
     *            the journal entry
     * @return index of the entry or -1 if not found
     */
    public int indexOfEntry(final ItemJournalEntry entry) {
        return entries.indexOf(entry);
    }

    /**
     * Get an item index
     *	Получить индекс элемента
	 *
     * @param item
     *            The item identifier
     * @return item index or -1 if not in the index
     */
    public int indexOfItem(final IdentifierKey item) {
        return items.indexOf(item);
    }

    /**
     * Get a list of items
     *	Получить список элементов
     *
     * @return list of item identifiers
     */
    public List<IdentifierKey> getItems() {
        return Collections.unmodifiableList(items);
    }

    

	/**
	 * Get provider node mapped to the provider
	 * 
	 * @param node
	 *            a provider
	 * @return node mapped to the provider or null if not in the index
	 */
	public SequenceNode getNode(final ProviderNode node) {
		return nodes.get(node);
	}

	/**
	 * Get provider index
	 * 
	 * @param node
	 *            a provider
	 * @return index of the provider in the sequence index or -1 if not found
	 */
	public int indexOfProvider(final ProviderNode node) {
		return providers.indexOf(node);
	}

    /**
     * Get a list of providers
     *	Получить список провайдеров
     *
     * @return list of providers for the sequence index
     */
    public List<ProviderNode> getProviders() {
        return Collections.unmodifiableList(providers);
    }

    /**
     * Rebuild the index
     *
     * @param sequence
     *            the journal
     * @param filter
     *            include all entries, not only those enabled by the section control
     */
    public void rebuild(final JournalSource sequence, final boolean filter) {
        // Clear index
        providers.clear();
        entries.clear();
        nodes.clear();
        items.clear();

        // Rebuild index
        for (final ItemJournalEntry entry : sequence.getItemEntries()) {
            // Get node
            final ProviderNode item = entry.getProviderNode();

            if (filter || item.getService(SectionControl.class).isEnabled()) {
                entries.add(entry);

                // Touch item
                for (final IdentifierKey key : entry.getItemKeys()) {
                    if (!items.contains(key)) {
                        items.add(key);
                    }
                }

                // Add parents as needed; a root is only added when it is the item itself
                ProviderNode above = item;
                SequenceNode current = null;
                while (above != null && (above.getParent() != null || above == item)) {
                    // Add once
                    if (!providers.contains(above)) {
                        // Add item
                        providers.add(above);
                        SequenceNode elder =
                                new SequenceNode(above, providers.size() - 1);
                        nodes.put(above, elder);

                        // Connect
                        if (current != null) {
                            current.setParent(elder);
                            elder.addChild(current);
                        }
                        current = elder;
                    } else {
                        // Connect
                        if (current != null) {
                            SequenceNode curr = nodes.get(above);
                            current.setParent(curr);
                            curr.addChild(current);
                        }
                        break;
                    }

                    // Move up
                    above = above.getParent();
                }
                nodes.get(item).addEntry(entry);
            }
        }
    }
    
    public static int guard = 0;
}
