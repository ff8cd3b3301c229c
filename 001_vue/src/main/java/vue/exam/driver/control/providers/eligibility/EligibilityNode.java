/*
 * Holds the state of one content node while exam content is checked for eligibility: its key,
 * name, source and selection limit, plus the level, children and eligibility that callers set
 * later. The constructor reads everything fixed from the content node. For reference nodes it also
 * reads the node the reference points to, and it asks the EligibilityResolver for the exposure
 * flag and the revision GUID. EligibilityProvider builds these nodes into a tree through
 * setChildren. It checks hasChildren so that each node's children are filled at most once.
 */
package vue.exam.driver.control.providers.eligibility;

import java.util.UUID;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public final class EligibilityNode 
{

    private final ContentKey contentKey;
    private final String name;
    private final boolean exposureControlled;
    private final boolean limited;
    private final boolean item;
    private final String source;
    /**
     * Starts as the shared EMPTY array; hasChildren tests identity against EMPTY, so any array
     * passed to setChildren, even one of length zero, marks the node as built.
     */
    private EligibilityNode[] children = EMPTY;
    private final int maxSelectCount;
    private int level;
    /**
     * Every node starts STRICT; EligibilityProvider.attach lowers a newly created node to NONE.
     */
    private Eligibility eligibility = Eligibility.STRICT;
    /**
     * Set only for items, in upper case so it matches the keys EligibilityProvider puts in its
     * exclusion map.
     */
    private final String uuid;

    private static final EligibilityNode[] EMPTY = new EligibilityNode[0];
    
    public EligibilityNode(ContentNode contentNode, ContentNode referendNode,
            EligibilityResolver provider)
    {
        this.contentKey = contentNode.getContentKey();
        this.name = contentNode.getContentName();
        this.item = (contentNode.getContentType() == NodeType.ITEM);
        // A reference node takes its source from the content it points to, so the source names
        // where the item actually lives.
        this.source = NodeType.REFERENCE.equals(
            contentNode.getType()) ?
            referendNode.getSource() : contentNode.getSource();
        this.limited = !item &&
            null != contentNode.getAttribute(AttributeKey.MAX_SELECT_COUNT);
        // Non-item nodes always count as exposure controlled; only items ask the resolver, which
        // reads the flag from the referenced content.
        this.exposureControlled = !item  || 
            provider.isExposureControlled(referendNode);
        
        if(item)
        {
            final UUID guid = provider.getRevisionGuid(referendNode);
            // Upper-casing matches how isExcluded and excludeNode format GUIDs, so the same
            // revision compares equal everywhere.
            this.uuid = (guid == null) ? null : guid.toString().toUpperCase();
        }
        else
        {
            this.uuid = null;
        }
        
        
        // Only a limited non-item reads the attribute: a section whose MAX_SELECT_COUNT is 3 gets
        // 3, while items and sections without the attribute get 0.
        if(!item && limited)
            this.maxSelectCount = ((Integer)contentNode.getAttribute(
                AttributeKey.MAX_SELECT_COUNT)).intValue();
        else
            this.maxSelectCount = 0;
    }

    public int getLevel()
    {
        return level;
    }

    public EligibilityNode[] getChildren()
    {
        return children;
    }

    public Eligibility getEligibility()
    {
        return eligibility;
    }

    public String getName()
    {
        return name;
    }

    public ContentKey getContentKey()
    {
        return contentKey;
    }

    public int getMaxSelectCount()
    {
        return maxSelectCount;
    }

    String getUuid() 
    {
        return uuid == null ? null : uuid;
    }

    public String getSource()
    {
        return source;
    }

    public boolean isLimited()
    {
        return limited;
    }

    public boolean isExposureControlled()
    {
        return exposureControlled;
    }

    public boolean isItem()
    {
        return item;
    }

    boolean hasChildren()
    {
        // EligibilityProvider.buildNode relies on this to skip nodes whose children were already
        // set.
        return children != EMPTY;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public void setChildren(EligibilityNode[] children)
    {
        this.children = children;
    }

    public void setEligibility(Eligibility eligibility)
    {
        this.eligibility = eligibility;
    }

    public String toString()
    {
        // The prefix comes from one of two table entries, chosen by whether the node is an item;
        // the name, eligibility and level follow.
        final StringBuilder buf = new StringBuilder(item ? strings[3] : 
            strings[0]);
        buf.append(name).append(strings[2]).append(eligibility)
            .append(strings[1]).append(level).append('}');
        
        return buf.toString();
    }

    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Removes the XOR mask from an entry of the string table.
     */
    private static String decode(String text)
    {
        final char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            final int mask;
            // The mask is picked by position modulo 5, so the same five masks repeat every five
            // characters; XOR with the same mask undoes itself.
            switch(i % 5)
            {
                case 0:
                    mask = 24;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 120;
                    break;
                case 3:
                    mask = 64;
                    break;
                default:
                    mask = 9;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
