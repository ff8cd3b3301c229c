package vue.exam.driver.control.sequencing;

import java.util.ArrayList;
import java.util.List;

import vue.exam.core.content.ContentKey;
import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.control.providers.MetadataStore;

/**
 * What is known of an item as a candidate for selection and scoring: its
 * identifier, its IRT statistics and weight, and, once it was shown, the
 * responses given to it.
 * <p>Statistics that the item does not carry are null.</p>
 */
public final class CandidateInfo {

    private final String itemId;
    private final ItemJournalEntry entry;
    private Double difficulty;
    private Double discrimination;
    private Double guessing;
    private Double weight;
    private Double score;
    private Double minScore;
    private Double maxScore;
    private int count;

    /**
     * Information on an item not yet shown, identified by its content key.
     */
    public CandidateInfo(final ContentKey key, final MetadataStore metadata) {
        this.itemId = key.getName();
        this.entry = null;
    }

    /**
     * Information on an item shown in the journal.
     */
    public CandidateInfo(final ItemJournalEntry entry) {
        this.itemId = entry.getIdentifier();
        this.entry = entry;
    }

    public String getItemId() {
        return itemId;
    }

    public Double getDifficulty() {
        return difficulty;
    }

    public Double getDiscrimination() {
        return discrimination;
    }

    public Double getGuessing() {
        return guessing;
    }

    public Double getWeight() {
        return weight;
    }

    /**
     * @return the score; for an item of the journal that was answered, the
     * maximum score when its correct conditions are met and the minimum otherwise.
     */
    public Double getScore() {
        if (score == null && entry != null && entry.isAnswered()) {
            return entry.isCorrectConditionsMet() ? maxScore : minScore;
        }
        return score;
    }

    public Double getMinScore() {
        return minScore;
    }

    public Double getMaxScore() {
        return maxScore;
    }

    /**
     * @return how many times the item was counted.
     */
    public int getCount() {
        return count;
    }

    /**
     * @return the input states of the item's responses, one per response model; empty
     * for an item not shown.
     */
    public List<String> getResponseValues() {
        final List<String> values = new ArrayList<String>();
        if (entry != null) {
            for (final ResponseModel model : entry.getResponseModels()) {
                values.add(String.valueOf(model.getInputState()));
            }
        }
        return values;
    }
}
