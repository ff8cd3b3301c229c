/*
 * Resolves a variable named by a path of names read from a content node, either from a provider
 * node's evaluation service or from a sequencer journal entry, then checks its type and applies
 * optional precision. getVariable splits the path, tries the provider source, then the journal,
 * then a default built in the constructor. The provider node and journal entry are cached in
 * fields once found, and a cached source is used alone on later calls. Results are new variables
 * named with this resolver's name, with sub-variables kept or cleared according to the node's
 * INCLUDE_SUB_VARS attribute.
 */
package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedList;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.dispatch.Dispatcher;
import vue.exam.driver.control.evaluators.DoubleVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.providers.Assessment;
import vue.exam.driver.control.providers.EvaluationContext;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.TreeDispatcher;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;

class VariableReferenceResolver implements Evaluator {

    /**
     * Read once from the resolver node in the constructor; linkedReferenceId selects both the
     * provider node and the journal entry, and inputVarName holds the name path.
     */
    private String linkedReferenceId;
    private String inputVarName;
    private Boolean includeSubVars;
    private Integer precision;
    private String roundingMode;

    private Assessment provider;
    private ItemJournalEntry journalEntry;
    /**
     * Lazily resolved sources; once either is non-null, getVariable skips the fallback chain and
     * uses that source directly.
     */
    private ProviderNode resolvedProvider;
    private Variable defaultVariable;
    private VariableType variableType;
    private EvaluationListener contentSource;
    private Sequencer sequencer;


    /**
     * All five collaborators must be non-null; the attributes are read afterwards, and an empty
     * input name is rejected last.
     */
    private VariableReferenceResolver(Assessment provider, Sequencer sequencer, EvaluationListener contentSource, ContentNode resolverNode, VariableType type,
            String value) {

        Validator.notNull(strings[2], provider);
        Validator.notNull(strings[5], type);
        Validator.notNull(strings[4], sequencer);
        Validator.notNull(strings[3], contentSource);
        Validator.notNull(strings[1], resolverNode);

        this.provider = provider;
        this.variableType = type;
        this.sequencer = sequencer;
        this.contentSource = contentSource;

        // The default carries the resolver's own name and is returned whenever a resolved source
        // lacks the requested variable.
        defaultVariable = variableType.makeVariable(strings[0], value);

        linkedReferenceId = (String) resolverNode.getAttribute(AttributeKey.LINKED_REFERENCE_ID);
        inputVarName = (String) resolverNode.getAttribute(AttributeKey.INPUT_VARNAME);
        includeSubVars = (Boolean) resolverNode.getAttribute(AttributeKey.INCLUDE_SUB_VARS);
        precision = (Integer) resolverNode.getAttribute(AttributeKey.PRECISION);
        roundingMode = (String) resolverNode.getAttribute(AttributeKey.ROUNDING_MODE);


        Validator.notEmpty(strings[6], inputVarName);
    }


    /**
     * Package-visible entry point; the marker argument only selects this signature and is
     * otherwise unused.
     */
    VariableReferenceResolver(Assessment provider, Sequencer sequencer, EvaluationListener contentSource, ContentNode resolverNode, VariableType type,
            String value, ConstructorMarker marker) {
        this(provider, sequencer, contentSource, resolverNode, type, value);
    }

    /**
     * A resolved variable of another type is rejected with an IllegalArgumentException naming both
     * types.
     */
    private void checkType(final Variable lookedUpVariable) {
        if (false == variableType.equals(lookedUpVariable.getType()))
            throw new IllegalArgumentException(strings[8] + lookedUpVariable.getType() + strings[9] + variableType);
    }


    /**
     * A double with a configured precision is rescaled, so "2.345" with precision 2 and half-up
     * rounding becomes "2.35"; any other variable is copied under this resolver's name, and a null
     * input gives null.
     */
    private Variable applyPrecision(final Variable var) {
        Variable precisionVar;

        if (null == var)
            return null;

        if (VariableType.DOUBLE.equals(var.getType())) {
            if (null != precision) {
                final BigDecimal decIn = new BigDecimal(var.valueAsString());
                final BigDecimal decOut = decIn.setScale(precision, BaseEvaluationEngine.parseRoundingMode(roundingMode));

                precisionVar = new DoubleVariable(strings[0], decOut.toString());

                // The rescaled value is a new variable, so sub-variables are carried over from the
                // source only when requested.
                if (includeSubVars) {
                    precisionVar.addAllSubVariables(var.getSubVariables());
                }
            } else {
                precisionVar = var.copy(strings[0]);
            }
        } else {
            precisionVar = var.copy(strings[0]);
        }

        // Applies to every branch, so copies also lose their sub-variables unless inclusion is on.
        if (!includeSubVars) {
            precisionVar.clearSubVariables();
        }

        return precisionVar;
    }


    @Override
    public Variable getVariable(EvaluationContext context) {

        Variable variable = null;
        // A fresh list is built on each call because both resolvers remove names from its front.
        LinkedList<String> names = new LinkedList<String>(Arrays.asList(inputVarName.split(strings[7])));

        // A provider node found on an earlier call pins resolution to the provider.
        if (null != resolvedProvider) {
            variable = resolveFromProvider(names);
            checkType(variable);
            return applyPrecision(variable);
        }

        if (null != journalEntry) {
            variable = resolveFromJournal(names);
            checkType(variable);
            return applyPrecision(variable);
        }

        // The provider is tried first; when it returns null without resolving a node, the names
        // are still intact for the journal.
        variable = resolveFromProvider(names);

        if (null == variable) {
            variable = resolveFromJournal(names);

            if (null == variable) {
                variable = getDefaultVariable();
            }

        }

        checkType(variable);
        return applyPrecision(variable);
    }


    /**
     * Resolve a Variable from an Assessment identified by ProviderNode.
     *
     * @param names
     *            an ordered collection of VarNames
     */
    public Variable resolveFromProvider(LinkedList<String> names) {
        Variable v = null;

        // With no linked id the listener's own provider node is used; otherwise the provider's
        // tree is walked for the node with that id, and an unsuccessful lookup is retried on the
        // next call.
        if (null == resolvedProvider) {
            if (null == linkedReferenceId) {
                resolvedProvider = contentSource.getProviderNode();
            } else {
                final NodeLookup sequenceLookup = new NodeLookup(linkedReferenceId, null);
                ((Dispatcher) new TreeDispatcher()).dispatch(provider.getRoot(), sequenceLookup);

                resolvedProvider = sequenceLookup.getNode();
            }
        }

        if (null != resolvedProvider) {
            final EvaluationProvider evalProvider = resolvedProvider.getService(EvaluationProvider.class);
            // The first name is removed only after hasVariable succeeds, so a miss leaves the path
            // unchanged.
            if (evalProvider.hasVariable(names.getFirst())) {
                v = descend(evalProvider.getVariable(names.removeFirst()), names);
            }

            if (null == v)
                v = getDefaultVariable();
        }

        return v;
    }


    /**
     * Resolve a Variable from the sequencer's journal entry identified by the linked reference id.
     *
     * @param names
     *            an ordered collection of VarNames
     */
    public Variable resolveFromJournal(LinkedList<String> names) {
        Variable v = null;

        // The first journal entry whose reference id equals the linked id is cached; without a
        // journal nothing is cached and null is returned.
        if (null == journalEntry) {
            if (sequencer.hasJournal()) {
                final ItemJournalEntry[] journalEntries = sequencer.getJournal().getEntries();

                for (final ItemJournalEntry entry : journalEntries) {

                    if (linkedReferenceId.equals(entry.getReferenceId())) {
                        journalEntry = entry;
                        break;
                    }
                }
            }
        }

        if (null != journalEntry) {
            // The first name selects the entry's variable and the remaining names descend through
            // its sub-variables.
            v = descend(journalEntry.getVariable(names.removeFirst()), names);

            if (null == v)
                v = getDefaultVariable();
        }

        return v;
    }


    public Variable getDefaultVariable() {
        return defaultVariable;
    }


    /**
     * Consumes names in order, so for names [b, c] it returns v's sub-variable b, then that one's
     * sub-variable c, stopping with null as soon as a level is missing.
     */
    private static Variable descend(Variable v, LinkedList<String> names) {

        while ((null != v) && !names.isEmpty()) {
            v = v.getSubVariable(names.removeFirst());
        }

        return v;
    }


    /**
     * The same name is given to the default variable and to every variable produced by
     * applyPrecision.
     */
    @Override
    public String getName() {

        return strings[0];
    }
    private static final String[] strings;
    static {
        // Message texts are rebuilt at class load by XOR-ing each character with a key that
        // repeats every five positions.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        String[] pieces = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int read = 0;
            // each character is run through the key; an empty string stays empty
            while (read < chars.length) {
                int key;
                switch (read % 5) {
                    case 0:
                        key = 80;
                        break;
                    case 1:
                        key = 40;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 39;
                        break;
                    default:
                        key = 56;
                        break;
                }
                chars[read] = (char) (chars[read] ^ key);
                read++;
            }
            pieces[index] = new String(chars).intern();
        }
        strings = pieces;
    }

}
