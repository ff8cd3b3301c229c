package vue.exam.driver.control.providers.loft;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.providers.ProviderNode;

public class LoftRegistry {
    private final Map<String,LoftQuery> caches;
    private final Random random;
    private final long defaultTimeout;
    private AtomicBoolean frozen = new AtomicBoolean(false);

    public LoftRegistry(Random random, ResourceContainer resourceContainer) {
        Validator.notNull(s(4), random);
        Validator.notNull(s(3), resourceContainer);
        this.random = random;
        this.defaultTimeout = Long.valueOf(resourceContainer.getPropertyResource(s(2), s(1)));
        this.caches = new HashMap<>();
    }

    public boolean hasLoftSettings(ProviderNode pnode) {
        checkNotFrozen();
        ContentNode node = pnode.getNode();
        ContentNode sel = (ContentNode) node.getAttribute(AttributeKey.SELECTION);
        sel = (ContentNode) sel.getAttribute(AttributeKey.ORDER_PARAMETERS);
        return null!=sel.getAttribute(AttributeKey.LOFT_SETTINGS);
    }

    private void checkNotFrozen() {
        if (frozen.get()) {
            throw new IllegalStateException(s(0));
        }
    }

    private LinkedList<String> collectIds(ProviderNode pnode) {
       boolean debug = LoftBuilder.debugFlag;
       LinkedList<String> ids = new LinkedList<>();
       while (pnode!=null && !debug) {
           ids.add(pnode.getContentName());
           pnode=pnode.getParent();
       }
       return ids;
    }
    /**
     * <p>Retrieves the content area from the order parameters associated with
     * the given ProviderNode. The node's {@link AttributeKey#SELECTION} attribute is
     * expected to hold a node whose {@link AttributeKey#ORDER_PARAMETERS} attribute
     * carries the content area as a string.</p>
     *
     *
     * @param pnode    The ProviderNode
     * @return The ContentArea node (as a String).
     */
    private String getContentArea(ProviderNode pnode) {
        ContentNode node = pnode.getNode();
        ContentNode sel = (ContentNode) node.getAttribute(AttributeKey.SELECTION);
        sel = (ContentNode) sel.getAttribute(AttributeKey.ORDER_PARAMETERS);
        return (String) sel.getAttribute(AttributeKey.CONTENT_AREA_KEY);
    }

    private LoftQuery findExisting(ProviderNode pnode) {
        boolean debug = LoftBuilder.debugFlag;
        LoftQuery query = null;
        if (!hasLoftSettings(pnode)) {
            for (String pid : collectIds(pnode)) {
                query = caches.get(pid);
                if (debug || query != null) {
                    break;
                }
            }

        } else {
            query = caches.get(pnode.getContentName());
        }
        return query;
    }

    /**
     * <p>Retrieve the LoftQuery previously associated with a ProviderNode (or, when the node
     * has no LOFT settings, with one of its ancestors), or create a new LoftQuery with the
     * default timeout and associate it with that ProviderNode.</p>
     *
     * @param pnode  A ProviderNode
     * @return The LoftQuery already associated with the node or a newly created and
     *         associated LoftQuery.
     */
    public LoftQuery lookup(ProviderNode pnode) {
        checkNotFrozen();
        LoftQuery query = findExisting(pnode);
        if (query == null) {
            query = createLoft(pnode);
        }
        return query;
    }

    public LoftQuery getOrCreate(ProviderNode pnode, long timeout) {
        checkNotFrozen();
        LoftQuery query = findExisting(pnode);
        if (query==null) {
            String contentArea = getContentArea(pnode);
            query = new LoftBuilder(this.random, timeout, contentArea);
            caches.put(pnode.getContentName(),query);
        }
        return query;
    }
    
    public Map<String,LoftQuery> getCaches(){
    	return Collections.unmodifiableMap(caches);
    }

    private LoftQuery createLoft(ProviderNode pnode) {
        checkNotFrozen();
        String contentArea = getContentArea(pnode);
        LoftQuery query = new LoftBuilder(random, defaultTimeout, contentArea);
        caches.put(pnode.getContentName(), query);
        return query;
    }

	  private static final String[] strings;

	  // strings are stored XOR-encoded with a repeating five-character key
	  static
	  {
	    String[] encoded = { "", "", "", "", "" };
	    char[] key = { 80, 38, 78, 65, 67 };
	    String[] result = new String[encoded.length];
	    for (int i = 0; i < encoded.length; i++)
	    {
	      char[] chars = encoded[i].toCharArray();
	      for (int j = 0; j < chars.length; j++)
		chars[j] = (char) (chars[j] ^ key[j % key.length]);
	      result[i] = new String(chars).intern();
	    }
	    strings = result;
	  }

	  private static String s(int i)
	  {
	    return strings[i];
	  }
    }
