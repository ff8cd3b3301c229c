package vue.exam.driver.control.providers.ordering;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Random;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.log.DebugLog;
import vue.exam.driver.control.providers.DefaultProviderOptions;
import vue.exam.driver.control.providers.MetadataStore;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.eligibility.filter.Candidate;
import vue.exam.driver.control.providers.evaluation.ACTAdaptiveSectionEvaluator;
import vue.exam.driver.control.providers.evaluation.EvaluationProvider;
import vue.exam.driver.control.providers.evaluation.VariableEvaluatorFilter;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.control.sequencing.SequencerControl;

/**
 * Ordering that selects the items of a section adaptively, based on the current score
 * and the adaptive metadata of each candidate.
 */
public class ACTAdaptiveOrdering extends BaseOrdering
{
    /** Metadata key of the adaptive lookup parameters. */
    public static final String METADATA_KEY = decode("");

    /** Encoded texts used by this class. */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /** Class logger */
    private static final Category LOG = Logger.getLogger(ACTAdaptiveOrdering.class);

    /** Sorting order for all lookup tables. */
    private static final Comparator<LookupTable> CANDIDATE_ORDER = new CandidateOrder();

    /** Map of score provider node ID -> node ID of the provider that asked first while no entries existed. */
    private static final Map<Integer, Integer> itemChoiceHistory = new HashMap<Integer, Integer>();

    /**
     * Prepared list of eligible "lookup" nodes.
     */
    private final List<LookupTable> candidates = new ArrayList<LookupTable>();

    /** Whether this ordering has been consumed. */
    private boolean exhausted;

    /**
     * No previous or empty response is valid for the first call in any sequence,
     * but we must treat those the same way. This attribute stores the last evaluated
     * adaptive score.
     */
    private Double lastScore;

    /** Name of the section, used in messages. */
    private String sectionName;

    /** The random number generator. */
    private Random random;

    /** The candidates that have adaptive metadata. */
    private final List<Candidate> eligibleFilters = new ArrayList<Candidate>();

    /** The sequencer passed on construction. */
    private Sequencer sequencer;

    /**
     * Step size passed to the score evaluation.
     * <p>
     * This can be null.
     */
    private Integer stepSize;

    /** Get the number of items to select from this section. */
    private int selectionCount;
    /**
     * Create a new adaptive ordering object.
     * 
     * @param random The pseudorandom number generator.
     * @param sequencerControl The sequencer to control.
     */
    public ACTAdaptiveOrdering(final Random random, final SequencerControl sequencerControl)
    {
        if (null == random)
        {
            throw new IllegalArgumentException(STRINGS[17]);
        }
        if (null == sequencerControl)
        {
            throw new IllegalArgumentException(STRINGS[16]);
        }

        this.random = random;
        this.sequencer = sequencerControl;
    }

    /**
     * Decodes an encoded text.
     * 
     * @param encoded The encoded text.
     * @return The decoded text.
     */
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            final int mask;
            switch (index % 5)
            {
                case 0:
                    mask = 107;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 8;
                    break;
                default:
                    mask = 73;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Get the adaptive score defined in this section.
     * @return The total score for the section.
     * @throws IllegalStateException if no score evaluator exists in an ancestor of this provider,
     *   or if multiple identically-defined evaluator functions exist.
     */
    private double evaluateScore()
    {
        EvaluationProvider provider = findEvaluationProvider();

        Map config = new HashMap();
        if (null != stepSize)
        {
            config.put(AttributeKey.STEP_SIZE, stepSize);
        }
        DefaultProviderOptions options = new DefaultProviderOptions(getProvider(), config);

        return Double.parseDouble(provider.evaluate(STRINGS[14], options).valueAsString());
    }

    /**
     * Finds the evaluation provider that defines the score function among the ancestors.
     * @return The unique evaluation provider.
     * @throws IllegalStateException If none or multiple exist.
     */
    private EvaluationProvider findEvaluationProvider()
    {
        List<EvaluationProvider> evaluationProviders =
                getProvider().findInAncestors(EvaluationProvider.class, new VariableEvaluatorFilter(STRINGS[14]));
        
        if (evaluationProviders.isEmpty())
        {
            throw new IllegalStateException(STRINGS[15]);
        }
        if (evaluationProviders.size() > 1)
        {
            throw new IllegalStateException(STRINGS[13]);
        }

        return evaluationProviders.get(0);
    }

    /** {@inheritDoc} */
    @Override
    public String getOrderingName()
    {
        return STRINGS[12];
    }

    /**
     * Checks whether this ordering may select items now.
     * 
     * @return True if consumed already, or if the sequencer is active and the journal allows a selection.
     */
    private boolean assertStarted()
    {
        if (exhausted)
        {
            return true;
        }

        if (!sequencer.isActive())
        {
            return false;
        }

        // the journal entries of the score provider show which items were already presented
        ProviderNode current = findEvaluationProvider().getProviderNode();
        
        final ItemJournalEntry[] entries = sequencer.getItemJournal().getEntries(current);
        if (entries.length == 0)
        {
            // There are no entries, so only the first provider that asks may select
            // Get current
            Integer currentId = current.getNodeId();
            // Get last
            Integer thisProviderId = getProvider().getNodeId();
            Integer lastProviderId = itemChoiceHistory.get(currentId);
            // If there is no history, add as last
            if (lastProviderId == null)
            {
                itemChoiceHistory.put(currentId, thisProviderId);
                return true;
            }
            // Compare
            return lastProviderId.equals(thisProviderId);
        }
        
        for (final ItemJournalEntry entry : entries)
        {
            if (!ACTAdaptiveSectionEvaluator.isScorable(entry))
            {
                return false;
            }
        }
        return true;
    }

    /** Mark this provider as done, allowing us to skip unnecessary validations. */
    @Override
    protected void consume(final Response eventSelf)
    {
        exhausted = true;
        /* invalidate the lastScore */
        lastScore = null;
    }

    /**
     * Selects the next item from the candidates with the highest priority, weighted at the current score.
     */
    @Override
    protected final Response fetch(final Response eventSelf)
    {
        // Validate preconditions
        if (eligibleFilters.isEmpty())
        {
            throw new NoSuchElementException(STRINGS[10] + sectionName + STRINGS[0]);
        }

        if (exhausted)
        {
            return Response.exhausted();
        }

        if (!assertStarted())
        {
            // Do not set exhausted flag, there may be more calls later
            lastScore = null;
            return Response.notReady();
        }

        final double currentScore = evaluateScore();
        // Reuse the previous response if the score has not changed.
        if (eventSelf != null && lastScore != null && lastScore.equals(currentScore))
        {
            return eventSelf;
        }
        // Log score changes
        if (DebugLog.isDebugEnabled())
        {
            StringBuilder sb = new StringBuilder(STRINGS[5]);
            if (null == sectionName)
            {
                sb.append(sectionName);
            } else
            {
                sb.append('"').append(sectionName).append('"');
            }
            sb.append(STRINGS[9]);
            if (null == eventSelf || null == eventSelf.getNode())
            {
                sb.append(STRINGS[6]);
            } else
            {
                sb.append('"').append(eventSelf.getNode().getName()).append('"');
            }
            sb.append(STRINGS[2]).append(selectionCount).append(STRINGS[8]).append(lastScore)
                    .append(STRINGS[1]).append(currentScore);
            LOG.debug(sb.toString());
        }
        lastScore = currentScore;
        
        // Refresh the eligibility of the candidates.
        getFilter().refreshEligibility(eligibleFilters);

        Collections.sort(candidates, CANDIDATE_ORDER);

        final Candidate c0 = candidates.get(0).getSource();
        if (c0.getProviderNode().isEligible())
        {
            final int priority = c0.getPriority();

            int nChildren = 0;
            for (final LookupTable curve : candidates)
            {
                if (curve.getSource().getPriority() == priority)
                {
                    nChildren++;
                } else
                {
                    break;
                }
            }

            final List<LookupTable> tiedItems = candidates.subList(0, nChildren);

            // sort the candidates of the top priority by their weight at the current score
            Collections.sort(tiedItems, new WeightOrder(currentScore));

            // select up to selectionCount candidates, choosing randomly among equal weights
            final List<LookupTable> selectedItems = new ArrayList<LookupTable>(selectionCount);

            final int size = tiedItems.size();
            int curve, nextCurve;
            for (curve = 0; curve < size && selectedItems.size() < selectionCount;)
            {
                final double weight = tiedItems.get(curve).valueAt(currentScore);
                // count consecutive ties
                for (nextCurve = curve + 1; nextCurve < size; nextCurve++)
                {
                    final double nextWeight = tiedItems.get(nextCurve).valueAt(currentScore);
                    if (weight != nextWeight)
                    {
                        // no more ties for this range
                        break;
                    }
                }
                // extract all ties that possess this weight, and select at most the remaining quota of them
                final List<LookupTable> selectable = new ArrayList<LookupTable>(tiedItems.subList(curve, nextCurve));

                if (DebugLog.isDebugEnabled() && selectable.size() > 1)
                {
                    StringBuilder sb = new StringBuilder(STRINGS[11]);
                    sb.append(sectionName).append(STRINGS[7]).append(selectable.size()).append(STRINGS[4]);

                    for (LookupTable selectChoice : selectable)
                    {
                        sb.append(STRINGS[3]).append(selectChoice.getSource().getNode().getContentName()).append('"');
                    }
                    sb.append('.');
                    LOG.debug(sb.toString());
                }

                while (!selectable.isEmpty() && selectedItems.size() < selectionCount)
                {
                    selectedItems.add(selectable.remove(random.nextInt(selectable.size())));
                }
                curve = nextCurve;
            }
            // return a random item in the list of selections
            final ContentNode selection = chooseRandomNode(selectedItems); 
            return Response.selected(selection);
        }
        throw new NoSuchElementException(STRINGS[10] + sectionName + STRINGS[0]);
    }

    /**
     * Choose a random ContentNode from the given list.
     * 
     * @param options A list of options from which to select one.  This must be non-empty.
     * @return A randomly chosen ContentNode from the passed in list.
     */
    protected ContentNode chooseRandomNode(final List<LookupTable> options)
    {
        final int selected = random.nextInt(options.size());
        if (DebugLog.isDebugEnabled())
        {
            LOG.debug(STRINGS[18] + options.size() + STRINGS[19] + selected);
        }
        return options.get(selected).getSource().getNode();

    }

    /** Wrap some validations and copy in the prepared candidates. */
    @Override
    protected final void prepare(final ContentNode section, final List<ContentNode> preparedChildren)
    {
        final ContentNode selection = (ContentNode)section.getAttribute(AttributeKey.SELECTION);
        final ContentNode parameters = (ContentNode)selection.getAttribute(AttributeKey.ORDER_PARAMETERS);
        sectionName = null == section.getName() ? "" : section.getName();
        selectionCount = (Integer) parameters.getAttribute(AttributeKey.RANDOMIZATION);
        stepSize = (Integer) parameters.getAttribute(AttributeKey.STEP_SIZE);
        
        MetadataStore metadataStore = getProvider().getService(MetadataStore.class);

        final Collection<Candidate> candidates = new ArrayList<Candidate>(getFilter().filterEligible(preparedChildren));
        if (candidates.isEmpty())
        {
            throw new IllegalStateException(STRINGS[10] + sectionName + STRINGS[0]);
        }

        ((ArrayList<LookupTable>) this.candidates).ensureCapacity(preparedChildren.size());
        ((ArrayList<Candidate>) this.eligibleFilters).ensureCapacity(preparedChildren.size());

        for (final Candidate candidate : candidates)
        {
            final String nodeName = candidate.getNode().getContentName();
            final Map<?, ?> lookupParams = (Map<?,?>) metadataStore.getMetadata(nodeName, METADATA_KEY);
            if (null == lookupParams)
            {
                // this node didn't have adaptive data; move on
                continue;
            }

            this.candidates.add(new LookupTable(candidate, (Map<Double, Double>) lookupParams));
            eligibleFilters.add(candidate);
        }
    }
}
