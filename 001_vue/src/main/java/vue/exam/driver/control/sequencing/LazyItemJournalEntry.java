/*
 * Stands in for a displayed exam item in the sequencing journal and builds the real entry only
 * when something first needs it. The constructor stores the store, factories, locator,
 * transformation rules and completeness strategy without reading any content. The first delegated
 * call runs ensureDelegate, which reads the item content through readContent, builds response
 * models with resolveModels and a rule set with buildRuleSet, and wraps them in a
 * SequencedItemEntry seeded with objectives from buildObjectives. That entry is cached in the
 * delegate field, and later calls go straight to it.
 */
package vue.exam.driver.control.sequencing;

import vue.exam.driver.control.providers.timing.TimingMode;
import com.dorlera.util.StringUtil;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.transformation.TransformationRule;
import vue.exam.driver.control.evaluators.ResponseRuleSet;
import vue.exam.driver.control.evaluators.ResponseRuleSetFactory;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.items.ExhibitItem;
import vue.exam.driver.control.items.IdentifierKey;
import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.control.items.ResponseModelFactory;
import vue.exam.driver.control.providers.ProviderNode;

/**
 * Every journal query and update except getAction, getProvider and isMasterControlled goes through
 * ensureDelegate, so calling any other method may read and transform item content from the store.
 */
public final class LazyItemJournalEntry extends AbstractItemJournalEntry implements ItemJournalEntry {

    /**
     * Returned by resolveModels when the content has no ITEMS attribute; an empty array holds no
     * state, so one instance can be shared.
     */
    private static final ResponseModel[] EMPTY_MODELS = new ResponseModel[0];
    private static final Category LOG = Logger.getLogger(LazyItemJournalEntry.class);

    /**
     * Must carry SequencerAction.SHOW_ITEM, which the constructor checks; it answers getAction and
     * getProvider without loading content.
     */
    private final ActionRecord sequencerItem;
    /**
     * Kept here as well as in the superclass because it is passed to the SequencedItemEntry built
     * later.
     */
    private final long id;

    /**
     * Null until the first ensureDelegate call, then fixed for the life of this object; it is
     * written only inside that synchronized method.
     */
    private ItemJournalEntry delegate;

    private final ExamStore store;

    private final ItemCompletenessStrategy completenessStrategy;
    /**
     * Names the content to read and its parent node, and answers isMasterControlled directly.
     */
    private final AttemptTracker itemLocator;
    private final ResponseModelFactory modelFactory;
    private final ResponseRuleSetFactory ruleSetFactory;
    /**
     * Applied in iteration order to the content just read, each rule taking the previous rule's
     * output.
     */
    private final Iterable<TransformationRule> transformRules;

    LazyItemJournalEntry(long id,
                         ExamStore store,
                         ResponseModelFactory modelFactory,
                         ResponseRuleSetFactory ruleSetFactory,
                         ActionRecord sequencerItem,
                         AttemptTracker itemLocator,
                         Iterable<TransformationRule> transformRules,
                         ItemCompletenessStrategy completenessStrategy) {

        super(id);
        // Each dependency is checked before any field is assigned, so a null argument stops
        // construction; the labels come from the STRINGS table.
        Validator.notNull(STRINGS[0], store);
        Validator.notNull(STRINGS[2], modelFactory);
        Validator.notNull(STRINGS[6], ruleSetFactory);
        Validator.notNull(STRINGS[4], sequencerItem);
        // Only records whose action equals SHOW_ITEM are accepted; any other action fails here
        // rather than later when content is loaded.
        Validator.isEqual(STRINGS[1], SequencerAction.SHOW_ITEM, sequencerItem.getAction());
        Validator.notNull(STRINGS[7], itemLocator);
        Validator.notNull(STRINGS[3], transformRules);
        Validator.notNull(STRINGS[5], completenessStrategy);

        this.id = id;

        this.store = store;
        this.modelFactory = modelFactory;
        this.ruleSetFactory = ruleSetFactory;
        this.sequencerItem = sequencerItem;
        this.itemLocator = itemLocator;
        this.transformRules = transformRules;
        this.completenessStrategy = completenessStrategy;
    }

    @Override
    public void setItems(List<IdentifierKey> items) {

        // On the first call the item is loaded, and loading already sets objectives built from the
        // content; the given list is handed on after that.
        ensureDelegate().setItems(items);
    }

    /**
     * Builds one model per node in the ITEMS attribute, keeping the same index, so three response
     * nodes give an array of three models in the same order. If the factory returns null for a
     * node, an IllegalStateException naming that node is thrown.
     */
    ResponseModel[] resolveModels(ContentNode content) {

        // The flag is read once into a local, so every check in this call sees the same value.
        final boolean x = SequencerAction.flowFlag;
        ContentNode[] responses = (ContentNode[]) content.getAttribute(AttributeKey.ITEMS);

        if (responses != null) {

            // Sized to the node count up front; when the flag is false the loop fills every slot
            // before the array is returned.
            ResponseModel[] models = new ResponseModel[responses.length];

            for (int i = 0, n = responses.length; i < n; i++) {

                ResponseModel model = this.modelFactory.createModel(responses[i]);

                if (x) {

                    return models;
                }

                if (model == null) {

                    throw new IllegalStateException(STRINGS[11] + responses[i].getName() + STRINGS[10]);
                }

                models[i] = model;

                if (x) {

                    break;
                }
            }

            if (!x) {

                return models;
            }
        }

        // Reached when the content has no ITEMS attribute, so callers always get a non-null array.
        return EMPTY_MODELS;
    }

    /**
     * Needs the models from resolveModels, because the rule set is built over them; ensureDelegate
     * calls the two in that order.
     */
    ResponseRuleSet buildRuleSet(ContentNode content, ResponseModel[] models) {

        final boolean x = SequencerAction.flowFlag;

        ContentNode rs = (ContentNode) content.getAttribute(AttributeKey.RESPONSE_RULE_SET);

        if (rs != null) {

            String name = content.getContentName();
            UUID guid = (UUID) content.getAttribute(AttributeKey.REVISION_GUID);
            // The control name prefers the revision GUID: with a GUID set its string form is used,
            // and without one StringUtil.isEmpty sends the content name instead.
            String id = (guid == null) ? "" : guid.toString();

            ResponseRuleSet set = ruleSetFactory.makeRuleSet(rs, models,
                    ruleSetFactory.makeControl(StringUtil.isEmpty(id) ? name : id));

            if (!x) {

                return set;
            }
        }

        // Used when the content has no RESPONSE_RULE_SET node, so the entry never receives a null
        // rule set.
        return new EmptyResponseRuleSet(null);
    }

    @Override
    public void reset() {

        ensureDelegate().reset();
    }

    /**
     * Answered from the sequencer record, so it never triggers a content load.
     */
    @Override
    public SequencerAction getAction() {

        return this.sequencerItem.getAction();
    }

    @Override
    public String getLabel() {

        return ensureDelegate().getLabel();
    }

    @Override
    public ItemJournalEntry.CompleteStatus getCompleteStatus() {

        return ensureDelegate().getCompleteStatus();
    }

    /**
     * Reads the content named by the tracker, attaches it under the tracker's parent node, then
     * runs the transformation rules over it. Any failure, including a null content or a rule
     * error, comes out as an IllegalStateException carrying the cause.
     */
    ContentNode readContent(AttemptTracker context) {

        final boolean x = SequencerAction.flowFlag;

        try {

            if (LOG.isDebugEnabled()) {

                // The guard avoids building the message string when debug logging is off.
                LOG.debug(STRINGS[8] + context.getContentId());
            }

            ContentNode content = this.store.readContent(context.getContentId(), true);

            // The parent is set before the rules run, so the rules see the node already placed in
            // its tree.
            content.setParent(context.getParent().getNode());

            for (TransformationRule rule : this.transformRules) {

                // Each rule may return a different node, so content is reassigned and the next
                // rule works on the result.
                content = rule.apply(content);

                if (!x && !x) {

                    continue;
                }

                return content;
            }

            return content;

        } catch (Exception e) {

            // Wrapping keeps this unchecked, so each delegated interface method can call
            // ensureDelegate without declaring exceptions.
            throw new IllegalStateException(STRINGS[9], e);
        }
    }

    /**
     * Synchronized so that concurrent first calls load and build the entry only once; after that
     * the cached delegate is returned without touching the store.
     */
    private synchronized ItemJournalEntry ensureDelegate() {

        if (this.delegate == null) {

            // Order matters: content first, then models from its ITEMS, then the rule set, which
            // needs those models.
            ContentNode content = readContent(this.itemLocator);
            ResponseModel[] models = resolveModels(content);
            ResponseRuleSet rules = buildRuleSet(content, models);

            // These flags are read as boxed Boolean values and passed to the entry unchanged.
            Boolean allowComments = ((Boolean) content.getAttribute(AttributeKey.ALLOW_COMMENTS));
            Boolean reviewable = ((Boolean) content.getAttribute(AttributeKey.REVIEWABLE));
            Boolean reviewCommentable = ((Boolean) content.getAttribute(AttributeKey.COMMENT_REVIEWABLE));
            Boolean scored = ((Boolean) content.getAttribute(AttributeKey.SCORED));
            Boolean displayTitle = ((Boolean) content.getAttribute(AttributeKey.DISPLAY_TITLE));

            // Arguments are positional, so any change here must follow the SequencedItemEntry
            // constructor order exactly; note that scored comes before reviewCommentable.
            final SequencedItemEntry entry = new SequencedItemEntry(content.getName(),
                    ((UUID) content.getAttribute(AttributeKey.MASTER_GUID)),
                    ((UUID) content.getAttribute(AttributeKey.REVISION_GUID)),
                    ((String) content.getAttribute(AttributeKey.TITLE)),
                    content.getSource(),
                    models,
                    rules,
                    this.sequencerItem,
                    this.itemLocator,
                    this.id,
                    allowComments,
                    reviewable,
                    scored,
                    reviewCommentable,
                    displayTitle,
                    this.completenessStrategy);
            // Content is attached before the entry is stored, so the entry is complete once other
            // calls can reach it.
            entry.setContent(content);
            this.delegate = entry;

            // Objectives are set on the new delegate as part of loading, so a caller's later
            // setItems or addRecords acts on an entry that already has them.
            this.delegate.setItems(buildObjectives(content));
        }

        return this.delegate;
    }

    @Override
    public CandidateInfo getRecord() {

        return ensureDelegate().getRecord();
    }

    @Override
    public String getKey() {

        return ensureDelegate().getKey();
    }

    @Override
    public AttemptTracker getContext() {

        return ensureDelegate().getContext();
    }

    @Override
    public ItemSelection getStatus() {

        return ensureDelegate().getStatus();
    }

    @Override
    public UUID getGuid() {

        return ensureDelegate().getGuid();
    }

    @Override
    public String getName2() {

        return ensureDelegate().getName2();
    }

    @Override
    public List<IdentifierKey> getObjectives() {

        return ensureDelegate().getObjectives();
    }

    /**
     * Turns each OBJECTIVE_REFERENCES node into a key whose text joins the TEXT attribute of the
     * TEXT-type components on the referenced page. For example, components text "A", an image,
     * then text "B" give the text "A B".
     */
    static List<IdentifierKey> buildObjectives(ContentNode content) {

        final boolean x = SequencerAction.flowFlag;

        List<IdentifierKey> objectives = new ArrayList<IdentifierKey>();

        ContentNode[] refs = (ContentNode[]) content.getAttribute(AttributeKey.OBJECTIVE_REFERENCES);

        // The result keeps the order of the references, one key each.
        for (int r = 0, rLength = refs.length; r < rLength; r++) {

            ContentNode ref = refs[r];

            ContentNode page = (ContentNode) ref.getAttribute(AttributeKey.PAGE);
            ContentNode[] page_components = (ContentNode[]) page.getAttribute(AttributeKey.PAGE_COMPONENTS);

            // A fresh buffer per reference keeps each objective's text separate.
            StringBuilder buff = new StringBuilder();

            for (int i = 0, iLength = page_components.length; i < iLength; i++) {

                ContentNode comp = page_components[i];

                // Only TEXT components count; components of any other type are skipped without
                // adding a separator.
                boolean isText = NodeType.TEXT.equals(comp.getType());

                if (x) {

                    break;
                }

                if (isText) {

                    // A space is added only between pieces, so there is no leading or trailing
                    // space.
                    if (buff.length() > 0) {

                        buff.append(' ');
                    }

                    // The cast selects append(Object), which appends String.valueOf of the
                    // attribute value.
                    buff.append((Object) comp.getAttribute(AttributeKey.TEXT));
                }
            }

            // Keys are named after the reference node, not the page.
            objectives.add(new IdentifierKey(ref.getName(), buff.toString()));

            if (x) {

                break;
            }
        }

        return objectives;
    }

    @Override
    public ProviderNode getProvider() {

        // Read from the sequencer record without loading content.
        return this.sequencerItem.getProvider();
    }

    @Override
    public ResponseModel getModel(int localId) {

        return ensureDelegate().getModel(localId);
    }

    @Override
    public ResponseModel[] getModels() {

        return ensureDelegate().getModels();
    }

    @Override
    public UUID getRevisionGuid() {

        return ensureDelegate().getRevisionGuid();
    }

    @Override
    public ResponseRuleSet getRuleSet() {

        return ensureDelegate().getRuleSet();
    }

    @Override
    public String getContentName() {

        return ensureDelegate().getContentName();
    }

    @Override
    public String getCategory() {

        return ensureDelegate().getCategory();
    }

    @Override
    public Variable getVariable(String name) {

        return ensureDelegate().getVariable(name);
    }

    @Override
    public Set<Variable> getVariables() {

        return ensureDelegate().getVariables();
    }

    @Override
    public boolean isCommentsAllowed() {

        return ensureDelegate().isCommentsAllowed();
    }

    @Override
    public boolean isReviewable() {

        return ensureDelegate().isReviewable();
    }

    @Override
    public boolean isCommentReviewable() {

        return ensureDelegate().isCommentReviewable();
    }

    @Override
    public boolean isScored() {

        return ensureDelegate().isScored();
    }

    @Override
    public boolean isDisplayTitle() {

        return ensureDelegate().isDisplayTitle();
    }

    @Override
    public boolean isReviewed() {

        return ensureDelegate().isReviewed();
    }

    @Override
    public boolean isMasterControlled() {

        // Asked of the locator directly, so it can be answered before the item content is ever
        // read.
        return itemLocator.isMasterControlled();
    }

    @Override
    public boolean isActive() {

        return ensureDelegate().isActive();
    }

    @Override
    public boolean isLocked() {

        return ensureDelegate().isLocked();
    }

    @Override
    public boolean isSubmitted() {

        return ensureDelegate().isSubmitted();
    }

    @Override
    public boolean isFinal() {

        return ensureDelegate().isFinal();
    }

    @Override
    public boolean isVisible() {

        return ensureDelegate().isVisible();
    }

    @Override
    public boolean isEditable() {

        return ensureDelegate().isEditable();
    }

    @Override
    public boolean isGraded() {

        return ensureDelegate().isGraded();
    }

    @Override
    public boolean isSkipped() {

        return ensureDelegate().isSkipped();
    }

    @Override
    public boolean isHidden() {

        return ensureDelegate().isHidden();
    }

    @Override
    public boolean isRequired() {

        return ensureDelegate().isRequired();
    }

    @Override
    public Boolean getScoreFlag() {

        return ensureDelegate().getScoreFlag();
    }

    @Override
    public void setAnswers(Collection<ExhibitItem> answers) {

        ensureDelegate().setAnswers(answers);
    }

    @Override
    public void setTitle(String title) {

        ensureDelegate().setTitle(title);
    }

    @Override
    public void setDescription(String description) {

        ensureDelegate().setDescription(description);
    }

    @Override
    public void setReviewable(boolean value) {

        ensureDelegate().setReviewable(value);
    }

    @Override
    public void setScored(boolean value) {

        ensureDelegate().setScored(value);
    }

    @Override
    public void setActive(boolean value) {

        ensureDelegate().setActive(value);
    }

    @Override
    public void setLocked(boolean value) {

        ensureDelegate().setLocked(value);
    }

    @Override
    public void setSubmitted(boolean value) {

        ensureDelegate().setSubmitted(value);
    }

    @Override
    public void setFinal(boolean value) {

        ensureDelegate().setFinal(value);
    }

    @Override
    public void setVisible(boolean value) {

        ensureDelegate().setVisible(value);
    }

    @Override
    public void setEditable(boolean value) {

        ensureDelegate().setEditable(value);
    }

    @Override
    public void addRecords(final List<IdentifierKey> keys) {

        ensureDelegate().addRecords(keys);
    }

    @Override
    public void resetVariables() {

        ensureDelegate().resetVariables();
    }

    @Override
    public CandidateInfo getHelper() {

        return ensureDelegate().getHelper();
    }

    @Override
    public String getDisplayId() {

        return ensureDelegate().getDisplayId();
    }

    @Override
    public AttemptTracker getAttemptTracker() {

        return ensureDelegate().getAttemptTracker();
    }

    @Override
    public ItemSelection getSelection() {

        return ensureDelegate().getSelection();
    }

    @Override
    public UUID getSessionId() {

        return ensureDelegate().getSessionId();
    }

    @Override
    public String getIdentifier() {

        return ensureDelegate().getIdentifier();
    }

    @Override
    public List<IdentifierKey> getRecords() {

        return ensureDelegate().getRecords();
    }

    @Override
    public ResponseModel getResponseModel(final int index) {

        return ensureDelegate().getResponseModel(index);
    }

    @Override
    public ResponseModel[] getResponseModels() {

        return ensureDelegate().getResponseModels();
    }

    @Override
    public UUID getTemplateId() {

        return ensureDelegate().getTemplateId();
    }

    @Override
    public String getDescription() {

        return ensureDelegate().getDescription();
    }

    @Override
    public String getSummary() {

        return ensureDelegate().getSummary();
    }

    @Override
    public Variable findVariable(final String name) {

        return ensureDelegate().findVariable(name);
    }

    @Override
    public boolean isAnswered() {

        return ensureDelegate().isAnswered();
    }

    @Override
    public boolean isFinalized() {

        return ensureDelegate().isFinalized();
    }

    @Override
    public boolean isSkippable() {

        return ensureDelegate().isSkippable();
    }

    @Override
    public boolean isComplete() {

        return ensureDelegate().isComplete();
    }

    @Override
    public boolean isCorrectConditionsMet() {

        return ensureDelegate().isCorrectConditionsMet();
    }

    @Override
    public boolean isAttempted() {

        return ensureDelegate().isAttempted();
    }

    @Override
    public boolean isUnlocked() {

        return ensureDelegate().isUnlocked();
    }

    @Override
    public boolean isVisited() {

        return ensureDelegate().isVisited();
    }

    @Override
    public boolean hasResponses() {

        return ensureDelegate().hasResponses();
    }

    @Override
    public boolean hasInitialVariables() {

        return ensureDelegate().hasInitialVariables();
    }

    @Override
    public boolean isDependent() {

        return ensureDelegate().isDependent();
    }

    @Override
    public boolean isDirty() {

        return ensureDelegate().isDirty();
    }

    @Override
    public boolean isFlagged() {

        return ensureDelegate().isFlagged();
    }

    @Override
    public boolean allSkipped() {

        return ensureDelegate().allSkipped();
    }

    @Override
    public Boolean getOverride() {

        return ensureDelegate().getOverride();
    }

    @Override
    public void addItemReferences(final Collection<ExhibitItem> items) {

        ensureDelegate().addItemReferences(items);
    }

    @Override
    public void setLabel(final String label) {

        ensureDelegate().setLabel(label);
    }

    @Override
    public void addResponse(final String response) {

        ensureDelegate().addResponse(response);
    }

    @Override
    public void initLock(final boolean useAdvancedSimultaneous) {

        ensureDelegate().initLock(useAdvancedSimultaneous);
    }

    @Override
    public void clearPending(final boolean descending) {

        ensureDelegate().clearPending(descending);
    }

    @Override
    public void setDirty(final boolean value) {

        ensureDelegate().setDirty(value);
    }

    @Override
    public void setVisited(final boolean value) {

        ensureDelegate().setVisited(value);
    }

    @Override
    public void setAnswered(final boolean value) {

        ensureDelegate().setAnswered(value);
    }

    @Override
    public void setReviewed(final boolean value) {

        ensureDelegate().setReviewed(value);
    }

    @Override
    public void setFlagged(final boolean value) {

        ensureDelegate().setFlagged(value);
    }

    @Override
    public void setFinalized(final boolean value) {

        ensureDelegate().setFinalized(value);
    }

    @Override
    public ContentNode getContent() {

        return ensureDelegate().getContent();
    }

    @Override
    public String getComment() {

        return ensureDelegate().getComment();
    }

    @Override
    public void setComment(final String comment) {

        ensureDelegate().setComment(comment);
    }

    @Override
    public String getOutcome() {

        return ensureDelegate().getOutcome();
    }

    @Override
    public void setOutcome(final String outcome) {

        ensureDelegate().setOutcome(outcome);
    }

    @Override
    public long getDuration() {

        return ensureDelegate().getDuration();
    }

    @Override
    public void setDuration(final long duration) {

        ensureDelegate().setDuration(duration);
    }

    @Override
    public void setDelay(final long delay) {

        ensureDelegate().setDelay(delay);
    }

    /**
     * Returns whatever value the delegate computes after adding the delay.
     */
    @Override
    public long addDelay(final long delay) {

        return ensureDelegate().addDelay(delay);
    }

    @Override
    public void setTimingMode(final TimingMode mode) {

        ensureDelegate().setTimingMode(mode);
    }

    @Override
    public void begin() {

        ensureDelegate().begin();
    }

    @Override
    public void end() {

        ensureDelegate().end();
    }

    /**
     * The varargs modes reach the delegate as a single array; passing none gives an empty array.
     */
    @Override
    public long getTime(final TimingMode... modes) {

        return ensureDelegate().getTime(modes);
    }

    @Override
    public void setSkipped(final boolean value) {

        ensureDelegate().setSkipped(value);
    }

    @Override
    public void setStopped(final boolean value) {

        ensureDelegate().setStopped(value);
    }

    @Override
    public void setEnabled(final boolean value) {

        ensureDelegate().setEnabled(value);
    }

    @Override
    public void setItemComplete(final boolean value) {

        ensureDelegate().setItemComplete(value);
    }

    @Override
    public void setComplete(final boolean value) {

        ensureDelegate().setComplete(value);
    }

    @Override
    public void setIncomplete(final boolean value) {

        ensureDelegate().setIncomplete(value);
    }

    @Override
    public void setCaseInsensitive(final boolean value) {

        ensureDelegate().setCaseInsensitive(value);
    }

    @Override
    public void setIgnorePunctuation(final boolean value) {

        ensureDelegate().setIgnorePunctuation(value);
    }

    @Override
    public void setIncludesToolTip(final boolean value) {

        ensureDelegate().setIncludesToolTip(value);
    }

    /**
     * The delta is handed on unchanged; the delegate keeps the running value that
     * getMaxProcessingTime reports.
     */
    @Override
    public void adjustMaxProcessingTime(final long delta) {

        ensureDelegate().adjustMaxProcessingTime(delta);
    }

    @Override
    public long getMaxProcessingTime() {

        return ensureDelegate().getMaxProcessingTime();
    }

    /**
     * Indices 0 to 7 label the constructor checks, 8 prefixes the debug log line in readContent, 9
     * is the readContent failure message, and 11 and 10 wrap the node name in the missing-model
     * message.
     */
    private static final String[] STRINGS;

    static {

        // Filled once during class initialisation, before any constructor can read it.
        String[] strings = new String[12];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");

        STRINGS = strings;
    }

    // Message strings are stored XOR-masked with a repeating five-character key.
    private static String decode(String masked) {

        // Works on a char array, so each character can be replaced in place before the result
        // string is built.
        char[] chars = masked.toCharArray();

        for (int i = 0, size = chars.length; i < size; i++) {

            int key;

            // The key depends only on the position modulo five, so the pattern repeats every five
            // characters; index 7, for example, uses the same key as index 2.
            switch (i % 5) {

                case 0:
                    key = 0x46;
                    break;

                case 1:
                    key = 0x5B;
                    break;

                case 2:
                    key = 0x5D;
                    break;

                case 3:
                    key = 0x54;
                    break;

                default:
                    key = 0x4E;
            }

            // XOR with the same key is its own inverse, so applying this loop twice returns the
            // input.
            chars[i] = (char) (chars[i] ^ key);
        }

        // Interning means equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
