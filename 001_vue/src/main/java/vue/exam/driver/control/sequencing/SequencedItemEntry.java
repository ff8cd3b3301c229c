/*
 * Keeps the mutable journal state of one sequenced item: its identity, response models, rule-set
 * variables, response lock, progress flags and timing totals. The constructor validates its
 * collaborators, copies the model array, indexes the rule set's initial variables, stores a joined
 * correct response on each model and takes an item selection from the context's selection
 * provider. Progress flags such as visited, answered and finalized can be set but never cleared
 * once true. Timing works in pairs: begin() starts an interval and end() adds it both to the total
 * duration and to the bucket of the current timing mode.
 */
package vue.exam.driver.control.sequencing;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import vue.exam.driver.control.providers.timing.TimingMode;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.evaluators.ResponseRuleSet;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.items.ExhibitItem;
import vue.exam.driver.control.items.IdentifierKey;
import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.control.providers.SelectionProvider;
import vue.exam.driver.control.providers.ProviderNode;

/**
 * A mutable entry of the sequencer's item journal.
 */
public final class SequencedItemEntry extends Evaluator implements ItemJournalEntry
{
    /**
     * Shared empty array used when no models are given, so responseModels is never null; with it
     * hasResponses() is false and allSkipped() is true, since zero skipped equals zero models.
     */
    private static final ResponseModel[] EMPTY_MODELS = {};
    /**
     * Fallback rule set used whenever the constructor receives null rules.
     */
    private static final ResponseRuleSet DEFAULT_RULE_SET = new DefaultRuleSet();

    private final ActionRecord context;
    private final Boolean override;
    private final boolean skippable;
    private boolean reviewable;
    private final ItemSelection selection;
    private final String identifier;
    private final UUID sessionId;
    private String description;
    private String summary;
    /**
     * Keys are upper-cased by indexVariable, so names differing only in case share one slot.
     */
    private final Map<String, Variable> variablesByName = new HashMap<String, Variable>();
    /**
     * Append-only through addRecords; callers only ever see a read-only view.
     */
    private final List<IdentifierKey> records = new ArrayList<IdentifierKey>();
    private final ResponseRuleSet ruleSet;
    private final ResponseModel[] responseModels;
    private final ItemCompletenessStrategy completenessStrategy;
    /**
     * Fixed at construction from the rule set's initial variables; resetVariables does not change
     * it.
     */
    private final boolean hasInitialVariables;

    private final AttemptTracker attemptTracker;
    /**
     * Stays null until initLock; addResponse and non-empty addItemReferences throw until then.
     */
    private ItemLock lock;
    private boolean visited;
    private boolean dirty;
    private boolean answered;
    private boolean finalized;
    private boolean reviewed;
    private boolean flagged;
    private CandidateInfo entryHelper;

    private final UUID templateId;
    private final boolean dependent;
    /**
     * Written by the constructor, setLocked and setScored alike.
     */
    private boolean locked;
    private String label;

    public SequencedItemEntry(String identifier,
                              UUID sessionId,
                              UUID templateId,
                              String summary,
                              String description,
                              ResponseModel[] props,
                              ResponseRuleSet rules,
                              ActionRecord context,
                              AttemptTracker attemptTracker,
                              long timeStamp,
                              boolean reviewable,
                              boolean dependent,
                              Boolean locked,
                              boolean skippable,
                              Boolean forceOverride,
                              ItemCompletenessStrategy completenessStrategy)
    {
        // The timestamp is held by the superclass and read back through getTimeStamp in toString.
        super(timeStamp);
        // The context is dereferenced at the end of the constructor to obtain the selection, so
        // these checks run before any field is set.
        Validator.notNull(messages[2], context);
        Validator.notNull(messages[3], attemptTracker);
        Validator.notNull(messages[4], locked);

        this.context = context;
        this.attemptTracker = attemptTracker;
        this.identifier = identifier;
        this.sessionId = sessionId;
        this.templateId = templateId;
        this.description = description;
        this.summary = summary;
        this.reviewable = reviewable;
        this.dependent = dependent;
        this.locked = locked;
        this.skippable = skippable;
        this.override = forceOverride;
        this.completenessStrategy = completenessStrategy;

        // Every later rule-set call relies on ruleSet being non-null, hence the default.
        this.ruleSet = rules == null ? DEFAULT_RULE_SET : rules;

        // Copying the array means later changes to the caller's array do not alter which models
        // this entry holds; the model objects themselves are shared.
        if (props != null)
        {
            responseModels = new ResponseModel[props.length];

            // copy for storage
            System.arraycopy(props, 0, responseModels, 0, props.length);
        }
        else
        {
            responseModels = EMPTY_MODELS;
        }

        // Evaluated once here.
        this.hasInitialVariables = !ruleSet.getInitialVariables().isEmpty();

        // index any initial variables
        if (hasInitialVariables)
        {
            for (Variable var : ruleSet.getInitialVariables())
            {
                indexVariable(var);
            }
        }

        // joinRules throws IllegalArgumentException if the rule set returns null for a model,
        // which aborts construction.
        for (ResponseModel model : responseModels)
        {
            // pre-compute the joined correct response of each model
            model.setCorrectResponse(joinRules(ruleSet.getCorrectResponse(model)));
        }

        // pre-select the item selection from the selection provider
        this.selection = context.getProvider().findProvider(SelectionProvider.class).createItem(attemptTracker);
    }

    /**
     * Keys are appended in the given order and duplicates are kept.
     */
    @Override
    public void addRecords(List<IdentifierKey> keys)
    {
        Validator.notNull(messages[12], keys);
        records.addAll(keys);
    }

    /**
     * A later variable whose name upper-cases the same replaces the earlier one, e.g. "score" then
     * "Score" both land under "SCORE".
     */
    private void indexVariable(Variable var)
    {
        String varName = var.getName().toUpperCase();
        this.variablesByName.put(varName, var);
    }

    /**
     * Joins the correct rule properties together with ";" as the separator.
     *
     * @param rules a list of rules to be joined
     * @return resulting join
     */
    private static String joinRules(List<String> rules)
    {
        // A null list is rejected rather than treated as empty.
        if (rules == null)
        {
            throw new IllegalArgumentException(messages[10]);
        }

        // Without this branch the trim below would call substring(0, -1) and throw.
        if (rules.isEmpty())
        {
            return "";
        }
        else
        {
            StringBuilder sb = new StringBuilder();
            for (String rule : rules)
            {
                // Each rule goes through replaceAll with messages[11] as the replacement before it
                // is appended.
                sb.append(rule.replaceAll("", messages[11]));
                sb.append(';');
            }

            // The builder ends with one ';' per rule; cutting the last leaves n rules joined by
            // n-1 separators.
            return sb.substring(0, sb.length() - 1);
        }
    }

    /**
     * Two entries are equal when their classes match exactly, their actions are the same reference
     * and their identifiers are equal; hashCode uses the same two values.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        if (obj == null || obj.getClass() != this.getClass())
        {
            return false;
        }
        else
        {
            ItemJournalEntry other = (ItemJournalEntry) obj;
            return other.getAction() == context.getAction() && other.getIdentifier().equals(identifier);
        }
    }

    /**
     * Clears every indexed variable, initial ones included, and re-indexes only what evaluate()
     * returns; hasInitialVariables keeps its construction-time value.
     */
    @Override
    public void resetVariables()
    {
        variablesByName.clear();
        for (Variable var : ruleSet.evaluate())
        {
            indexVariable(var);
        }
    }

    @Override
    public SequencerAction getAction()
    {
        return context.getAction();
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    /**
     * Decision order: not visited gives UNSEEN; visited without models gives SEEN; visited with
     * models gives COMPLETE or INCOMPLETE according to the completeness strategy. For example, a
     * visited entry whose strategy reports false returns INCOMPLETE.
     */
    @Override
    public CompleteStatus getCompleteStatus()
    {
        if (isVisited())
        {
            if (hasResponses())
            {
                if (isComplete())
                {
                    return CompleteStatus.COMPLETE;
                }

                return CompleteStatus.INCOMPLETE;
            }
            else
            {
                return CompleteStatus.SEEN;
            }
        }
        return CompleteStatus.UNSEEN;
    }

    /**
     * Built on first request and then reused for the life of the entry.
     */
    @Override
    public CandidateInfo getHelper()
    {
        if (entryHelper == null)
        {
            entryHelper = new CandidateInfo(this);
        }

        return entryHelper;
    }

    /**
     * The template id, upper-cased, wins when present; otherwise the plain identifier is shown.
     */
    @Override
    public String getDisplayId()
    {
        return templateId == null ? identifier : templateId.toString().toUpperCase();
    }

    @Override
    public AttemptTracker getAttemptTracker()
    {
        return attemptTracker;
    }

    @Override
    public ItemSelection getSelection()
    {
        return selection;
    }

    @Override
    public UUID getSessionId()
    {
        return sessionId;
    }

    @Override
    public String getIdentifier()
    {
        return identifier;
    }

    /**
     * The view reflects records added later but rejects modification.
     */
    @Override
    public List<IdentifierKey> getRecords()
    {
        return Collections.unmodifiableList(records);
    }

    @Override
    public ProviderNode getProvider()
    {
        return context.getProvider();
    }

    /**
     * Returns the stored model itself; an index outside 0 to length-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public ResponseModel getResponseModel(int idx)
    {
        return responseModels[idx];
    }

    /**
     * @return a copy of the response model array.
     */
    @Override
    public ResponseModel[] getResponseModels()
    {
        // make a clone here
        ResponseModel[] props = new ResponseModel[responseModels.length];
        // Only the array is copied, so the caller may reorder it freely while the model objects
        // stay shared with this entry.
        System.arraycopy(responseModels, 0, props, 0, responseModels.length);
        return props;
    }

    @Override
    public UUID getTemplateId()
    {
        return templateId;
    }

    @Override
    public ResponseRuleSet getRuleSet()
    {
        return ruleSet;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    @Override
    public String getSummary()
    {
        return summary;
    }

    /**
     * Scans every key with equalsIgnoreCase, so "score" finds a variable stored as "SCORE"; a null
     * or unknown name yields null.
     */
    @Override
    public Variable findVariable(String name)
    {
        for (String varName : variablesByName.keySet())
        {
            if (varName.equalsIgnoreCase(name))
            {
                return variablesByName.get(varName);
            }
        }

        return null;
    }

    /**
     * Returns a fresh snapshot; changes to it do not touch the index.
     */
    @Override
    public Set<Variable> getVariables()
    {
        return new HashSet<Variable>(variablesByName.values());
    }

    @Override
    public boolean isAnswered()
    {
        return answered;
    }

    @Override
    public boolean isFinalized()
    {
        return finalized;
    }

    /**
     * Hashes the same action and identifier that equals compares, using the 17/37 combination.
     */
    @Override
    public int hashCode()
    {
        int hash = 17;
        hash = 37 * hash + context.getAction().hashCode();
        return 37 * hash + identifier.hashCode();
    }

    @Override
    public boolean isSkippable()
    {
        return skippable;
    }

    @Override
    public boolean isReviewable()
    {
        return reviewable;
    }

    /**
     * The strategy receives the internal array, not a copy.
     */
    @Override
    public boolean isComplete()
    {
        return completenessStrategy.isComplete(responseModels);
    }

    @Override
    public boolean isCorrectConditionsMet()
    {
        return ruleSet.correctConditionsMet();
    }

    @Override
    public boolean isAttempted()
    {
        return attemptTracker.isAttempted();
    }

    /**
     * An entry without a lock counts as unlocked.
     */
    @Override
    public boolean isUnlocked()
    {
        return lock == null || lock.isUnlocked();
    }

    @Override
    public boolean isVisited()
    {
        return visited;
    }

    /**
     * Depends only on how many models exist, not on any input state.
     */
    @Override
    public boolean hasResponses()
    {
        return responseModels.length > 0;
    }

    @Override
    public boolean hasInitialVariables()
    {
        return hasInitialVariables;
    }

    @Override
    public boolean isDependent()
    {
        return dependent;
    }

    @Override
    public boolean isDirty()
    {
        return dirty;
    }

    @Override
    public boolean isLocked()
    {
        return locked;
    }

    @Override
    public boolean isReviewed()
    {
        return reviewed;
    }

    @Override
    public boolean isFlagged()
    {
        return flagged;
    }

    /**
     * Counts models in the SKIPPED input state; calling equals on the constant tolerates a null
     * state. Example: three models with two skipped gives false, while zero models gives true.
     */
    @Override
    public boolean allSkipped()
    {
        int skipCount = 0;
        for (ResponseModel model : responseModels)
        {
            boolean skipped = InputState.SKIPPED.equals(model.getInputState());

            if (skipped)
            {
                skipCount++;
            }
        }

        return (skipCount == responseModels.length);
    }

    @Override
    public Boolean getOverride()
    {
        return override;
    }

    /**
     * An empty collection is accepted even without a lock; a non-empty one requires initLock to
     * have run.
     */
    @Override
    public void addItemReferences(Collection<ExhibitItem> items)
    {
        Validator.notNull(messages[8], items);

        if (!items.isEmpty())
        {
            if (lock == null)
            {
                throw new IllegalStateException(messages[7]);
            }
            else
            {
                for (ExhibitItem item : items)
                {
                    lock.addItem(item);
                }
            }
        }
    }

    @Override
    public void setLabel(String label)
    {
        this.label = label;
    }

    /**
     * Responses go straight to the lock, so initLock must be called first.
     */
    @Override
    public void addResponse(String response)
    {
        Validator.notNull(messages[6], response);
        if (lock == null)
        {
            throw new IllegalStateException(messages[7]);
        }
        else
        {
            lock.addResponse(response);
        }
    }

    /**
     * Only the first call creates the lock; later calls ignore their flag.
     */
    @Override
    public void initLock(boolean useAdvancedSimultaneous)
    {
        if (lock == null)
        {
            lock = new ItemLock(useAdvancedSimultaneous);
        }
    }

    @Override
    public void clearPending(boolean descending)
    {
    }

    @Override
    public void setDirty(boolean value)
    {
        dirty = value;
    }

    /**
     * Visited is one-way: true to false throws IllegalStateException, while setting the same value
     * again is allowed.
     */
    @Override
    public void setVisited(boolean value)
    {
        if (visited == true && value == false)
        {
            throw new IllegalStateException(messages[1]);
        }
        visited = value;
    }

    /**
     * Answered is one-way too, but a reset attempt throws IllegalArgumentException.
     */
    @Override
    public void setAnswered(boolean value)
    {
        if (answered == true && value == false)
        {
            throw new IllegalArgumentException(messages[9]);
        }
        answered = value;
    }

    @Override
    public void setReviewed(boolean value)
    {
        reviewed = value;
    }

    @Override
    public void setFlagged(boolean value)
    {
        flagged = value;
    }

    /**
     * Finalized follows the same one-way rule, throwing IllegalArgumentException on a reset
     * attempt.
     */
    @Override
    public void setFinalized(boolean finalized)
    {
        if (this.finalized == true && finalized == false)
        {
            throw new IllegalArgumentException(messages[0]);
        }
        this.finalized = finalized;
    }

    /**
     * Renders the identifier, then the action, messages[5] and the timestamp in brackets.
     */
    @Override
    public String toString()
    {
        return identifier + '[' + context.getAction() + messages[5] + getTimeStamp() + ']';
    }

    private ContentNode content;
    private String comment;
    private String outcome;
    private long duration;
    private long delay;
    /**
     * A value of -1 means no interval is running; end() checks it to decide whether to record
     * time.
     */
    private long beginTime = -1;
    private TimingMode timingMode;
    /**
     * Accumulated milliseconds per timing mode; if setTimingMode was never called, time is
     * recorded under a null key, which HashMap allows.
     */
    private final Map<TimingMode, Long> timeByMode = new HashMap<TimingMode, Long>();
    private boolean skipped;
    private boolean stopped;
    private boolean enabled = true;
    private boolean itemComplete;
    private boolean markedComplete;
    private boolean markedIncomplete;
    private boolean caseInsensitive;
    private boolean ignorePunctuation;
    private boolean includesToolTip;
    private boolean active = true;
    private long maxProcessingTime;

    @Override
    public ContentNode getContent()
    {
        return content;
    }

    /**
     * @param content the content node the entry was read from
     */
    public void setContent(final ContentNode content)
    {
        this.content = content;
    }

    @Override
    public String getComment()
    {
        return comment;
    }

    @Override
    public void setComment(final String comment)
    {
        this.comment = comment;
    }

    @Override
    public String getOutcome()
    {
        return outcome;
    }

    @Override
    public void setOutcome(final String outcome)
    {
        this.outcome = outcome;
    }

    @Override
    public long getDuration()
    {
        return duration;
    }

    @Override
    public void setDuration(final long duration)
    {
        this.duration = duration;
    }

    @Override
    public void setDelay(final long delay)
    {
        this.delay = delay;
    }

    /**
     * Adds to the running delay and returns the new total, e.g. 200 then 300 returns 500.
     */
    @Override
    public long addDelay(final long delay)
    {
        this.delay += delay;
        return this.delay;
    }

    @Override
    public void setTimingMode(final TimingMode mode)
    {
        this.timingMode = mode;
    }

    /**
     * Calling begin twice without end discards the first start time.
     */
    @Override
    public void begin()
    {
        this.beginTime = System.currentTimeMillis();
    }

    /**
     * Begin at 1000 ms and end at 1750 ms adds 750 to duration and to the current mode's bucket,
     * then resets beginTime so a second end adds nothing. The whole interval goes to the mode set
     * at end time.
     */
    @Override
    public void end()
    {
        if (beginTime >= 0)
        {
            final long elapsed = System.currentTimeMillis() - beginTime;
            duration += elapsed;
            final Long sofar = timeByMode.get(timingMode);
            timeByMode.put(timingMode, Long.valueOf(sofar == null ? elapsed : sofar.longValue() + elapsed));
            beginTime = -1;
        }
    }

    /**
     * Absent modes add zero, a mode listed twice is counted twice, and no arguments return 0.
     */
    @Override
    public long getTime(final TimingMode... modes)
    {
        long total = 0;
        for (TimingMode mode : modes)
        {
            final Long time = timeByMode.get(mode);
            if (time != null)
            {
                total += time.longValue();
            }
        }
        return total;
    }

    @Override
    public void setSkipped(final boolean value)
    {
        this.skipped = value;
    }

    /**
     * True if explicitly flagged or if every model is skipped, so an entry with no models reports
     * skipped.
     */
    @Override
    public boolean isSkipped()
    {
        return skipped || allSkipped();
    }

    @Override
    public void setStopped(final boolean value)
    {
        this.stopped = value;
    }

    @Override
    public void setEnabled(final boolean value)
    {
        this.enabled = value;
    }

    @Override
    public void setItemComplete(final boolean value)
    {
        this.itemComplete = value;
    }

    @Override
    public void setComplete(final boolean value)
    {
        this.markedComplete = value;
    }

    @Override
    public void setIncomplete(final boolean value)
    {
        this.markedIncomplete = value;
    }

    @Override
    public void setCaseInsensitive(final boolean value)
    {
        this.caseInsensitive = value;
    }

    @Override
    public void setIgnorePunctuation(final boolean value)
    {
        this.ignorePunctuation = value;
    }

    @Override
    public void setIncludesToolTip(final boolean value)
    {
        this.includesToolTip = value;
    }

    /**
     * The title is stored as the summary that getSummary returns.
     */
    @Override
    public void setTitle(final String title)
    {
        this.summary = title;
    }

    @Override
    public void setDescription(final String description)
    {
        this.description = description;
    }

    @Override
    public void setReviewable(final boolean value)
    {
        this.reviewable = value;
    }

    @Override
    public void setScored(final boolean value)
    {
        this.locked = value;
    }

    @Override
    public void setLocked(final boolean value)
    {
        this.locked = value;
    }

    @Override
    public void setActive(final boolean value)
    {
        this.active = value;
    }

    /**
     * Both this entry's flag and the attempt tracker must report active.
     */
    @Override
    public boolean isActive()
    {
        return active && attemptTracker.isActive();
    }

    /**
     * Deltas accumulate from zero, and a negative delta lowers the total.
     */
    @Override
    public void adjustMaxProcessingTime(final long delta)
    {
        this.maxProcessingTime += delta;
    }

    @Override
    public long getMaxProcessingTime()
    {
        return maxProcessingTime;
    }

    // strings are stored XOR-encoded and decoded once at class load
    private static final String[] messages = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Each character is XORed with the key for its position and the result is interned; applying
     * it twice returns the input.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int idx = 0; idx < chars.length; idx++)
        {
            chars[idx] = (char) (chars[idx] ^ keyAt(idx));
        }
        return new String(chars).intern();
    }

    /**
     * The key repeats every five positions, so index 5 uses the same value as index 0.
     */
    private static int keyAt(int idx)
    {
        switch (idx % 5)
        {
            case 0:
                return 33;
            case 1:
                return 40;
            case 2:
                return 49;
            case 3:
                return 119;
            default:
                return 7;
        }
    }
}
