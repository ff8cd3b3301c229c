/*
 * Exposes the outcome variables of the condition engines declared under a content node, and
 * narrows the shared item journal to the entries whose metadata list this provider's name,
 * counting them by response and scoring state. A caller constructs it with a journal and a bean
 * factory, sets the content node and the context, then calls initialize. Initialization reads the
 * name, the title and the evaluator children, creates one engine per evaluator through the
 * factory, and wraps each engine in a binding that holds its aliases and value adjusters. Variable
 * lookups search these bindings in order, and every counter rebuilds the filtered entry list on
 * each call.
 */
package vue.exam.driver.control.providers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.NodeType;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.providers.evaluation.ConditionEngine;
import vue.exam.driver.control.providers.evaluation.EngineBinding;
import vue.exam.driver.control.providers.evaluation.EvaluationListener;
import vue.exam.driver.control.sequencing.ItemJournalEntry;

/**
 * Provides the outcome {@link vue.exam.driver.control.evaluators.Variable}s of the evaluators declared in a content node
 * and counts the {@link vue.exam.driver.control.sequencing.ItemJournalEntry}s whose metadata refer to this provider by name.
 */
final public class ItemVariables implements EvaluationProvider2, EvaluationListener {

    private static final Category logger = Logger.getLogger(ItemVariables.class);
    /** The key for retrieving the provider names from an entry's metadata. */
    private static final String metadataKey = decode("");
    /** The decoded message strings. */
    private static final String[] stringTable;

    static {
        // The table is decoded once when the class loads, and exceptions pick their message by
        // index, so reordering entries changes which message each check reports.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        stringTable = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            stringTable[i] = decode(encoded[i]);
        }
    }

    // instance data
    private boolean initialized;
    /**
     * Must be set through setContentNode before initialize; getSource reads it again afterwards.
     */
    private ContentNode contentNode;
    /**
     * Holds one binding per evaluator, in the order the evaluators appear; loadContent is the only
     * method that adds to it.
     */
    private final Collection<vue.exam.driver.control.providers.evaluation.EngineBinding> evaluationBindings = new ArrayList<vue.exam.driver.control.providers.evaluation.EngineBinding>();
    /**
     * Becomes true only when the content node has at least one evaluator child; a missing or empty
     * list leaves it false while initialization still succeeds.
     */
    private boolean evaluatorsPresent;
    private final SecondaryBeanFactory beanFactory;
    /**
     * The name comes from the content node and also selects the journal entries whose metadata
     * list it; the title falls back to EMPTY when the node has none.
     */
    private String name, title;
    private ProviderNode context;
    private final vue.exam.driver.control.sequencing.ItemJournal journal;
    
    // constants
    private static final String EMPTY = "";

    /**
     * Decodes an entry of the string table; each character is XORed with a key that rotates over five values.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on the character's position modulo five, so positions 2 and 7
            // of a string use the same key.
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 19;
                    break;
            }
            // XOR is its own inverse, so applying the same key sequence twice restores the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /* ========================================
     *
     * LIFECYCLE
     *
     * ======================================== */

    /**
     * Constructs an <code>ItemVariables</code> instance for the given <code>journal</code> and <code>beanFactory</code>
     *
     * @param journal The journal whose entries are filtered by this provider.
     * @param beanFactory The <code>SecondaryBeanFactory</code> used for instantiating {@link ConditionEngine}s.
     *
     * @throws IllegalArgumentException If <code>journal</code> or <code>beanFactory</code> is <code>null</code>.
     */
    public ItemVariables(vue.exam.driver.control.sequencing.ItemJournal journal, SecondaryBeanFactory beanFactory) {
        // Both arguments are validated before either field is assigned, so a rejected call leaves
        // no partly built object in use.
        if (journal == null) {
            throw new IllegalArgumentException(stringTable[14]);
        }
        if (beanFactory == null) {
            throw new IllegalArgumentException(stringTable[13]);
        }
        this.journal = journal;
        this.beanFactory = beanFactory;
    }

    /**
     * Initializes this instance.
     *
     * @throws IllegalStateException If any of the required attributes is missing or {@link #setContentNode(ContentNode)}
     * or {@link #setContext(ProviderNode)} is not invoked before calling this initialize.
     */
    public void initialize() {
        // A repeated call does nothing; the context and content node are checked before the flag
        // is set, so a call that fails on them can be retried.
        if(!initialized) {
            if(context == null)
                throw new IllegalStateException(stringTable[11]);
            if(contentNode == null)
                throw new IllegalStateException(stringTable[10]);
            // Once the flag is set, both setters refuse further changes.
            initialized = true;
            loadContent();
        } // else it is a no-op
    }

    private void checkInitialized() {
        if(!initialized)
            throw new IllegalStateException(stringTable[7]);
    }

    private void checkNotInitialized() {
        if(initialized)
            throw new IllegalStateException(stringTable[12]);
    }

    /**
     * Nulls are rejected before the initialization check; the setter returns this so it can be
     * chained with setContext before initialize.
     */
    public ItemVariables setContentNode(ContentNode itemNode) {
        if(itemNode == null)
            throw new IllegalArgumentException(stringTable[6]);
        checkNotInitialized();
        this.contentNode = itemNode;
        return this;
    }

    public ItemVariables setContext(ProviderNode context) {
        if(context == null)
            throw new IllegalArgumentException(stringTable[6]);
        checkNotInitialized();
        this.context = context;
        return this;
    }

    /* ========================================
     *
     * EVALUATION 
     * 
     * ======================================== */

    /**
     * PRE: assumes that {@link #checkInitialized()} has been invoked at least once before.
     *
     * @return a {@link EngineBinding} to which <code>varName</code> is bound, <code>null</code> if it is not bound
     * by any {@link ConditionEngine}.
     */
    private EngineBinding findBinding(String varName) {
        // Linear search; a binding matches when getLocalName returns non-null, so when two engines
        // expose the same name the earlier evaluator wins.
        EngineBinding binding = null;
        for(Iterator i=evaluationBindings.iterator(); i.hasNext(); ) {
            EngineBinding currentBinding = (EngineBinding) i.next();
            Object localName = currentBinding.getLocalName(varName);
            if(localName != null) {
                binding = currentBinding;
                break;
            }
        }
        return binding;
    }

    @Override
    public Variable getVariable(String name) {
        // Passes a null evaluation context through to the engine.
        return resolveVariable(name, null);
    }

    @Override
    public Variable resolveVariable(String name, EvaluationContext context) {
        // The first token of the name selects the binding, and each remaining token descends one
        // level into sub-variables; an unknown base or sub-variable throws instead of returning
        // null.
        checkInitialized();
        if (name == null) {
            throw new IllegalArgumentException(stringTable[15]);
        }
        StringTokenizer tokenizer = new StringTokenizer(name, EMPTY);
        String baseVar = tokenizer.nextToken();

        // find the binding that bound the first token
        EngineBinding binding = findBinding(baseVar);
        if (binding == null) {
            throw new IllegalArgumentException(stringTable[16] + name);
        }
        // The engine's value, looked up by its local name, is copied under the provider-facing
        // name, so callers see the alias rather than the engine-local name.
        Variable var = (binding.getEngine().getVariable(binding.getLocalName(baseVar), context)).copy(baseVar);
        VariableAdjuster adjuster = binding.getAdjuster(baseVar);
        if (adjuster != null) {
            // Applies the type and min/max constraints that loadContent attached to this outcome.
            var = adjuster.adjust(var);
        }
        if (logger.isDebugEnabled()) {
            logger.debug(stringTable[9] + this.name + stringTable[8] + var);
        }
        while (tokenizer.hasMoreElements()) {
            String token = tokenizer.nextToken();
            // Each step replaces var, so the value returned is the deepest sub-variable reached.
            if ((var = var.getSubVariable(token)) == null) {
                throw new IllegalArgumentException(stringTable[16] + name);
            }

        }
        return var;
    }

    @Override
    public Set<Variable> getAllVariables() {
        checkInitialized();

        Set<Variable> result = new HashSet<Variable>();
        for(Iterator bindings=evaluationBindings.iterator(); bindings.hasNext(); ) {
            EngineBinding binding = (EngineBinding) bindings.next();
            ConditionEngine currentEvaluator = binding.getEngine();
            for (Iterator iterations = currentEvaluator.getVariables().iterator(); iterations.hasNext(); ) {
                // toOutcomeVariable yields null for engine variables this binding does not expose,
                // and those are skipped.
                Variable variable = binding.toOutcomeVariable((Variable) iterations.next());
                if (variable == null) {
                    continue;
                }
                VariableAdjuster adjuster = binding.getAdjuster(variable.getName());
                if(adjuster != null)
                    variable = adjuster.adjust(variable);
                logger.debug(stringTable[9] + name + stringTable[8] + variable);
                // Collected in a HashSet, so variables that are equal across bindings collapse
                // into one element.
                result.add(variable);
            }
        }
        return result;
    }

    @Override
    public Variable findVariable(String identifier) {
        return getVariable(identifier);
    }

    /* ========================================
     *
     * EVALUATION PROVIDER
     *
     * ======================================== */

    @Override
    public int countCompletedEntries() {
        int count = 0;
        for (ItemJournalEntry entry : getEntries()) {
            // Requires every condition; a scored but incorrect entry is counted by
            // countFailedEntries instead.
            if((entry.getResponses().length != 0) && entry.isScorable() && entry.isScored() && entry.isCorrect() && entry.isCompleted()) {
                count ++;
            }
        }
        return count;
    }

    @Override
    public List<? extends ProviderService> getServices(Class<? extends ProviderService> providerType, ServiceProviderFilter filter) {
        // Always throws, naming this provider in the message.
        throw new UnsupportedOperationException(stringTable[0] + name + stringTable[1]);
    }

    @Override
    public int countEmptyEntries() {
        int count = 0;
        for (ItemJournalEntry entry : getEntries()) {
            // Entries with no responses are also counted by countIncompleteEntries.
            if(entry.getResponses().length == 0) {
                count ++;
            }
        }
        return count;
    }

    @Override
    public List<EvaluationEngineType> getEngineTypes() {
        checkInitialized();
        // Holds one type per binding, in binding order; engines of the same type appear more than
        // once.
        List<EvaluationEngineType> result = new ArrayList<EvaluationEngineType>(evaluationBindings.size());
        for(Iterator bindings=evaluationBindings.iterator(); bindings.hasNext(); ) {
            EngineBinding binding = (EngineBinding) bindings.next();
            result.add(binding.getEngine().getType());
        }
        return result;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int countFailedEntries() {
        int count = 0;
        for (ItemJournalEntry entry : getEntries()) {
            // Entries still awaiting scoring are excluded here and counted by countPendingEntries.
            if((entry.getResponses().length != 0) && entry.isScorable() && entry.isCompleted() && !entry.isScoringPending()) {
                // The two branches together mean "not both scored and correct": a scored incorrect
                // entry counts, and so does an unscored one that is not pending.
                if((entry.isScored() && !entry.isCorrect()) ||
                   entry.isScored() == false){
                    count ++;
                }
            }
        }
        return count;
    }

    @Override
    public vue.exam.driver.control.sequencing.ItemSelection getEntryResult(ItemJournalEntry entry) {
        // Always throws, like getServices.
        throw new UnsupportedOperationException(stringTable[0] + name + stringTable[1]);
    }

    @Override
    public ItemJournalEntry[] getEntries() {
        // The journal is read afresh on every call, so the counters reflect entries added since
        // the last call.
        ItemJournalEntry[] allEntries = journal.getRecord().getEntries();
        List<ItemJournalEntry> result = new ArrayList<ItemJournalEntry>(allEntries.length);
        for (ItemJournalEntry entry : allEntries) {
            // get the metadata map and check whether the required property is present
            MetadataStore targetStore = entry.getItem().getService(MetadataStore.class);
            // Items that offer no metadata store cannot name a provider and are left out.
            if (targetStore == null) {
                continue;
            }
            Set<String> targets = new HashSet<String>(targetStore.getValues(new ContentKey(NodeType.ITEM, entry.getItemRef()), metadataKey));
            // Membership needs an exact match of this provider's name among the metadata values
            // stored under metadataKey.
            if (targets.contains(this.name)) {
                result.add(entry);
            }
        }
        return result.toArray(new ItemJournalEntry[result.size()]);
    }

    @Override
    public ItemJournalEntry[] getAllEntries(boolean init) {
        // The flag is ignored; the result is the same filtered list as getEntries.
        return getEntries();
    }

    @Override
    public Map<String, Object> getMetadata(ItemJournalEntry entry) {
        // Assumes the item provides a MetadataStore; there is no null check here, unlike in
        // getEntries.
        MetadataStore targetStore = entry.getItem().getService(MetadataStore.class);
        return targetStore.getMetadata(entry.getItemRef());
    }

    @Override
    public String getDisplayName() {
        return getName();
    }

    @Override
    public ProviderNode getContext() {
        return context;
    }

    @Override
    public int countAnsweredEntries() {
        int count = 0;
        for (ItemJournalEntry entry : getEntries()) {
            // Answered means responses present and completed, which is exactly the complement of
            // countIncompleteEntries, so the two counts add up to getEntries().length.
            if((entry.getResponses().length != 0) && entry.isCompleted()) {
                count ++;
            }
        }
        return count;

    }

    @Override
    public int countPendingEntries() {
        int count = 0;
        for (ItemJournalEntry entry : getEntries()) {
            // Counts completed entries with responses that are unscored and flagged as scoring
            // pending.
            if((entry.getResponses().length != 0) && !entry.isScored() && entry.isScoringPending() && entry.isCompleted()) {
                count ++;
            }
        }
        return count;
    }

    @Override
    public String getSource() {
        // Reads the content node directly, so it needs setContentNode to have been called.
        return contentNode.getSource();
    }

    @Override
    public String getAdaptiveLabel() {
        // find whether any engine bound in this provider is adaptive
        for(Iterator bindings=evaluationBindings.iterator(); bindings.hasNext(); ) {
            EngineBinding binding = (EngineBinding) bindings.next();
            if(binding.getEngine().getType().isAdaptive()) {
                return EMPTY;
            }
        }
        return EMPTY;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int countIncompleteEntries() {
        int count = 0;
        for (ItemJournalEntry entry : getEntries()) {
            // Counts an entry if either condition holds, so an empty entry that is marked
            // completed still counts here.
            if((entry.getResponses().length == 0) || !entry.isCompleted()) {
                count ++;
            }
        }
        return count;
    }

    @Override
    public Set<String> getOutcomeVariableNames() {
        checkInitialized();
        Set<String> varNames = new HashSet<String>();
        for(Iterator bindings=evaluationBindings.iterator(); bindings.hasNext(); ) {
            vue.exam.driver.control.providers.evaluation.EngineBinding binding =
                    (vue.exam.driver.control.providers.evaluation.EngineBinding) bindings.next();
            // Returns the union of outcome names over all bindings; a name exposed by two engines
            // appears once.
            varNames.addAll(binding.getOutcomeNames());
        }
        return varNames;
    }

    @Override
    public boolean containsEntry(vue.exam.driver.control.sequencing.ItemJournalEntry entry) {
        for (ItemJournalEntry internalEntry : getEntries()) {
            // Compares ids only within this provider's filtered entries, so a journal entry not
            // tagged with this provider gives false.
            if(internalEntry.getId().equals(entry.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasVariable(String name) {
        checkInitialized();
        if (name == null) {
            throw new IllegalArgumentException(stringTable[15]);
        }
        // A name without the separator is looked up directly in the bindings.
        if(name.indexOf(EMPTY) == -1)
            return findBinding(name) != null;
        // Compound names go through full resolution, which throws IllegalArgumentException for an
        // unknown base or sub-variable rather than returning false.
        return getVariable(name) != null;
    }

    @Override
    public boolean hasEvaluators() {
        return evaluatorsPresent;
    }

    private void loadContent() {
        // load the local name of this provider
        this.name = contentNode.getName();
        // A content node without a name is rejected, because the name drives both variable logging
        // and journal filtering.
        if(this.name == null)
            throw new IllegalStateException(stringTable[2]);

        // load the title
        this.title = (String) contentNode.getAttribute(AttributeKey.TITLE);
        if(this.title == null) {
            this.title = EMPTY;
        }

        // get the EVALUATOR subelements. ItemVariables is not required to have any ConditionEngine children.
        ContentNode[] evaluatorNodes = (ContentNode[]) contentNode.getAttribute(AttributeKey.EVALUATOR);
        // Evaluators are optional; returning here leaves the bindings empty, so variable lookups
        // then fail as unbound.
        if(evaluatorNodes == null || evaluatorNodes.length == 0)
            return;
        this.evaluatorsPresent = true;

        // iterate over all evaluator nodes and initialize a condition engine for each one of them
        for(int i=0, count=evaluatorNodes.length; i<count; i++) {
            ContentNode evaluatorNode = evaluatorNodes[i];
            EvaluationEngineType evaluationEngineType =
                    (EvaluationEngineType) evaluatorNode.getAttribute(AttributeKey.EVALUATION_ENGINE);
            // The engine bean is looked up by the string form of the evaluator's engine type.
            ConditionEngine engine = (ConditionEngine)
                    beanFactory.create(evaluationEngineType.toString());
            // The engine receives its evaluator node and this provider.
            engine.init(evaluatorNode, this);
            EngineBinding binding = new EngineBinding(engine);

            // engine-local variables mapped to this provider
            ContentNode[] outcomeNodes = (ContentNode[]) evaluatorNode.getAttribute(AttributeKey.OUTCOME_VARIABLES);
            // Every evaluator must declare an outcome-variables list, even an empty one.
            if(outcomeNodes == null)
                throw new IllegalStateException(stringTable[5]);

            // lookup all VARIABLE elements and find those variables of which the specified local name matches
            // the name of a Variable of the given engine
            Set<String> engineVars = engine.getVariableNames();
            // Starts as the engine's variable names; each name listed as an outcome is removed,
            // and whatever remains is exposed later under its own name.
            Set<String> importedVars = engine.getVariableNames();
            for(int j=0, outcomeCount=outcomeNodes.length; j<outcomeCount; j++) {
                // get the mapping from local to shortcut name
                String name = (String) outcomeNodes[j].getAttribute(AttributeKey.VARIABLE_NAME);
                String shortcutName = (String) outcomeNodes[j].getAttribute(AttributeKey.VARIABLE_ALIAS);
                String minVal = (String) outcomeNodes[j].getAttribute(AttributeKey.VARIABLE_MIN_VALUE);
                String maxVal = (String) outcomeNodes[j].getAttribute(AttributeKey.VARIABLE_MAX_VALUE);
                VariableType varType = (VariableType) outcomeNodes[j].getAttribute(AttributeKey.VARIABLE_TYPE);
                importedVars.remove(name);
                if (shortcutName == null)
                    shortcutName = name;
                // A listed outcome must exist in the engine, otherwise initialization fails with
                // the engine type and alias in the message.
                if(engineVars.contains(name))
                    binding.addAlias(name, shortcutName);
                else {
                    throw new IllegalStateException(stringTable[3] + engine.getType() + stringTable[4] + shortcutName);
                }
                // Every listed outcome gets an adjuster built from its type and min/max strings,
                // which may be absent.
                binding.setAdjuster(name, shortcutName, new VariableAdjuster(varType, minVal, maxVal));
            }
            // Example: engine variables score and raw, with one outcome node naming score under
            // alias S: score is bound as S with an adjuster, and raw stays in importedVars and is
            // bound as raw.
            for(Iterator i2=importedVars.iterator(); i2.hasNext(); ) {
                String remainingVar = (String) i2.next();
                binding.addAlias(remainingVar, remainingVar);
            }
            // The binding is added only after all its aliases succeed, so a failing evaluator adds
            // no binding.
            evaluationBindings.add(binding);
        }
    }
}
