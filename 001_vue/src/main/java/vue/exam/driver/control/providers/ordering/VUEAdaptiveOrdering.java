/*
 * Chooses each next item adaptively from the sequencer's journal of answers. prepare reads the
 * order parameters: the randomization limit, a stopping rule, the filtered candidates, one
 * comparator definition per answer state, and a content balancer (a percentage balancer when none
 * is named). fetch waits until no journal entry is in progress and ends the section once the
 * stopping rule is satisfied. It keeps the previous pick while the correctness vector of answered
 * entries is unchanged; otherwise it prunes candidates, takes the balancer's entries and picks one
 * at random among the best ranked. consume feeds each response to the balancer and counts
 * attempts, which isComplete uses when the journal is empty.
 */
package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Random;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.core.log.DebugLog;
import vue.exam.driver.control.providers.AnswerState;
import vue.exam.driver.control.providers.Assessment;
import vue.exam.driver.control.providers.eligibility.filter.Candidate;
import vue.exam.driver.control.sequencing.CandidateInfo;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Implements an adaptive ordering provider which picks the next item from the
 * candidates of a content balancer, ranked by a comparator chosen from the
 * answers given so far.
 *
 * @see OrderingHandler
 */
public final class VUEAdaptiveOrdering extends BaseOrdering
{
    @Override
    protected void consume(Response response)
    {
        // The balancer sees every response. The attempt count lets isComplete tell an empty
        // journal at the start from one after a response.
        contentBalancer.applyResponse(response);
        ++attempts;
    }

    @Override
    public String getIdentifier()
    {
        return strings[5];
    }
    /**
     * Creates an instance of <code>VUEAdaptiveOrdering</code>.
     * @param random a random number generator used to pick among the
     * top ranked candidates
     * @param status the sequencer whose journal is consulted
     * @param balancerFactory a secondary bean factory for creating content balancers
     * @param comparatorFactory a secondary bean factory for creating ordering strategies
     * @param provider the assessment used by the stopping rule
     */
    public VUEAdaptiveOrdering(Random random, Sequencer status, SecondaryBeanFactory balancerFactory, 
        SecondaryBeanFactory comparatorFactory, Assessment provider)
    {
        // Each collaborator is passed to Validator.notNull before any field is set.
        Validator.notNull(strings[10], random);
        Validator.notNull(strings[9], status);
        Validator.notNull(strings[12], balancerFactory);
        Validator.notNull(strings[8], comparatorFactory);
        Validator.notNull(strings[11], provider);
        
        this.random = random;
        this.sequencer = status;
        this.balancerFactory = balancerFactory;
        this.comparatorFactory = comparatorFactory;
        this.assessment = provider;
    }
    
    /**
     * Builds the debug text for a bag: each candidate's content name, then score, weight and count
     * from its CandidateInfo. A separator goes between entries but not after the last, because k
     * is the last index.
     */
    private static void appendCandidates(OrderedItem candidates[], StringBuffer builder)
    {
        boolean flag = BaseOrdering.strictMode;
        int i = 0;
        int j = candidates.length;
        for (int k = candidates.length - 1; i < j; i++)
        {
            OrderedItem candidate = candidates[i];
            CandidateInfo details = candidate.getInfo();
            builder.append(candidate.getEntry().getNode().getContentName());
            builder.append(strings[17]).append(details.getScore());
            builder.append(strings[18]).append(details.getWeight());
            builder.append(strings[20]).append(details.getCount());
            if (i < k)
            {
                builder.append(strings[19]);
            }
            if (flag)
            {
                break;
            }
        }
    }

    /**
     * Folds the finished entries into one state and skips entries still in progress. The first
     * finished entry gives ALL_CORRECT or ALL_INCORRECT, and any later entry that disagrees turns
     * the state into MIXED, which nothing changes back. For example, correct, correct, wrong gives
     * ALL_CORRECT, ALL_CORRECT, then MIXED. With no finished entries the result stays INITIAL.
     */
    private static AnswerState computeState(ItemJournalEntry answeredEntries[])
    {
        boolean flag = BaseOrdering.strictMode;
        Validator.notNull(strings[13], answeredEntries);
        AnswerState result = AnswerState.INITIAL;
        int i = 0;
        int j = answeredEntries.length;
        
        label0:
        {
            do
            {
                if (i >= j)
                {
                    break label0;
                }
                ItemJournalEntry entry = answeredEntries[i];
                if (!entry.isInProgress() || flag)
                {
                    boolean correct = entry.isCorrect();
                    if (result == AnswerState.INITIAL)
                    {
                        result = correct ? AnswerState.ALL_CORRECT : AnswerState.ALL_INCORRECT;
                        if (flag)
                            break label0;
                    }
                    if ((!correct && result == AnswerState.ALL_CORRECT) || (correct && result == AnswerState.ALL_INCORRECT))
                    {
                        result = AnswerState.MIXED;
                        if (flag)
                            break label0;
                    }
                }
                i++;
            } while (!flag);
        }
        return result;
    }

    private ItemJournalEntry[] getJournalEntries()
    {
        // Only the journal entries belonging to this ordering's provider are considered.
        return sequencer.getJournal().getEntries(getProvider());
    }

    private Comparator<OrderedItem> createComparator()
    {
        // A new strategy is built for every pick, so the ranking follows the answers given so far.
        // The state selects one of the four comparator nodes stored in prepare, and its
        // COMPARATOR_NAME names the bean the comparator factory creates. The strategy is
        // initialized with the provider and that same node, then used as the comparator. If
        // prepare stored null for that state, reading the name fails.
        AnswerState state = computeState(getAnsweredEntries());
        ContentNode parameters = comparatorNodes.get(state);
        
        String comparator = (String)parameters.getAttribute(AttributeKey.COMPARATOR_NAME);
        logger.debug(strings[7] + state + strings[6] + comparator + ';');
        OrderingStrategy strategy = (OrderingStrategy)comparatorFactory.create(comparator);
        strategy.initialize(getProvider(), parameters);
        return strategy;
    }

    /**
     * Returns the correctness of each answered entry in journal order. fetch compares these
     * vectors with Arrays.equals, which also compares lengths, so a new answer ([true,false]
     * becoming [true,false,true]) or a changed result forces a fresh pick.
     */
    private boolean[] assertStarted()
    {
        boolean flag = BaseOrdering.strictMode;
        ItemJournalEntry entries[] = getAnsweredEntries();
        boolean result[] = new boolean[entries.length];
        int i = 0;
        int j = entries.length;
        
        label0:
        {
            do
            {
                if (i >= j)
                {
                    break label0;
                }
                if (flag)
                {
                    break label0;
                }
                result[i] = entries[i].isCorrect();
                i++;
            } while (!flag);
        }
        return result;
    }

    /**
     * Keeps only the entries reported as answered, in journal order. Passing the shared
     * zero-length array to toArray sets the element type, and when nothing is answered that same
     * empty array is returned.
     */
    private ItemJournalEntry[] getAnsweredEntries()
    {
        boolean flag = BaseOrdering.strictMode;
        ItemJournalEntry unanswered[] = getJournalEntries();
        List answeredItems = new LinkedList();
        int i = 0;
        int j = unanswered.length;
        
        label0:
        {
            do
            {
                if (i >= j)
                {
                    break label0;
                }
                if (flag)
                {
                    return unanswered;
                }
                if (unanswered[i].isAnswered())
                {
                    answeredItems.add(unanswered[i]);
                }
                i++;
            } while (!flag);
        }
        return (ItemJournalEntry[])answeredItems.toArray(emptyEntries);
    }

    /**
     * The sequencer must be ready first. An empty journal is complete only while no response has
     * been consumed. A non-empty journal is complete once none of its entries is in progress.
     */
    public boolean isComplete()
    {
        boolean flag = BaseOrdering.strictMode;
        
        if (!sequencer.isReady())
        {
            return false;
        }
        
        ItemJournalEntry entries[] = getJournalEntries();
        
        // an empty journal counts as complete only before any response
        if (entries.length == 0)
        {
            return attempts == 0;
        }
        
        // incomplete while any entry is still in progress
        int j;
        boolean inProgress;
        for (int i = 0; i < (j = entries.length);i++)
        {
            inProgress = entries[i].isInProgress();
            if (flag)
            {
                return inProgress;
            }
            if (inProgress)
            {
                return false;
            }
        }
        
        return true;
    }

    @Override
    protected Response fetch(Response previous)
    {
        // filters is created in prepare, so prepare must run before fetch.
        if (filters.isEmpty())
        {
            throw new NoSuchElementException(strings[1] + nodeName + strings[4]);
        }
        
        // calculate completion state
        if (!isComplete())
        {
            // Clearing the stored vector means the first fetch after the item finishes cannot
            // reuse the old pick through the shortcut below.
            lastResults = null;
            return Response.pending();
        }

        // terminate section if stopping rule conditions are met
        if (stoppingRule.isLimitReached() || stoppingRule.isCriterionMet())
        {
            // The stopping rule is checked before any state is gathered, so no further item is
            // chosen once its limit or criterion holds.
            return Response.exhausted();
        }

        // get states vector for these nodes
        boolean states[] = assertStarted();

        // if last state tuple matches the current one, stick with the previous pick.
        if (previous != null && lastResults != null && Arrays.equals(lastResults, states))
        {
            // An unchanged correctness vector means nothing new was answered, so the earlier pick
            // is repeated instead of drawing again from the random generator.
            return previous;
        }

        // store the state vector of these nodes
        lastResults = states;

        // prune nodes according to filtering strategy.
        getFilter().prune(filters);

        // retrieve a list of ordered items
        List candidates = contentBalancer.getEntries();
        if (candidates.isEmpty())
        {
            // The balancer returning no entries after pruning is raised as an illegal state, not
            // reported as an exhausted section.
            throw new IllegalStateException(strings[16]);
        }
        
        // return single candidate if there was only one
        if (candidates.size() == 1)
        {
            // A single entry needs no ranking or random draw.
            previous = Response.of(((OrderedItem)candidates.get(0)).getEntry().getNode());
            if (!strictMode)
            {
                return previous;
            }
        }

        // make a choice by sorting and randomizing among the top candidates
        previous = Response.of(pick(candidates).getEntry().getNode());
        return previous;
    }

    @Override
    protected void prepare(ContentNode parameters, List<ContentNode> items)
    {
        // Both arguments go through Validator before the order parameters are read.
        Validator.notNull(strings[15], parameters);
        Validator.notEmpty(strings[14], items);
        
        ContentNode orderParameters = (ContentNode)((ContentNode)parameters.getAttribute(AttributeKey.SELECTION)).getAttribute(AttributeKey.ORDER_PARAMETERS);
        ContentNode stoppingRuleNode = (ContentNode)orderParameters.getAttribute(AttributeKey.STOPPING_RULE);
        // An unnamed node falls back to an empty string, which only feeds the error messages.
        nodeName = parameters.getName() != null ? parameters.getName() : "";
        
        // This value later bounds Random.nextInt in pick, so a value of 0 or less makes pick throw
        // IllegalArgumentException.
        randomizationLimit = ((Integer)orderParameters.getAttribute(AttributeKey.RANDOMIZATION)).intValue();
        stoppingRule = new StoppingRule(getProvider(), stoppingRuleNode, assessment);
        // The filter's candidates are copied into a new list, which fetch later hands to the
        // filter's prune.
        filters = new ArrayList(getFilter().toCandidates(items));
        
        // no node left
        if (filters.isEmpty())
        {
            // If no candidate survives the filter, preparation stops here.
            throw new IllegalStateException(strings[1] + nodeName + strings[4]);
        }
        else
        {
            ContentNode initial = (ContentNode)orderParameters.getAttribute(AttributeKey.INITIAL_COMPARATOR);
            // One comparator node is stored per answer state so that createComparator can look up
            // whichever state computeState reports.
            comparatorNodes.put(AnswerState.INITIAL, initial);
            ContentNode allCorrect = (ContentNode)orderParameters.getAttribute(AttributeKey.ALL_CORRECT_COMPARATOR);
            comparatorNodes.put(AnswerState.ALL_CORRECT, allCorrect);
            ContentNode allIncorrect = (ContentNode)orderParameters.getAttribute(AttributeKey.ALL_INCORRECT_COMPARATOR);
            comparatorNodes.put(AnswerState.ALL_INCORRECT, allIncorrect);
            ContentNode mixed = (ContentNode)orderParameters.getAttribute(AttributeKey.MIXED_COMPARATOR);
            comparatorNodes.put(AnswerState.MIXED, mixed);

            // retrieve balancer node from parameters
            ContentNode balancer = (ContentNode)orderParameters.getAttribute(AttributeKey.CONTENT_BALANCER);
            if (balancer == null)
            {
                // Without a CONTENT_BALANCER node, a percentage content balancer is created by
                // type name and loaded from the CONTENT_AREAS and GDT attributes. The selector is
                // stored as the OrderingHandler, so it serves as the balancer from then on.
                ItemSelector releasingBalancer = (ItemSelector)balancerFactory.create(NodeType.PERCENTAGE_CONTENT_BALANCER.toString());
                ContentNode contentAreas[] = (ContentNode[])orderParameters.getAttribute(AttributeKey.CONTENT_AREAS);
                
                int gdt = ((Integer)orderParameters.getAttribute(AttributeKey.GDT)).intValue();
                releasingBalancer.loadNodes(getProvider(), contentAreas, gdt, filters);
                contentBalancer = releasingBalancer;
                if (!strictMode)
                {
                    return;
                }
            }

            // Otherwise the balancer is built from its node, then populated with that node and the
            // filtered candidates.
            contentBalancer = (OrderingHandler)balancerFactory.createFromNode(balancer);
            contentBalancer.populate(getProvider(), balancer, filters);
            
            return;
        }
    }
    
    /**
     * Select and return an ordered item from a prefiltered list of ordered items
     * from the top priority class for random selection.
     * @param candidates the prefiltered orders items.
     * @return the item to administer.
     */
    private OrderedItem pick(List<OrderedItem> candidates)
    {
        boolean flag = BaseOrdering.strictMode;
        Validator.notNull(strings[3], candidates);
        
        // rank the candidates so that the most eligible come first
        Collections.sort(candidates, candidateComparator);
        
        // the best candidate must be eligible
        if (!candidates.get(0).getEntry().getEligibility().isEligible())
        {
            // Candidates are first sorted with the shared candidateComparator, and the top one
            // must be eligible or no item can be given.
            throw new NoSuchElementException(strings[1] + nodeName + strings[4]);
        }
        
        // get the most eligible items, and place them in a bag.
        int mostEligible = candidates.get(0).getEntry().getPriority();
        int count = 0;
        for (Iterator i$ = candidates.iterator(); i$.hasNext();)
        {
            OrderedItem candidate = (OrderedItem)i$.next();
            if (candidate.getEntry().getPriority() != mostEligible && !flag)
            {
                break;
            }
            count++;
            if (flag)
            {
                break;
            }
        }

        // sort the random bag using a prioritized list of comparators for the current
        // student profile
        List randomBag = candidates.subList(0, count);
        // subList is a view, so sorting the bag also reorders those positions of the candidates
        // list.
        Comparator ordering = createComparator();
        Collections.sort(randomBag, ordering);

        // randomly select an element within the bag limits
        int bound = Math.min(randomizationLimit, randomBag.size());
        // nextInt(bound) returns 0 up to bound minus 1, so only the first randomizationLimit items
        // of the sorted bag can be chosen. A limit of 3 with a bag of 5 gives an index from 0 to
        // 2, and a bag of 1 always gives 0.
        int limit = random.nextInt(bound);
        if (DebugLog.isDebugEnabled())
        {
            StringBuffer builder = new StringBuffer(strings[2] + ordering + strings[0] + limit + ';');
            appendCandidates((OrderedItem[])randomBag.toArray(emptyCandidates), builder);
            logger.debug(builder.toString());
        }

        // return the node selected for administration
        return (OrderedItem)randomBag.get(limit);
    }

    /**
     * Counts consumed responses; isComplete only compares it with zero.
     */
    private int attempts;
    private OrderingHandler contentBalancer;
    /**
     * Correctness vector from the last fresh pick, or null when no pick may be reused.
     */
    private boolean lastResults[];
    private String nodeName;
    private final Map<AnswerState, ContentNode> comparatorNodes = new HashMap<AnswerState, ContentNode>(4);
    private int randomizationLimit;
    private List<Candidate> filters;
    private StoppingRule stoppingRule;
    private final Random random;
    private final Sequencer sequencer;
    private final SecondaryBeanFactory balancerFactory;
    private final SecondaryBeanFactory comparatorFactory;
    private final Assessment assessment;
    private static final Category logger;
    /**
     * Zero-length arrays passed to toArray to set the element type.
     */
    private static final OrderedItem emptyCandidates[];
    private static final ItemJournalEntry emptyEntries[];
    /**
     * Shared by all instances for the first ranking in pick.
     */
    private static final Comparator<OrderedItem> candidateComparator;
    private static final String[] strings;

    static
    {
        // decode the string table
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        // Each table entry is transformed character by character with a key that repeats every
        // five positions, then interned.
        for (int index = 0; index < encoded.length; index++)
        {
            char chars[] = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length)
            {
                char key;
                switch (pos % 5)
                {
                case 0:
                    key = ' ';
                    break;

                case 1:
                    key = '\037';
                    break;

                case 2:
                    key = 'I';
                    break;

                case 3:
                    key = '-';
                    break;

                default:
                    key = '=';
                    break;
                }
                chars[pos] ^= key;
                pos++;
            }
            encoded[index] = (new String(chars)).intern();
        }
        strings = encoded;
        logger = Logger.getLogger(VUEAdaptiveOrdering.class);
        emptyCandidates = new OrderedItem[0];
        emptyEntries = new ItemJournalEntry[0];
        candidateComparator = new InputTarget(null);
    }
}
