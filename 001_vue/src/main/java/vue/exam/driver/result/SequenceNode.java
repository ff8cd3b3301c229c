package vue.exam.driver.result;

import java.util.Collection;
import java.util.LinkedList;

import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.SelectionProvider;
import vue.exam.driver.control.sequencing.ItemJournalEntry;

/** A provider node
 * Узел провайдера
 *
*/
public final class SequenceNode {

    // Members:

    private final int index;

    private final Collection<ItemJournalEntry> entries = new LinkedList<ItemJournalEntry>();

    private final ProviderNode provider;

    private SequenceNode parent;

    private final Collection<SequenceNode> children = new LinkedList<SequenceNode>();

    // Constructors:

    SequenceNode(final ProviderNode provider, final int index) {
        this.provider = provider;
        this.index = index;
    }

    // Methods:

    void addEntry(final ItemJournalEntry entry) {
        entries.add(entry);
    }

    void addChild(final SequenceNode child) {
        children.add(child);
    }

    /**
     * Get the total score
     * Получить общий счет
     *
     * @return integer score or null if cannot be determined
     */
    public Integer getTotal() {
        Integer result = provider.getService(SelectionProvider.class).getTotal();
		for (final SequenceNode child : children) {
			Integer score = child.getTotal();
            if (score != null) {
                result = result == null ? 0 : result;
                result += child.getTotal();
            }
        }
        return result;
    }

    /**
     * Get index of the node
     * 
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Get score
     * Получить счет
     *
     * @return score or null if cannot be determined
     */
    public Integer getScore() {
        if (getTotal() != null) {
            return getTotal();
        }
        return provider.getService(SelectionProvider.class).getScore();
    }

    /**
     * Count the number of correct responses
     *	Подсчитайте количество правильных ответов
	 * 
     * @return the number
     */
    public int countCorrect() {
        int count = 0;
        for (final ItemJournalEntry entryGroup : entries) {
            if (entryGroup.isIncluded() && entryGroup.isScorable() && entryGroup.isAnswered() && entryGroup.isCorrect()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Count the incomplete responses
     *	Подсчитайте количество неполных ответов
     * @return the number
     */
    public int countIncomplete() {
        // Count incomplete:
        int count = 0;
        for (final ItemJournalEntry entryGroup : entries) {
     
			if (             entryGroup.isIncluded()
            // Answered
					&& entryGroup.isAnswered()
					// Not marked
                    && !entryGroup.isMarked()
                    // Not correct
                    && (entryGroup.isScorable() && !entryGroup.isCorrect() || !entryGroup.isScorable())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Count the marked items
	 *	Подсчитайте отмеченные пункты
     * @return the number
     */
    public int countMarked() {
        int count = 0;
        for (final ItemJournalEntry entryGroup : entries) {
            if (entryGroup.isMarked() && entryGroup.isAnswered()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Count the unanswered items
	 *	Подсчитайте количество неотвеченных
     * @return the number
     */
    public int countUnanswered() {
        int count = 0;
        for (final ItemJournalEntry entryGroup : entries) {
            if (!entryGroup.isAnswered()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Get parent node
     *	Получение родительского узла
	 *
     * @return the node or null for root
     */
    public SequenceNode getParent() {
        return parent;
    }

    /**
     * Get node provider
     * 
     * @return the provider
     */
    public ProviderNode getProvider() {
        return provider;
    }

    /**
     * Check whether node is active (scored)
     *	Проверьте, активен узел или нет (с оценкой)
     *
     * @return the check result
     */
    public boolean isActive() {
        return provider.isScored();
    }

    void setParent(final SequenceNode parent) {
        this.parent = parent;
    }
}
