/*
 * Lets a script named in the selection's order parameters decide which items are delivered and how
 * many. prepare loads the script from the SCRIPT attribute and wraps every item in an
 * ImmutableNode. It remembers which content node each wrapper stands for, then configures the
 * delegate with the wrappers, the system services, a section view and the random generator. After
 * that, fetch, consume, getBaseLimit and hasSelectionSet all forward to the delegate, and fetch
 * maps the wrapper the script returns back to its content node. The delegate is null until prepare
 * runs, so prepare must be called before any of the others.
 */
package vue.exam.driver.control.providers.ordering;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.script.GroovyScriptRunner;
import vue.exam.core.script.api.ImmutableNode;
import vue.exam.core.script.api.ImmutableSectionImpl;
import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.core.script.api.providers.ScriptedOrderingDelegate;
import vue.exam.driver.control.providers.Assessment;

/**
 * Implements an ordering provider that obtains its ordering information from a
 * script named in the order parameters of the related selection node.
 */
public final class ScriptedOrdering extends BaseOrdering
{
    @Override
    public String getIdentifier()
    {
        return strings[0];
    }
    
    @Override
    protected Integer getBaseLimit()
    {
        // The configured selection number is handed to the script, and whatever the script returns
        // becomes the base limit.
        return delegate.getSelectionNumber(getSelectionNumber());
    }

    @Override
    protected boolean hasSelectionSet()
    {
        // The script likewise receives the configured selection-set flag, and its answer is
        // returned as is.
        return delegate.isSelectionSet(getSelectionSet());
    }
    
    @Override
    protected void consume(Response response)
    {
        // The response itself is not passed on; the delegate is only told to consume.
        delegate.consume();
    }

    @Override
    protected Response fetch(Response response)
    {
        ImmutableNode node = delegate.next();
        
        // A null node means the script has nothing to offer now, and wasExhausted decides whether
        // that is final (exhausted) or temporary (pending).
        if (node == null)
        {
            response = delegate.wasExhausted() ? Response.exhausted() : Response.pending();
            if (!strictMode)
            {
                return response;
            }
        }

        // The script only sees wrappers, so the chosen wrapper is mapped back to the content node
        // it was built from in prepare; a wrapper not made there maps to null.
        return Response.of(nodeMap.get(node));
    }

    @Override
    protected void prepare(ContentNode parameters, List<ContentNode> items)
    {
        // retrieve the delegate script
        final String scriptName = (String) ((ContentNode)((ContentNode)parameters.getAttribute(AttributeKey.SELECTION)).getAttribute(AttributeKey.ORDER_PARAMETERS)).getAttribute(AttributeKey.SCRIPT);

        try
        {
            // Any failure while instantiating or adapting the script is rethrown as
            // IllegalStateException, with the original exception kept as its cause.
            delegate = ScriptedDelegateAdapter.adapt(scriptLoader.instantiate(
                scriptName));
        } catch (Exception ex)
        {
            throw new IllegalStateException(strings[5], ex);
        }

        // create the collection of immutable nodes to pass to the script
        Map<String, ImmutableNode> candidateNodes = new LinkedHashMap<String, ImmutableNode>(
            items.size());
        // Candidates are keyed by content name in a LinkedHashMap, so the script sees them in item
        // order. A later item with the same content name replaces the earlier one in the map the
        // script receives.
        for (ContentNode node : items)
        {
            ImmutableNode immutable = new ImmutableNode(node);
            // Recording each wrapper with its node here is what lets fetch translate the script's
            // choice back.
            nodeMap.put(immutable, node);

            candidateNodes.put(node.getContentName(), immutable);
            if (strictMode)
            {
                return;
            }
        }
        
        // configure the delegate with necessary information pertaining to the current
        // context
        delegate.configure(candidateNodes, system, new ImmutableSectionImpl(getProvider(),
            assessment), random);
    }

    /**
     * Creates an instance of <code>ScriptedOrdering</code>.
     * @param random random number generator handed to the script
     * @param system services available through the system
     * @param provider the assessment passed to the script's section view
     * @param scriptLoader the script runner that instantiates the ordering script
     */
    public ScriptedOrdering(Random random, ImmutableSystem system,
        Assessment provider, GroovyScriptRunner scriptLoader)
    {
        // Each argument is checked in turn, and the first null one stops construction with an
        // IllegalArgumentException.
        if (random == null)
        {
            throw new IllegalArgumentException(strings[1]);
        }
        if (system == null)
        {
            throw new IllegalArgumentException(strings[2]);
        }
        if (provider == null)
        {
            throw new IllegalArgumentException(strings[4]);
        }
        if (scriptLoader == null)
        {
            throw new IllegalArgumentException(strings[3]);
        }

        this.random = random;
        this.system = system;
        this.assessment = provider;
        this.scriptLoader = scriptLoader;
    }

    /**
     * Assigned only in prepare and null until then.
     */
    private ScriptedOrderingDelegate delegate;
    private final ImmutableSystem system;
    /**
     * Keys are the wrappers given to the script; values are the content nodes they were made from.
     */
    private final Map<ImmutableNode, ContentNode> nodeMap = new HashMap<ImmutableNode, ContentNode>();
    private final Random random;
    private final Assessment assessment;
    private final GroovyScriptRunner scriptLoader;
    private static final String[] strings;

    static
    {
        // decode the string table
        String encoded[] = {
            "", "", "", "", "", ""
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
                    key = '4';
                    break;

                case 1:
                    key = ':';
                    break;

                case 2:
                    key = '?';
                    break;

                case 3:
                    key = 'B';
                    break;

                default:
                    key = 'L';
                    break;
                }
                chars[pos] ^= key;
                pos++;
            }
            encoded[index] = (new String(chars)).intern();
        }
        strings = encoded;
    }
}
