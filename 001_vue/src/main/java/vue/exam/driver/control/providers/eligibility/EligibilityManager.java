/*
 * Keeps and recalculates the eligibility of content nodes, while an EligibilityResolver stores the
 * nodes, exclusions, bindings and mask keys. load applies a ContentMask once. Until then every
 * public method except isInitialized throws IllegalStateException. release, select, expand,
 * include and exclude update the resolver and then run a post-order walk, either from the root or
 * from the node that bind or unbind returns. The walk resolves each node only after its children,
 * using a visited set that is emptied after every pass. A node's eligibility is narrowed by its
 * exclusions, by exposure control, by mask keys for items and by select limits for containers, and
 * each change is logged.
 */
package vue.exam.driver.control.providers.eligibility;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.ProviderNode;

public final class EligibilityManager implements EligibilityService {
    /**
     * Message texts are looked up by fixed index throughout the class and are filled once by the
     * static block.
     */
    private static final String[] messages;

    static {
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                ""
        };
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decode(encoded[i]);
        }
    }

    private static final Category logger = Logger.getLogger(EligibilityManager.class);

    /**
     * Orders a container's children before its select limit picks one of them.
     */
    private static final Comparator<EligibilityNode> rankOrder = new EligibilityRankComparator();

    /**
     * Holds all node, exclusion and binding state; this class only reads and updates it through
     * these calls.
     */
    private final EligibilityResolver store;

    /**
     * Set only by load; checkInitialized guards every other public operation with it.
     */
    private boolean initialized;

    /**
     * Shared across one traversal so that a node reached by more than one path is resolved once;
     * it must be empty when a traversal starts.
     */
    private final Set<EligibilityNode> visited = new HashSet<EligibilityNode>();

    // XOR each character with a five-step repeating key
    private static String decode(final String value) {
        final char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes every decoded message share one canonical String instance.
        return new String(chars).intern();
    }

    public EligibilityManager(final EligibilityResolver store) {
        Validator.notNull(messages[30], store);
        this.store = store;
    }

    /**
     * Does nothing at all for a node the resolver marks as excluded. Otherwise it applies control
     * to controlled item nodes and then re-resolves the whole tree.
     */
    @Override
    public void release(final ContentNode node, final ProviderNode provider) {
        checkInitialized();
        if (node == null) throw new IllegalArgumentException(messages[13]);
        if (provider == null) throw new IllegalArgumentException(messages[12]);
        if (!store.isExcluded(node)) {
            if (EligibilityProvider.isItemNode(node) && store.isControlled(node)) {
                store.applyControl(node);
            }
            recalculate();
        }
    }

    /**
     * Marks the node SELECTED under its name and upper-cased UUID key, then expands it. A second
     * call for an already selected node returns before touching the resolver, so it neither
     * expands nor recalculates again.
     */
    @Override
    public void select(final ContentNode node, final ProviderNode provider) {
        checkInitialized();
        if (node == null) throw new IllegalArgumentException(messages[13]);
        if (provider == null) throw new IllegalArgumentException(messages[12]);
        final String name = node.getContentName();
        final UUID uuid = store.uuidOf(node);
        // Upper-casing makes the key match regardless of how the UUID text was cased; a node
        // without a UUID is matched by name alone with a null key.
        final String key = (uuid == null) ? null : uuid.toString().toUpperCase();
        final ExclusionMatch match = store.match(name, key);
        // ALREADY SELECTED
        if (match.getExclusions().contains(Exclusion.SELECTED))
            return;
        store.setExclusion(name, key, Exclusion.SELECTED);
        expand(node, provider);
    }

    private void checkInitialized() {
        if (!initialized) throw new IllegalStateException(messages[29]);
    }

    /**
     * May run only once. Include entries set their exclusion before any exclude entry releases a
     * node, so a node named in both lists ends up released.
     */
    @SuppressWarnings("ForLoopReplaceableByForEach")
    @Override
    public void load(final ContentMask mask) {
        if (initialized)
            throw new IllegalStateException(messages[0]);
        Validator.notNull(messages[3], mask);

        ContentMaskEntry entry;
        EligibilityNode includeNode = null;
        EligibilityNode excludeNode = null;
        for (final Iterator<ContentMaskEntry> i = mask.getIncludes().iterator(); i.hasNext();) {
            entry = i.next();
            // The null second argument is cast so the call resolves to the EligibilityNode
            // overload of lookup.
            includeNode = store.lookup(entry.getName(), (EligibilityNode) null);
            excludeNode = includeNode;
            if (excludeNode == null) {
                // NODE WAS NOT BOUND
                logger.warn(messages[4] + entry.getName() + messages[5]);
                // An unbound name still gets its exclusion, recorded with a null UUID, so it can
                // be matched later by name.
                store.setExclusion(entry.getName(), null, entry.getExclusion());
            } else {
                // SET EXPLICIT EXCLUSION
                store.setExclusion(entry.getName(), includeNode.getUuid(), entry.getExclusion());
            }
        }
        // Exclude entries whose names are not bound are only logged; nothing is released for them.
        for (final Iterator<ContentMaskEntry> i = mask.getExcludes().iterator(); i.hasNext();) {
            entry = i.next();
            excludeNode = store.lookup(entry.getName(), (EligibilityNode) null);
            if (excludeNode == null) {
                logger.warn(messages[1] + entry.getName() + messages[2]);
            } else {
                // RELEASE EXPLICIT EXCLUSION
                store.release(excludeNode);
            }
        }
        // Set last, so a mask that fails partway leaves the manager uninitialized.
        initialized = true;
    }


    /**
     * Reads the stored eligibility without recalculating. It throws NoSuchElementException, naming
     * the node and its type, when the key has no node.
     */
    @Override
    public Eligibility getEligibility(final ContentNode node) {
        checkInitialized();
        if (node == null) throw new IllegalArgumentException(messages[10]);
        EligibilityNode result = store.findNode(node.getContentKey());
        if (result == null)
            throw new NoSuchElementException(messages[27] + node.getContentName() + messages[28] + node.getContentType() + messages[26]);
        return result.getEligibility();
    }

    /**
     * Returns the direct children whose rank is strictly below the given value's rank. For
     * example, with value rank 2, children of rank 0 and 1 are returned and a child of rank 2 is
     * not.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<ContentNode> getChildrenBelow(final ContentNode node, final Eligibility value) {
        checkInitialized();
        if (node == null) throw new IllegalArgumentException(messages[10]);
        if (value == null) throw new IllegalArgumentException(messages[8]);
        if (store.lookupNode(node.getContentKey()) == null)
            throw new NoSuchElementException(messages[6] + node.getContentName() + messages[7] + node.getContentType() + messages[9]);
        // Sized to the child count, which is the most entries the list can hold.
        final List<ContentNode> result = new ArrayList<ContentNode>(node.childCount());
        for (final ContentNode child : (List<ContentNode>) (List) node.getChildren()) {
            if (store.findNode(child.getContentKey()).getEligibility().getRank() < value.getRank()) {
                result.add(child);
            }
        }
        return result;
    }

    /**
     * Applies the node's own key for the provider and, for item nodes, every mask key from the
     * node's group. A single recalculation runs after all keys are applied.
     */
    @Override
    public void expand(final ContentNode node, final ProviderNode provider) {
        checkInitialized();
        store.applyKey(node.getContentKey(), provider);
        if (EligibilityProvider.isItemNode(node)) {
            final ContentNode container = store.getGroup(node);
            final ContentKey[] keys = store.getMaskKeys(node, container);
            for (final ContentKey maskKey : keys) {
                store.applyKey(maskKey, provider);
            }
        }
        recalculate();
    }

    @Override
    public Map<String, String> getSnapshot() {
        checkInitialized();
        return store.snapshot();
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Always walks from the resolver's root, so the whole tree is re-resolved.
     */
    private void recalculate() {
        propagate(store.getRoot());
    }

    private void propagate(final EligibilityNode node) {
        visit(node);
        // Clearing after the walk lets the next propagate start with an empty set.
        visited.clear();
    }

    /**
     * Post-order: all children are resolved before their parent, so a container's limit check sees
     * its children's updated eligibility.
     */
    private void visit(final EligibilityNode parent) {
        // PRUNE BRANCH IF NODE WAS ALREADY VISITED
        if (!visited.add(parent)) {
            return;
        }
        for (final EligibilityNode child : parent.getChildren()) {
            visit(child);
        }
        resolveEligibility(parent);
    }


    /**
     * Binding happens only when the provider has no binding yet; otherwise the call changes
     * nothing and nothing is recalculated.
     */
    @Override
    public void include(final ProviderNode provider, final ContentNode node) {
        checkInitialized();
        if (provider == null) throw new IllegalArgumentException(messages[12]);
        if (node == null) throw new IllegalArgumentException(messages[14]);
        if (!store.hasBinding(provider)) {
            propagate(store.bind(provider, node));
        }
    }

    /**
     * Unlike include, this unbinds and propagates on every call.
     */
    @Override
    public void exclude(final ProviderNode provider, final ContentNode node) {
        checkInitialized();
        if (provider == null) throw new IllegalArgumentException(messages[12]);
        if (node == null) throw new IllegalArgumentException(messages[11]);
        propagate(store.unbind(provider, node));
    }

    // METHOD ASSUMES EXCLUSIONS WAS CALCULATED FOR THE CURRENT NODE
    private static Eligibility findAccepted(final Eligibility seed, final Set<Exclusion> exclusions) {
        // Walks the chain from seed through next() and stops at the first eligibility that accepts
        // the exclusions. If none accepts, the last one tried is returned, and NONE only when seed
        // is null. For example, if seed rejects and its next accepts, the result is that next.
        Eligibility result = Eligibility.NONE;
        Eligibility cursor = seed;
        while (cursor != null) {
            result = cursor;
            if (result.accepts(exclusions)) {
                break;
            }
            cursor = cursor.next();
        }
        return result;
    }

    /**
     * Recomputes one node's eligibility from its exclusions, then narrows it further by mask keys
     * for items or by the select limit for containers. Nodes that are already ineligible are
     * skipped, so they stay ineligible.
     */
    private void resolveEligibility(final EligibilityNode node) {
        // PRUNE ROOT
        if (node.equals(store.getRoot())) {
            return;
        }
        // PRUNE EXCLUDED PARENT NODES
        if (!node.getEligibility().isEligible()) {
            return;
        }
        // SAVE ORIGINAL ELIGIBILITY
        final Eligibility original = node.getEligibility();
        final ExclusionMatch match = store.match(node.getName(), node.getUuid());
        final Set<Exclusion> exclusions = match.getExclusions();
        if (node.isExposureControlled()) {
            // USE LOWEST ELIGIBILITY IF EXPOSURE CONTROL WAS APPLIED
            node.setEligibility(findAccepted(node.getEligibility(), exclusions));
        } else {
            // CALCULATE STRICT ELIGIBILITY BY DEFAULT
            node.setEligibility(exclusions.contains(Exclusion.SELECTED) ? Eligibility.NONE : Eligibility.STRICT);
        }
        // One buffer serves every log message below and is reset before each use.
        final StringBuilder buffer = new StringBuilder();
        boolean changed = false;
        // BROADCAST INFORMATION IF CURRENT NODE FAILED TO MATCH ITS MASK
        if (node.getEligibility().isEligible()) {
            if (node.isItem()) {
                final ContentKey[] masks = store.keysForMask(node.getContentKey());
                // Starts from the node itself, so if no mask ranks higher the node stays the
                // reference and nothing changes.
                EligibilityNode minMask = node;
                ExclusionMatch minMatch = store.match(minMask.getName(), minMask.getUuid());
                Eligibility minEligibility = node.getEligibility();
                exit:
                for (int i = 0, len = masks.length; i < len; i++) {
                    // Once the running minimum is no longer eligible, later masks cannot change
                    // the outcome, so the loop stops.
                    if (!minEligibility.isEligible()) {
                        break exit;
                    }
                    // CALCULATE LOWEST ELIGIBILITY
                    final EligibilityNode mask = store.lookupNode(masks[i]);
                    final ExclusionMatch maskMatch = store.match(mask.getName(), mask.getUuid());
                    final Eligibility maskEligibility = findAccepted(Eligibility.STRICT, maskMatch.getActive());
                    // A mask replaces the current minimum only when its eligibility, computed from
                    // STRICT against its active exclusions, compares greater.
                    if (maskEligibility.compareTo(minEligibility) > 0) {
                        minMask = mask;
                        minMatch = maskMatch;
                        minEligibility = maskEligibility;
                    }
                }
                // Records whether the mask step changed the value, so the final report does not
                // log the same change twice.
                changed = !node.getEligibility().equals(minEligibility);
                if (changed) {
                    buffer.setLength(0);
                    buffer.append(messages[23]).append(node.getName())
                            .append(messages[19]).append(node.getEligibility())
                            .append(messages[25]).append(minEligibility)
                            .append(messages[18]).append(minMask.getName())
                            .append(messages[15]).append(minMatch.getExclusions())
                            .append(messages[9]);
                    logger.info(buffer.toString());
                    node.setEligibility(minEligibility);
                }
            } else if (node.isLimited() && node.getChildren().length > 0 && node.getMaxSelectCount() > 0) {
                // GET SELECTED ITEM BASED ON CONTAINER'S LIMIT
                final EligibilityNode[] children = new EligibilityNode[node.getChildren().length];
                // Sorting works on a copy, so the order of the array returned by getChildren stays
                // as it was.
                System.arraycopy(node.getChildren(), 0, children, 0, node.getChildren().length);
                final List<EligibilityNode> list = new ArrayList<EligibilityNode>(Arrays.asList(children));
                Collections.sort(list, rankOrder);
                // Picks the child at the limit, capped at the last child. With 5 children and a
                // limit of 2 it takes index 1; with 3 children and a limit of 5 it takes index 2.
                final EligibilityNode selected = list.get(Math.min(list.size(), node.getMaxSelectCount()) - 1);
                final Eligibility selectedEligibility = selected.getEligibility();
                changed = !node.getEligibility().equals(selectedEligibility);
                if (changed) {
                    buffer.setLength(0);
                    buffer.append(messages[21]).append(node.getName())
                            .append(messages[19]).append(node.getEligibility())
                            .append(messages[25]).append(selectedEligibility)
                            .append(messages[20]).append(selected.getName())
                            .append(messages[15]).append(store.match(selected.getName(), selected.getUuid()).getExclusions())
                            .append(messages[9]);
                    logger.info(buffer.toString());
                    node.setEligibility(selectedEligibility);
                }
            }
        }
        // REPORT ELIGIBILITY CHANGED DUE TO EXCLUSIONS ON LAST RUN
        if (!node.getEligibility().equals(original) && !changed) {
            buffer.setLength(0);
            buffer.append(node.isItem() ? messages[24] : messages[22]).append(messages[17]).append(node.getName()).append(messages[19])
                    .append(original).append(messages[25]).append(node.getEligibility()).append(messages[16]).append(exclusions)
                    .append('.');
            logger.info(buffer.toString());
        }
    }
}
