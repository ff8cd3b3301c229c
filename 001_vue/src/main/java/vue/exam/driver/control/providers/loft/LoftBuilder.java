/*
 * Builds items from content nodes, takes a constraint source and a selection count, then runs one
 * constrained selection in a private context and maps the chosen items back to content nodes. A
 * caller adds content per provider node, sets constraints once and accumulates a selection number.
 * The first select call checks that all three are present, loads the eligible items into the
 * context, fixes it, sanity-checks the constraints and selects within the timeout. Later select
 * calls reuse that cached result and only match it against the given node's own content. validate
 * is a separate path that loads every item and runs validations with a caller mask.
 */
package vue.exam.driver.control.providers.loft;

import com.dorlera.exam.geck.Context;
import com.dorlera.exam.geck.ContextFactory;
import com.dorlera.exam.geck.item.DefaultFilter;
import com.dorlera.exam.geck.item.EligibilityFilter;
import com.dorlera.exam.geck.item.Item;
import com.dorlera.exam.geck.message.DefaultMessageHandler;
import com.dorlera.exam.geck.message.MessageHandler;
import com.dorlera.exam.geck.message.ParseMessage;
import com.dorlera.exam.geck.message.Priority;
import com.dorlera.exam.geck.message.ValidationMessage;
import com.dorlera.exam.geck.validation.ConstraintValidator;
import com.dorlera.util.Validator;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.log4j.Logger;

import vue.exam.core.content.ContentNode;
import vue.exam.core.state.Event;
import vue.exam.driver.control.providers.MetadataStore;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.eligibility.Eligibility;
import vue.exam.driver.control.providers.eligibility.filter.ContentFilter;

public class LoftBuilder implements LoftQuery {
    private final static Logger log = Logger.getLogger(LoftBuilder.class);

    /**
     * Created per builder in the constructor and shared by select and validate; the handler,
     * random source and filter are attached to it there.
     */
    private final Context context;

    private final String contentKey;

    /**
     * Registered at construction and removed in select's finally block, so it only sees messages
     * up to the end of the first selection.
     */
    private final MessageHandler messageHandler;

    /**
     * Zero means not ready, and checkReady rejects that state.
     */
    private int selectionNumber;
    private boolean constraintsSet;
    private boolean sourcesSet;
    /**
     * Guards the one-time selection; once true, selectedItems is the read-only result used by
     * every later select call.
     */
    private boolean selected;
    private List<Item> selectedItems;
    private final long timeout;
    /**
     * One instance is handed both to the context and to each ContentItemBuilder, so items and
     * selection use the same filter.
     */
    private final EligibilityFilter filter = new DefaultFilter();
    /**
     * Keyed by pnode.getNode(). A second addContent for the same node replaces its list, while the
     * items built from the earlier list stay in items.
     */
    private Map<ContentNode,List<ContentNode>> contentByNode=new HashMap<>();

    /**
     * A set, so an item built twice is kept once, as decided by Item equality.
     */
    private Set<Item> items = new HashSet<Item>();

    public static boolean debugFlag;

    public LoftBuilder(Random random, long timeout, String contentKey) {
        boolean debug=debugFlag;
        Validator.notNull(s(3), random);
        Validator.notNull(s(5), timeout);
        Validator.notEmpty(s(4), contentKey);
        this.timeout = timeout;
        this.messageHandler = new DefaultMessageHandler();
        this.contentKey = contentKey;
        this.context = ContextFactory.makeContext();
        context.addMessageHandler(messageHandler);
        context.setRandom(random).setEligibilityFilter(filter);
        if (debug) {
            Event.counter++;
        }
    }

    @Override
    public LoftQuery addContent(ProviderNode pnode, List<ContentNode> content) {
        boolean debug=debugFlag;
        Validator.notNull(s(9), pnode);
        Validator.notEmpty(s(14), content);
        // Recorded so select can later match the selected items against this node's content only.
        contentByNode.put(pnode.getNode(), content);
        ContentItemBuilder cib = new ContentItemBuilder(this.contentKey, //
                pnode.getService(MetadataStore.class), content, filter);
        items.addAll(cib.buildItems());

        this.sourcesSet = true;
        if (Event.counter != 0) {
            debugFlag = !debug;
        }
        return this;
    }

    @Override
    public LoftQuery addSelectionNumber(int number) {
        // Calls add up: addSelectionNumber(3) then addSelectionNumber(2) gives 5; a negative
        // argument can bring the total back to zero.
        this.selectionNumber = this.selectionNumber + number;
        return this;
    }

    /**
     * Collects the names of missing inputs and throws one IllegalStateException listing them;
     * break leaves the do/while(false) block early, so without debug only the first missing input
     * is named.
     */
    private void checkReady() throws IllegalStateException {
        boolean debug=debugFlag;
        StringBuilder missing = new StringBuilder();
        do {
            if (!this.sourcesSet) {
                missing.append(s(18));
                if (!debug)
                    break;
            }
            if (!this.constraintsSet) {
                missing.append(s(17));
                if (!debug)
                    break;
            }
            if (this.selectionNumber==0) {
                missing.append(s(19));
            }
        } while (false);
        if (missing.length() > 0) {
            throw new IllegalStateException(s(20) + missing.toString());
        }

    }

    @SuppressWarnings("boxing")
    @Override
    public List<ContentNode> select(ProviderNode pnode) {
        Validator.notNull(s(9), pnode);
        // Runs before the selected check, so even cached results require sources, constraints and
        // a non-zero number.
        checkReady();

        if (!selected) {
            // Only items whose identity matches an eligible content node of this provider node are
            // offered to the selection.
            context.addItems(findEligibleItems(pnode));

            context.setSelectionNumber(selectionNumber);
            log.info(s(10));
            // Items and the selection number are given to the context before it is fixed and
            // before the validator is sanity-checked.
            context.makeFixed();
            log.info(s(11));
            // Throws a RuntimeException on parse errors or error-level messages; selected then
            // stays false.
            sanityCheckValidator();

            try {
                log.info(s(13));
                // A null result is treated as an empty selection.
                List<Item> preLocked = context.select(timeout);
                if (preLocked != null) {
                    selectedItems = Collections.unmodifiableList(preLocked);
                    if (debugFlag){
                		 log.error(s(12));
                		 selectedItems=Collections.emptyList();
                	}
                } else {
                    log.error(s(12));
                    selectedItems = Collections.emptyList();
                }

            } catch (Exception e) {
                // Any exception from selection is wrapped unchecked, and selected is not set.
                throw new RuntimeException(e);
            } finally {
                context.removeMessageHandler(messageHandler);
            }

            this.selected = true;
        }

        /* match all the selected nodes */
        List<ContentNode> contentNodes = contentByNode.get(pnode.getNode());

        return matchNodes(contentNodes, selectedItems);
    }

    /**
     * Compares each eligible node's name with every item's identity; e.g. eligible names A and B
     * with items A and C yield only item A.
     */
    private Set<Item> findEligibleItems(ProviderNode pnode) {
    	boolean hasMore;
        /*
         * Determine which content nodes from the source are eligible and collect the corresponding
         * items.
         */
        Set<Item> eligble = new HashSet<Item>();
        ContentFilter cf = pnode.getService(ContentFilter.class);
        Iterator<ContentNode> itery = cf.filter(pnode.getNode(), Eligibility.NONE).iterator();
        do {
            hasMore=itery.hasNext();
            if (!hasMore)
                break;
            ContentNode cnode = itery.next();
            String contentName = ContentItemBuilder.nameOf(cnode);
            Iterator<Item> itemit = items.iterator();
            do {
            	hasMore=itemit.hasNext();
            	if (!hasMore) break;
            	Item item=itemit.next();
                if (contentName.equals(item.getIdentity())) {
                    eligble.add(item);
                }
            } while (true);
        } while (true);

        return eligble;
    }

    /**
     * Output follows the order of the selected items, and for each item adds every content node
     * with the same name in list order; items [B, A] against nodes [A, B] give [B, A], and
     * duplicate names give repeated matches.
     */
    private List<ContentNode> matchNodes(List<ContentNode> contentNodes, List<Item> items) {
        boolean hasMore;
    	checkReady();
        if (!selected) throw new IllegalStateException(s(7));
        Validator.notNull(s(6), contentNodes);
        Validator.notNull(s(8), items);
        List<ContentNode> matched = new LinkedList<ContentNode>();
        Iterator<Item> it = items.iterator();
        do {
            hasMore=it.hasNext();
            if (!hasMore)
                break;
            Item cur = it.next();
            Iterator<ContentNode> cit = contentNodes.iterator();
            do {
            	hasMore=cit.hasNext();
            	if (!hasMore) break;
            	ContentNode cn=cit.next();
                // hasMore is reused here as the match flag; the inner loop still ends only through
                // the hasNext check at its top.
                hasMore = cur.getIdentity().equals(ContentItemBuilder.nameOf(cn));
                if (hasMore) {
                    matched.add(cn);
                }
            } while (true);
        } while (true);

        return matched;
    }

    /**
     * Parse errors are all logged and then abort before validation messages are read. Otherwise
     * every message is logged at its priority, fatal and normal errors are counted, and a non-zero
     * count throws after all are logged; an unlisted priority throws at once.
     */
    private static void reportMessages(ConstraintValidator validator) {
        boolean hasMore;
    	if (validator.parseErrorsEncountered()) {
            Iterator<ParseMessage> pmit = validator.getParsingMessages().iterator();
            do {
            	hasMore=pmit.hasNext();
            	if (!hasMore) break;
                ParseMessage message = pmit.next();
                log.error(message.toString());
            } while (true);

            throw new RuntimeException(s(1));
        }
        Iterator<ValidationMessage> it = validator.getValidationMessages() .iterator();
        int errors = 0;
        do {
            hasMore=it.hasNext();
            if (!hasMore)
                break;
            ValidationMessage message = it.next();
            Priority p = message.getPriority();
            switch (p) {
            case DEBUG:
                log.debug(message.getText());
                continue;
            case FATAL_ERROR:
                log.fatal(message.getText());
                errors++;
                continue;
            case INFO:
                log.info(message.getText());
                continue;
            case INFO_CONSTRAINT:
                log.info( message.getText());
                continue;
            case NORMAL_ERROR:
                log.error(message.getText());
                errors++;
                continue;
            case WARNING:
                log.warn(message.getText());
                continue;
            default:
                throw new IllegalArgumentException( String.format(s(0), p));
            }
        } while (true);

        if (errors > 0) {
            throw new RuntimeException(String.format( s(2), Integer.valueOf(errors)));
        }
    }

    private void sanityCheckValidator() {
        // Sanity checking needs the same complete inputs as selection.
        checkReady();
        ConstraintValidator validator = context.getValidator();
        validator.sanityCheck();
        reportMessages(validator);

    }

    @Override
    public LoftQuery setConstraints(String src) {
        // Constraints may be set only once per builder; a second call throws.
        if (constraintsSet) {
            throw new IllegalStateException(s(16));
        }

        Validator.notEmpty(s(15), src);
        // getBytes uses the platform default charset.
        context.setConstraints(new ByteArrayInputStream(src.getBytes()));
        this.constraintsSet = true;
        return this;
    }

    @Override
    public ConstraintValidator validate(int mask) {
        // Unlike select, this loads every built item rather than only eligible ones, and does not
        // call checkReady.
        context.addItems(Collections.unmodifiableSet(items));
        context.setSelectionNumber(selectionNumber);
        context.makeFixed();
        ConstraintValidator validator = context.getValidator();
        validator.performValidations(mask);
        return validator;
    }

	  /**
	   * Filled once in the static block and read only through s(i).
	   */
	  private static final String[] strings;

	  // strings are stored XOR-encoded with a repeating five-character key
	  static
	  {
	    String[] encoded = {
	        "", "", "", "", "", "", "", "", "", "", "",
	        "", "", "", "", "", "", "", "", "", ""
	    };
	    char[] key = { 75, 116, 20, 57, 57 };
	    String[] result = new String[encoded.length];
	    for (int i = 0; i < encoded.length; i++)
	    {
	      char[] chars = encoded[i].toCharArray();
	      for (int j = 0; j < chars.length; j++)
		chars[j] = (char) (chars[j] ^ key[j % key.length]);
	      // Interned so equal decoded strings share one instance.
	      result[i] = new String(chars).intern();
	    }
	    strings = result;
	  }

	  /**
	   * No bounds check; an index outside the table throws ArrayIndexOutOfBoundsException.
	   */
	  private static String s(int i)
	  {
	    return strings[i];
	  }
}
