/*
 * Serves a provider node's outcome variables by combining several condition engines. initEngines
 * fills the engines list with one EngineBinding per evaluator node, and each query method calls
 * ensureInitialized before reading that list. Each binding maps the engine's variable names to
 * aliases and holds a VariableAdjuster for type and limits. Lookups search the bindings in list
 * order, fetch the engine's variable, rename it to the requested name, adjust it, and then descend
 * into sub-variables. Journal, selection and metadata queries are delegated to the item journal
 * and to services of the provider nodes.
 */
package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.providers.BaseServiceProvider;
import vue.exam.driver.control.providers.EvaluationContext;
import vue.exam.driver.control.providers.MetadataStore;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.ProviderService;
import vue.exam.driver.control.providers.SelectionProvider;
import vue.exam.driver.control.providers.ServiceProviderFilter;
import vue.exam.driver.control.providers.VariableAdjuster;
import vue.exam.driver.control.sequencing.ItemJournal;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.ItemSelection;

public final class EvaluationProviderImpl extends BaseServiceProvider
implements EvaluationListener, EvaluationProvider {

    public EvaluationProviderImpl(SecondaryBeanFactory extBeanFactory, ItemJournal extJournal) {
        super(EvaluationProvider.class);

        // Both collaborators are required. The factory creates the engines, and the journal
        // supplies the entries that getJournalEntries reads.
        Validator.notNull(messages[9], extBeanFactory);
        Validator.notNull(messages[8], extJournal);

        this.beanFactory = extBeanFactory;
        this.journal = extJournal;
    }

    @Override
    public Variable getVariable(String varName) {
        // Passes a null evaluation context to the engines.
        return resolveVariable(varName, null);
    }

    @Override
    public Variable findVariable(String varName) {
    	// Behaves exactly like getVariable, so an unknown name throws instead of returning null.
    	return getVariable(varName);
    }

    @Override
    public Variable resolveVariable(String varName, EvaluationContext ec) {
        ensureInitialized();

        if (varName == null) {
            throw new IllegalArgumentException(messages[6]);
        }
        // The first token is the base name bound to an engine, and any later tokens name
        // sub-variables to descend into. An empty name has no tokens, so nextToken throws
        // NoSuchElementException.
        final StringTokenizer st = new StringTokenizer(varName, "");
        String baseName = st.nextToken();

        // The first binding that knows the base name wins. If none does, the lookup fails with the
        // full requested name in the message.
        EngineBinding binding = findEngine(baseName);
        if (binding == null) {
            throw new IllegalArgumentException(messages[11] + varName);
        }
        // The engine is asked for its internal name for the alias, and copy gives the result the
        // alias the caller used.
        Variable var = binding.getEngine().getVariable(binding.getVariableName(baseName), ec).copy(baseName);
        // The adjuster applies type and limits to the base variable only, before any sub-variable
        // is taken.
        VariableAdjuster adj = binding.getAdjuster(baseName);
        if (adj != null) {
            var = adj.adjust(var);
        }
        // The guard avoids building the message string when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug(messages[5] + getProviderNode().getContentName() +
                    messages[10] + var);
        }
        // Each remaining token descends one level. A missing level throws with the whole original
        // name, not the missing part.
        while (st.hasMoreElements()) {
            String subName = st.nextToken();
            var = var.getSubVariable(subName);
            if (var == null) {
                throw new IllegalArgumentException(messages[11] + varName);
            }
        }
        return var;
    }

    /**
     * Linear search in binding order, which follows the order of the evaluator nodes. Returns null
     * when no binding maps the name.
     */
    private EngineBinding findEngine(String baseName) {
        EngineBinding binding = null;
        for (EngineBinding eb : engines) {
            if (eb.getVariableName(baseName) != null) {
                binding = eb;
                break;
            }
        }
        return binding;
    }

    @Override
    public Set<Variable> getVariables() {
        ensureInitialized();

        Set<Variable> variableSet = new HashSet<Variable>();
        for (EngineBinding eb : engines) {
            for (Variable var : eb.getEngine().getVariables()) {
                // A null result means the binding does not expose this engine variable, so it is
                // left out of the set.
                Variable v = eb.aliasVariable(var);
                if (v == null) {
                    continue;
                }
                // The adjuster is looked up by the aliased name, matching how resolveVariable
                // looks it up by the caller's name.
                VariableAdjuster adj = eb.getAdjuster(v.getName());
                if (adj != null) {
                    v = adj.adjust(v);
                }
                logger.debug(messages[5] + getProviderNode().getContentName() +
                        messages[4] + v);
                variableSet.add(v);
            }
        }
        return variableSet;
    }

    @Override
    public boolean hasVariable(String varName) {
        ensureInitialized();
        if (varName == null) {
            throw new IllegalArgumentException(messages[6]);
        }
        // In the first branch the name is fully resolved, and any IllegalArgumentException from
        // that becomes false. In the other branch only the existence of a binding is checked.
        if (varName.contains("")) {
            try {
                return getVariable(varName) != null;
            } catch (IllegalArgumentException e) {
                return false;
            }
        } else {
            return findEngine(varName) != null;
        }
    }

    @Override
    public List<? extends ProviderService> getServices(Class<? extends ProviderService> serviceClass,
            ServiceProviderFilter filter) {
        return getProviderNode().getServices(serviceClass, filter);
    }

    @Override
    public List<EvaluationEngineType> getEngineTypes() {
        ensureInitialized();

        // Holds one entry per binding in binding order, so the same type appears twice if two
        // engines share it.
        List<EvaluationEngineType> typeList = new ArrayList<EvaluationEngineType>(engines.size());
        for (EngineBinding binding : engines) {
            typeList.add(binding.getEngine().getEngineType());
        }
        return typeList;
    }

    @Override
    public ItemSelection getSelection(ItemJournalEntry je) {
        return getProviderNode().getService(SelectionProvider.class).getSelection(je.getItemRef());
    }

    @Override
    public ItemJournalEntry[] getJournalEntries(boolean fromEntireExam) {
        // The whole-exam answer is the journal's entry log for this node. Otherwise only entries
        // whose provider node is this very node object, compared by identity, are kept.
        ItemJournalEntry[] jea = journal.getEntryLog().getEntries(getProviderNode());
        if (fromEntireExam) {
            return jea;
        }

        ArrayList<ItemJournalEntry> al = new ArrayList<ItemJournalEntry>();
        for (ItemJournalEntry je : jea) {
            if (je.getProviderNode() == getProviderNode()) {
                al.add(je);
            }
        }
        jea = al.toArray(new ItemJournalEntry[al.size()]);
        return jea;
    }

    @Override
    public Map<String, Object> getMetadata(ItemJournalEntry je) {
        // Metadata comes from the store of the node that recorded the entry, which need not be
        // this provider's node.
        return je.getProviderNode().getService(MetadataStore.class).getMetadata(je.getItemRef());
    }

    @Override
    public String getProviderName() {
        return getProviderNode().getContentName();
    }

    @Override
    public ProviderNode getProvider() {
        return getProviderNode();
    }

    @Override
    public String getAdaptiveType() {
        ensureInitialized();

        // The loop stops at the first binding whose engine type is adaptive and uses that case's
        // value. If no engine is adaptive, the initial value is returned.
        String type = "";
        for (EngineBinding binding : engines) {
            if (binding.getEngine().getEngineType().isAdaptive()) {
                type = "";
                break;
            }
        }
        return type;
    }

    @Override
    public Set<String> getVariableNames() {
        ensureInitialized();

        // The union of every binding's aliases, so a name shared by two bindings appears once.
        HashSet<String> names = new HashSet<String>();
        for (EngineBinding binding : engines) {
            names.addAll(binding.getAliases());
        }
        return names;
    }

    @Override
    public String getAliasFor(String varName) {
        ensureInitialized();

        // A null name is rejected. The first binding with an alias answers, and null means no
        // binding maps the name.
        Validator.notNull(messages[7], varName);
        for (EngineBinding eb : engines) {
            String varAlias = eb.getAlias(varName);
            if (varAlias != null) {
                return varAlias;
            }
        }
        return null;
    }


@Override
protected void initEngines() {

    // Get all evaluator nodes and create engines and variable adjusters for
    // each.
    ContentNode contentNode = getProviderNode().getNode();
    ContentNode[] evaluatorNodes = (ContentNode[]) contentNode.getAttribute(
            AttributeKey.EVALUATOR);

    // With no evaluator nodes no binding is made, so every later variable lookup fails as unknown.
    if (evaluatorNodes == null || evaluatorNodes.length == 0) {
        return;
    }

    // create a Map that maps from each variable to an EngineBinding that
    // has that variable defined.
    final Map<String,EngineBinding> varEngMap = new HashMap<String,EngineBinding>();

    for (ContentNode evalNode : evaluatorNodes) {
        EvaluationEngineType eet = (EvaluationEngineType) evalNode.getAttribute(
                AttributeKey.EVALUATION_ENGINE);
        // The engine is created by the string form of its engine type and initialized with its own
        // node and this provider as listener.
        ConditionEngine engine = (ConditionEngine) beanFactory.create(
                eet.toString());
        engine.initialize(evalNode, this);

        // Create an EngineBinding for this engine node.
        EngineBinding binding = new EngineBinding(engine);

        ContentNode[] outcomeVarNodes = (ContentNode[]) evalNode.getAttribute(
                AttributeKey.OUTCOME_VARIABLES);
        // Every evaluator node must declare outcome variables, even an engine that has variables
        // of its own.
        if (outcomeVarNodes == null) {
            throw new IllegalStateException(messages[0]);
        }
        // compNames is pruned as declared names are seen, while varNames stays whole for the
        // membership check. For example, engine names {score, grade} with declared "score" aliased
        // "total" leave compNames {grade}.
        Set<String> compNames = engine.getVariableNames2();
        Set<String> varNames = engine.getVariableNames2();

        // Gather limits and types for each outcomeVariable.
        for (ContentNode varNode : outcomeVarNodes) {
            String varName = (String)
                    varNode.getAttribute(AttributeKey.VARIABLE_NAME);
            String varAlias = (String)
                    varNode.getAttribute(AttributeKey.VARIABLE_ALIAS);
            String varTitle = (String)
                    varNode.getAttribute(AttributeKey.TITLE);
            String varMinValue = (String)
                    varNode.getAttribute(AttributeKey.VARIABLE_MIN_VALUE);
            String varMaxValue = (String)
                    varNode.getAttribute(AttributeKey.VARIABLE_MAX_VALUE);
            VariableType varType = (VariableType)
                    varNode.getAttribute(AttributeKey.VARIABLE_TYPE);

            // Names left in compNames afterwards are not declared as outcome variables.
            compNames.remove(varName);

            // Without an alias, the variable is exposed under its engine name.
            if (varAlias == null) {
                varAlias = varName;
            }

            // A declared outcome that the engine does not produce is a content error, and the
            // message names it by alias.
            if (!varNames.contains(varName)) {
                throw new IllegalStateException(
                        messages[3] + engine.getEngineType() +
                        messages[2] + varAlias);
            }

            // Bind the variable alias to the variable name,
            // and apply limits and data types.
            binding.bind(varName, varAlias);
            VariableAdjuster varAdj = new VariableAdjuster(
                    varType, varMinValue, varMaxValue);
            // The adjuster is registered with both name and alias, so it can be found by the alias
            // that lookups use.
            binding.setAdjuster(varName, varAlias, varAdj);
            if (varTitle != null) {
                binding.setTitle(varName, varTitle);
            }
        }

        // Run through the variables to make sure they are not already being
        // used by another evaluator, and store the variables as bound to this
        // one in a map.
        boolean varCollided = false;
        // This runs before the leftover engine names are bound, so only declared aliases enter
        // varEngMap and are checked against earlier engines.
        for (String varName : binding.getAliases()) {
            varCollided = varEngMap.containsKey(varName);
            if (varCollided) {
                throw new IllegalStateException(messages[1] +
                        varName + '\'');
            } else {
                varEngMap.put(varName, binding);
            }
        }
        // Bind each remaining engine variable under its own name.
        for (String varName : compNames) {
            // Leftover engine variables stay reachable under their own names without limits from
            // content. findEngine still returns the earliest binding that knows a name.
            binding.bind(varName, varName);
        }
        // A binding joins the list only after its checks pass. An exception leaves earlier
        // bindings in place.
        engines.add(binding);
    }
}








    // Strings are kept XOR-masked and unmasked once when the class loads.
    private static String decode(final String masked) {
        // Each character is XORed with one of five keys, chosen by its index mod 5. For example,
        // index 3 gives key 126 and index 6 gives key 5. The result is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    private final SecondaryBeanFactory beanFactory;
    private final ItemJournal journal;
    /**
     * List order sets lookup precedence in findEngine and the order of getEngineTypes.
     */
    private final Collection<EngineBinding> engines
            = new ArrayList<EngineBinding>();
    private static final String[] messages = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };
    private static final Category logger
            = Logger.getLogger(EvaluationProviderImpl.class);
    private static final String emptyString = "";
}
