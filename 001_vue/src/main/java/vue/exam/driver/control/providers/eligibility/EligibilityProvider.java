/*
 * Builds and maintains the tree of EligibilityNode objects that mirrors an exam's content tree,
 * and records which items are excluded. The constructor first loads item cross-references from
 * store metadata, then builds the tree from the root. It keeps one node per ContentKey in
 * nodesByKey, so content met again later reuses the same node. Provider nodes then either bind to
 * an existing subtree (once each) or attach a new subtree under a parent found by name, and detach
 * removes a child again. Enemy names from each key's metadata go to the ExclusionRegistry, while
 * excluded names or GUIDs with their source go to a separate map.
 */
package vue.exam.driver.control.providers.eligibility;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.ExamStoreException;
import vue.exam.core.content.ItemCrossReference;
import vue.exam.core.content.MetadataRecord;
import vue.exam.core.content.MetadataType;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.MetadataStore;
import vue.exam.driver.control.providers.ProviderNode;

public final class EligibilityProvider implements EligibilityResolver
{
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    private static final Category LOG = Logger.getLogger(
        EligibilityProvider.class);

    /**
     * Shared empty result, so callers never receive null for keys without references.
     */
    private static final ContentKey[] NO_KEYS = new ContentKey[0];
    
    private EligibilityNode root;
    private final ExamStore store;
    private final ExclusionRegistry registry = new ExclusionRegistry();
    /**
     * Content keys whose enemy metadata has already been applied, so that applyMetadata runs once
     * per key.
     */
    private final Collection<ContentKey> processedKeys = 
        new HashSet<ContentKey>();
    /**
     * Keyed by upper-case revision GUID, or by name when there is none; the value is the excluded
     * node's source.
     */
    private final Map<String, String> exclusions = new HashMap<String, String>();
    /**
     * Per-key cache of the exposure flag, so a reference is resolved through the store at most
     * once for this purpose.
     */
    private final Map<ContentKey, Boolean> exposureCache = 
        new HashMap<ContentKey, Boolean>();
    /**
     * Maps an item's key to the keys of the items it cross-references; filled by loadExclusions
     * and bindReferences.
     */
    private final Map<ContentKey, ContentKey[]> referenceKeys = 
        new HashMap<ContentKey, ContentKey[]>();
    /**
     * One node per content key. Lookups here make nodes shared: a key met again reuses its node
     * rather than building a second one.
     */
    private final Map<ContentKey, EligibilityNode> nodesByKey = 
        new HashMap<ContentKey, EligibilityNode>();
    /**
     * Records which provider nodes have bound, so bind can reject a second call for the same
     * provider.
     */
    private final Map<ProviderNode, EligibilityNode> boundNodes =
        new HashMap<ProviderNode, EligibilityNode>();
    

    public EligibilityProvider(ContentNode rootNode, ExamStore store)
    {
        this.store = store;

        // Must run before the tree is built, so nodes created for cross-referenced content are
        // already in nodesByKey and buildNode reuses them.
        loadExclusions();

        this.root = buildNode(rootNode,
            new EligibilityNode(rootNode, readReference(rootNode), this));
        // The root is registered only after its subtree is built.
        nodesByKey.put(rootNode.getContentKey(), root);
    }

    private EligibilityNode buildNode(ContentNode node, EligibilityNode eligibilityNode)
    {
        // Already-built nodes return unchanged, which lets bind and attach call this without
        // rebuilding.
        if(eligibilityNode.hasChildren())
            return eligibilityNode;

        final EligibilityNode[] childNodes =
            new EligibilityNode[node.childCount()];
        int idx = 0;
        for(Iterator it = node.childIterator(); it.hasNext(); idx++)
        {
            final ContentNode child = (ContentNode)it.next();
            // A child whose key is already known is reused as it is and is not descended into
            // again, so its children stay as they were first built.
            EligibilityNode childNode = nodesByKey.get(child.getContentKey());

            if(childNode == null)
            {
                // Reference children are read through the store so the new node gets the target's
                // source, GUID and exposure flag.
                final ContentNode referenceNode =
                    NodeType.REFERENCE.equals(child.getType()) ?
                        readReference(child) : child;

                childNode = new EligibilityNode(child, referenceNode, this);
                nodesByKey.put(childNode.getContentKey(), childNode);
                // Registers the item's cross-referenced keys and creates nodes for them before
                // descending.
                if(childNode.isItem())
                    bindReferences(child, referenceNode);
                
                buildNode(child, childNode);
            }

            childNodes[idx] = childNode;
        }

        eligibilityNode.setChildren(childNodes);
        return eligibilityNode;
    }

    @Override
    public EligibilityNode bind(ProviderNode providerNode, ContentNode rootNode)
    {
        // bind only accepts a root that is already in nodesByKey, that is, one built by the
        // constructor, by loading or by an earlier call.
        EligibilityNode node = nodesByKey.get(rootNode.getContentKey());
        if(node == null)
            throw new RuntimeException(
                strings[1] + providerNode.getContentName() +
                strings[2] + rootNode.getName() + strings[3]);

        // A provider may bind only once; a second call throws even when the root is the same.
        if(boundNodes.containsKey(providerNode))
            throw new RuntimeException(
                strings[0] + providerNode.getContentName());

        boundNodes.put(providerNode, node);
        buildNode(rootNode, node);
        return node;
    }

    @Override
    public EligibilityNode attach(ProviderNode providerNode,
        ContentNode rootNode)
    {
        // Unlike bind, attach creates a missing node and marks it NONE, so content attached late
        // is not eligible by default.
        EligibilityNode node = nodesByKey.get(rootNode.getContentKey());
        if(node == null)
        {
            node = new EligibilityNode(
                rootNode, readReference(rootNode), this);
            node.setEligibility(Eligibility.NONE);
            nodesByKey.put(rootNode.getContentKey(), node);
        }

        // The parent is the first node, in depth-first order from the root, whose name or GUID
        // equals the provider's content name.
        final EligibilityNode parent =
            lookup(providerNode.getContentName(), root);

        // Copies the children into a longer array: a parent with 2 children gets an array of 3
        // with the new node at index 2.
        final EligibilityNode[] children =
            new EligibilityNode[parent.getChildren().length + 1];

        System.arraycopy(
            parent.getChildren(), 0, children, 0, parent.getChildren().length);

        children[parent.getChildren().length] = node;
        parent.setChildren(children);

        buildNode(rootNode, node);
        return node;
    }

    private void loadExclusions()
    {
        final Collection<ExamStore.ObjectBank> objectBanks = new ArrayList<ExamStore.ObjectBank>(
            Arrays.asList(store.listOpenObjectBanks()));
        // The added null makes readMetadata also read the store-level metadata that belongs to no
        // object bank.
        objectBanks.add(null);

        try
        {   
            for(final Iterator<ExamStore.ObjectBank> it = objectBanks.iterator(); it.hasNext(); )
            {   
                final ExamStore.ObjectBank  objectBank = it.next();
                final MetadataRecord[] records =
                    store.readMetadata(MetadataType.STORE, objectBank);
                
                // Only a bank with exactly one STORE record is read; other counts are skipped
                // without a message.
                if(records.length != 1)
                    continue;
                
                ItemCrossReference cr = 
                		(ItemCrossReference)records[0].getValue(strings[10]);
                
                if(cr == null)
                	continue;
                
                LOG.info(strings[6] + (objectBank == null ? 
                    strings[7] : strings[8] + objectBank.getName() + '\''));
                
                final Map referenceMap = cr.map();
                
                for(final Iterator refIt = referenceMap.entrySet().iterator(); refIt.hasNext();)
                {
                    final Map.Entry entry = (Map.Entry)refIt.next();
                    final ContentNode[] references = (ContentNode[])entry.getValue();
                
                    // The map entries are untyped, so the cast below stores each entry key
                    // directly as the item key.
                    final ContentKey[] referenceKeys = new ContentKey[references.length];
                
                    for(int i = 0, len = references.length; i < len; i++)
                        referenceKeys[i] = references[i].getContentKey();
                
                    ((Map)this.referenceKeys).put(entry.getKey(), referenceKeys);
                    
                
                    // Each referenced node gets its own EligibilityNode; a key seen in an earlier
                    // entry or bank is overwritten.
                    for(int i = 0, len = references.length; i < len; i++)
                    {
                        final ContentNode referenceNode = references[i];
                        final EligibilityNode node = new EligibilityNode(
                            referenceNode, readReference(referenceNode), this);
                        
                        nodesByKey.put(referenceNode.getContentKey(), node);
                    }
                }
            }
        }
        catch(ExamStoreException e)
        {
            // The try surrounds the whole loop, so a store error ends loading for any banks not
            // yet read; what was loaded before it stays.
            LOG.warn(strings[9] + e.getMessage());
        }
    }

    @Override
    public ContentNode readReference(ContentNode item)
    {
        try
        {
            return store.readReferencedContent(item, false, false);
        }
        catch(ExamStoreException e)
        {
            // Store failures become unchecked, so the constructor and buildNode fail at once
            // instead of building a partial tree.
            throw new RuntimeException(strings[13], e);
        }
    }

    @Override
    public void applyMetadata(ContentKey contentKey, ProviderNode providerNode)
    {
        // Marking happens only after the loop, so a failure part way leaves the key unmarked and
        // the next call starts over.
        if(processedKeys.contains(contentKey))
            return;

        final MetadataStore metadataStore =
            providerNode.getService(MetadataStore.class);
        
        // Each value is looked up by name across the whole tree from the root.
        List<String> enemies = (List<String>)metadataStore.getValues(contentKey, strings[4]);
        for(final String s:enemies)
        {
            EligibilityNode exclude = findNode(root, s);
            // A name with no node, or a non-item node, is registered without a GUID and can then
            // only match by name.
            addExclusion(s, exclude == null ? null : exclude.getUuid() , 
                Exclusion.ENEMY);
        }
        
        processedKeys.add(contentKey);
    }

    private static EligibilityNode findNode(EligibilityNode node, String name)
    {
        // Both checks run at every level of the recursion; the first match in depth-first order
        // wins.
        Validator.notNull(strings[15], node);
        Validator.notEmpty(strings[11], name);

        if(name.equals(node.getName()))
            return node;

        EligibilityNode lookup = null;
        final EligibilityNode[] children = node.getChildren();
        for(int i = 0, len = children.length; i < len; i++)
        {
            lookup = findNode(children[i], name);
        
            if(lookup != null)
                break;
        }

        return lookup;
    }

    @Override
    public EligibilityNode lookup(String name, EligibilityNode node)
    {
        Validator.notEmpty(strings[18], name);
        EligibilityNode currentNode;
        EligibilityNode found = null;

        if(node != null)
            currentNode = node;
        else
            currentNode = root;  

        // A node matches by name or by its upper-case GUID, so a GUID given in lower case finds
        // nothing.
        if (name.equals(currentNode.getName())
            || name.equals(currentNode.getUuid()))
            return currentNode;

        EligibilityNode[] children = currentNode.getChildren();
        for(int i = 0, len = children.length; i < len; i++) 
        {
            EligibilityNode eligibilityNode = children[i];
            found = lookup(name, eligibilityNode);
            if(found != null)
                break;
        }
        return found;
    }

    @Override
    public EligibilityNode nodeFor(ContentKey key)
    {
        return nodesByKey.get(key);
    }

    @Override
    public Map<String, String> getExclusions()
    {
        // A read-only view that still shows exclusions recorded later.
        return Collections.unmodifiableMap(exclusions);
    }

    @Override
    public UUID getRevisionGuid(ContentNode item)
    {
        Validator.notNull(strings[12], item);
        // A reference yields the GUID of its target, so a reference and its target report the same
        // revision.
        if(NodeType.REFERENCE.equals(item.getType()))
        {
            final ContentNode referenceNode = readReference(item);
            return referenceNode == null ? null :
                (UUID)referenceNode.getAttribute(AttributeKey.REVISION_GUID);
        }
        
        return (UUID)item.getAttribute(AttributeKey.REVISION_GUID);
    }

    @Override
    public ContentKey[] getReferenceKeys(ContentKey itemKey)
    {
        final ContentKey[] keys = referenceKeys.get(itemKey);
        return keys == null ? NO_KEYS : keys;
    }

    @Override
    public ContentKey[] bindReferences(ContentNode itemNode,
        ContentNode referenceNode)
    {
        if(!isItemNode(itemNode))
            throw new IllegalArgumentException(
                strings[14] + itemNode.getContentType());
        
        final ContentKey itemKey = itemNode.getContentKey();
        // Keys are worked out once per item; later calls return the stored array even when given a
        // different referenceNode.
        ContentKey[] keys = referenceKeys.get(itemKey);
        if(keys == null)
        {
        	// Each entry of ITEM_REFERENCES holds the referenced item under its ITEM attribute,
        	// and that item's key is what gets stored.
        	ContentNode[] nodes = (ContentNode[])
                referenceNode.getAttribute(AttributeKey.ITEM_REFERENCES);
                
            keys = NO_KEYS;
            if(nodes != null)
            {
                keys = new ContentKey[nodes.length];
            
                for(int i = 0, len = nodes.length; i < len; i++)
                    keys[i] = ((ContentNode)nodes[i]
                            .getAttribute(AttributeKey.ITEM)).getContentKey();
            }
            
             referenceKeys.put(itemKey, keys);
        
            // Each node is built from the reference entry itself but filed under the referenced
            // item's key, replacing any node already there. When the attribute is absent, keys is
            // empty and this loop does nothing.
            for(int i = 0, len = keys.length; i < len; i++)
            {
                EligibilityNode node = new EligibilityNode(
                    nodes[i], readReference(nodes[i]), this);
                nodesByKey.put(keys[i], node);
            }
        }
        
        return keys;
    }

    @Override
    public EligibilityNode getNode(ContentKey key)
    {
        return nodesByKey.get(key);
    }

    @Override
    public EligibilityNode getRoot()
    {
        return root;
    }
    
    private void recordExclusion(String name, String uuid, String path)
    {
        Validator.notEmpty(strings[11], name);
        // The map key is the GUID when there is one, otherwise the name; isExcluded checks both.
        exclusions.put(uuid == null ? name : uuid, path);
        findExclusion(name, uuid);
    }

    @Override
    public boolean isExcluded(ContentNode item)
    {
        boolean excluded = false;
        final UUID uuid = getRevisionGuid(item);
        // The GUID is upper-cased to match the keys that excludeNode and EligibilityNode store.
        if(uuid != null &&
            exclusions.containsKey(uuid.toString().toUpperCase()))
            excluded = true;

        return excluded || exclusions.containsKey(item.getContentName());
    }

    @Override
    public boolean isExposureControlled(ContentNode itemNode)
    {
        // Cached by the key of the node passed in, which may be a reference; the flag itself is
        // read from the target.
        Boolean controlled = exposureCache.get(itemNode.getContentKey());
        if(controlled == null)
        {
            final ContentNode target = itemNode.getType() == NodeType.REFERENCE ?
                readReference(itemNode) : itemNode;

            controlled = (Boolean)target
                .getAttribute(AttributeKey.EXPOSURE_CONTROLLED);

            exposureCache.put(itemNode.getContentKey(), controlled);
        }

        return controlled.booleanValue();
    }

    public static boolean isItemNode(ContentNode node)
    {
        return node.getContentType().equals(NodeType.ITEM);
    }

    @Override
    public boolean isBound(ProviderNode providerNode)
    {
        return boundNodes.containsKey(providerNode);
    }
    
    @Override
    public void detach(ContentNode parent, ContentNode child)
    {
        final EligibilityNode eligibilityParent = this.nodesByKey.get(
            parent.getContentKey());
        
        final EligibilityNode eligibilityChild = this.nodesByKey.get(
            child.getContentKey());

        final List children = new ArrayList(Arrays.asList(
            eligibilityParent.getChildren()));

        // EligibilityNode does not override equals, so removal matches by identity; a child that
        // is not among the parent's children throws.
        if(!children.remove(eligibilityChild))
            throw new RuntimeException(strings[16] +
                child.getContentName() + strings[17] + parent.getContentName());

        eligibilityParent.setChildren((EligibilityNode[])children.toArray(
            new EligibilityNode[children.size()]));
    }
    
    @Override
    public void addExclusion(final String name,
        final String uuid, final Exclusion exclusion)
    {
        // Exclusions registered here go to the registry only; they are not added to the map that
        // getExclusions returns.
        registry.addExclusion(name, uuid, exclusion);
    }
    
    @Override
    public void exclude(EligibilityNode node)
    {
        Validator.notNull(strings[5], node);
        recordExclusion(node.getName(), node.getUuid(), node.getSource());
    }

    @Override
    public void excludeNode(ContentNode node)
    {
        Validator.notNull(strings[5], node);
        final UUID uuid = getRevisionGuid(node);
        // Formats the GUID the same way EligibilityNode does, so excluding a ContentNode and
        // excluding its EligibilityNode give the same key.
        final String s = uuid == null ? null : uuid.toString().toUpperCase();
        recordExclusion(node.getContentName(), s, node.getSource());
    }
    
    @Override
    public ExclusionMatch findExclusion(String name, String revisionGuid) 
    {
        return registry.findExclusion(name, revisionGuid);
    }

    /**
     * Removes the XOR mask from an entry of the string table.
     */
    private static String decode(String text)
    {
        final char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            final int mask;
            switch(i % 5)
            {
                case 0:
                    mask = 31;
                    break;
                case 1:
                    mask = 22;
                    break;
                case 2:
                    mask = 59;
                    break;
                case 3:
                    mask = 122;
                    break;
                default:
                    mask = 27;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
