/*
 * Turns a list of content nodes into a set of exam items. buildItems keeps only item nodes and
 * builds each item from a name, content areas and scalar metadata, read through keyOf and nameOf
 * and the MetadataStore. keyOf and nameOf follow reference nodes to their target. It also collects
 * each item's list of enemy content keys. linkEnemies then matches those keys to built items and
 * registers them with the EligibilityFilter, so building items also changes the filter.
 */
package vue.exam.driver.control.providers.loft;

import com.dorlera.exam.geck.item.ContentArea;
import com.dorlera.exam.geck.item.DefaultItem;
import com.dorlera.exam.geck.item.EligibilityFilter;
import com.dorlera.exam.geck.item.Item;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.MetadataStore;

public class ContentItemBuilder {
    /**
     * Metadata key whose value lists the content areas; metadataOf leaves this key out of the
     * copied metadata.
     */
    private final String attributeName;
    private final MetadataStore metadataStore;
    private final List<ContentNode> nodes;
    private final EligibilityFilter filter;
    
    /**
     * Name of the metadata attribute holding an item's enemy content keys, read in buildItems.
     */
    private final static String listKey;
    /**
     * Messages handed to Validator; index 6 is a format pattern filled with the node name.
     */
    private static final String[] STRINGS;
    
    static {
        listKey = decode("");
        String[] strings = new String[7];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        STRINGS = strings;
    }
    
    // XORs each character with a repeating five-value key; the first character is always touched.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
    
    /**
     * Every argument is checked by Validator before any field is assigned; the node list is stored
     * as given, so later changes to it show up in buildItems.
     */
    public ContentItemBuilder(String attributeName, MetadataStore metadataStore, List<ContentNode> nodes, EligibilityFilter filter) {
        Validator.notEmpty(STRINGS[4], attributeName);
        Validator.notNull(STRINGS[3], metadataStore);
        Validator.notNull(STRINGS[1], nodes);
        Validator.notNull(STRINGS[2], filter);
        
        this.attributeName = attributeName;
        this.metadataStore = metadataStore;
        this.nodes = nodes;
        this.filter = filter;
    }
    
    /**
     * A String value gives one area and a List gives one area per element, so "A" yields [A] and
     * ["A","B"] yields two areas. A missing value throws, naming the node.
     */
    private List<ContentArea> toContentAreas(ContentNode node) {
        Validator.notNull(STRINGS[5], node);
        
        Map<String, Object> metadata = metadataStore.getMetadata(keyOf(node));
            List<ContentArea> contentAreas = new ArrayList<ContentArea>();
            Object areas = metadata.get(attributeName);
            if(areas == null) {
                throw new IllegalArgumentException(String.format(STRINGS[6], nameOf(node)));
            }
            if(String.class.isInstance(areas)) {
                contentAreas.add(new ContentArea((String) areas));
            }
            // Each element is cast to String, so a list holding other types fails here; a value
            // that is neither String nor List gives an empty result.
            if(List.class.isAssignableFrom(areas.getClass())) {
                for(Object area : ((List<?>) areas)) {
                    contentAreas.add(new ContentArea((String) area));
                }
            }
        return contentAreas;
    }
    
    /**
     * A reference node carries its target's key in SYS_NODE_KEY, so metadata is read for the
     * target rather than for the reference itself.
     */
    private static ContentKey keyOf(ContentNode node) {
        Validator.notNull(STRINGS[0], node);
        return NodeType.REFERENCE == node.getType() ? ((ContentKey)node.getAttribute(AttributeKey.SYS_NODE_KEY)) : node.getContentKey();
    }
    public static String nameOf(ContentNode node) {
        Validator.notNull(STRINGS[0], node);
        return NodeType.REFERENCE == node.getType() ? node.getAttribute(AttributeKey.SYS_NODE_NAME).toString() : node.getName();
    }
    
    /**
     * Accepts nodes of type ITEM, and reference nodes whose SYS_REF_TYPE is ITEM.
     */
    private boolean isItemNode(ContentNode contentNode) {
        Validator.notNull(STRINGS[0], contentNode);
        return  NodeType.ITEM == contentNode.getType() ||
                NodeType.ITEM == contentNode.getAttribute(AttributeKey.SYS_REF_TYPE);
    }
    
    public Set<Item> buildItems() {
        List<Item> linkEnemiesOfItems = new ArrayList<Item>(nodes.size());
        Map<Item, List<String>> enemyContentKeyMap = new HashMap<Item, List<String>>();
        for (ContentNode node : nodes) {
            if (!isItemNode(node)) {
                continue;
            }
            Item item =new DefaultItem(nameOf(node), toContentAreas(node), metadataOf(node));
            linkEnemiesOfItems.add(item);
            
            // Enemy keys are read with the node's own content key, not keyOf, so for a reference
            // node they come from the reference rather than its target.
            ContentKey key = node.getContentKey();
            List<String> enemies = (List<String>) metadataStore.getAttribute(key, listKey);
            
            if (enemies != null) {
                enemyContentKeyMap.put(item, enemies);
            }
                        
        }
        linkEnemies(linkEnemiesOfItems, enemyContentKeyMap);
        // Items that are equal collapse into one here; a list was kept until now so linkEnemies
        // could search the items in build order.
        Set<Item> items = new HashSet<Item>(linkEnemiesOfItems);
        return items;
    }
    
    /**
     * For each enemy key, the first item whose identity equals it is taken and the search stops;
     * keys with no match are dropped. For example, keys ["K1","K9"] with only K1 built give one
     * enemy. Items without an enemy list never reach filter.addEnemies. The work grows with items
     * times keys.
     */
    private void linkEnemies(List<Item> items, Map<Item, List<String>> enemyContentKeyMap) {
        for (Item item : enemyContentKeyMap.keySet()) {
            List<Item> enemies = new ArrayList<Item>();
            for (String contentKey : enemyContentKeyMap.get(item)) {
                for (Iterator<Item> iterator = items.iterator(); iterator.hasNext();) {
                    Item enemyItem = iterator.next();
                    if (contentKey.equals(enemyItem.getIdentity())) {
                        enemies.add(enemyItem);
                        break;
                    }
                }
            }
            filter.addEnemies(item, enemies);
        }
    }
    
    /**
     * Copies every entry except the content-area attribute and turns each value into its string
     * form. For example, {difficulty=3, tags=[a,b]} yields {difficulty="3"}.
     */
    private Map<String, String> metadataOf(ContentNode node) {
        Map<String, Object> metadata = metadataStore.getMetadata(keyOf(node));
            Map<String, String> targetMetadata = new HashMap<String, String>();
            Set<String> keys = metadata.keySet();
            for(String key : keys) {
                if(attributeName.equals(key)){
                    continue;
                }
                Object value = metadata.get(key);
                // Collection values are skipped, since they have no single string form here.
                if (!Collection.class.isAssignableFrom(value.getClass())) {
                    targetMetadata.put(key, String.valueOf(value));
                }                
            }
        return targetMetadata;
    }
    
}
