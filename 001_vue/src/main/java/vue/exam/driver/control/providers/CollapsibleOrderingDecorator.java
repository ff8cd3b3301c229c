package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Decorator that flattens collapsible sections into their parent before
 * handing the resulting tree to a cursor created by the supplied
 * <code>CursorFactory</code>.
 */
public class CollapsibleOrderingDecorator implements ChildCursor {

    private final CursorFactory factory;
    private ChildCursor delegate;
    private static final String[] STRINGS;

    static {
        // Decodes the masked string table with a repeating five-value XOR key.
        final String[] masked = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        final int[] key = { 99, 117, 90, 106, 18 };
        STRINGS = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            final char[] chars = masked[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            STRINGS[i] = new String(chars).intern();
        }
    }

    public CollapsibleOrderingDecorator(final CursorFactory factory) {
        super();

        Validator.notNull(STRINGS[9], factory);

        this.factory = factory;
    }

    private static void gatherChildMetadata(final ContentNode node, final Collection<ContentNode> metaList) {
        Validator.notNull(STRINGS[5], node);
        Validator.notNull(STRINGS[6], metaList);

        final ContentNode[] childmeta = (ContentNode[]) node.getAttribute(AttributeKey.CHILD_METADATA);

        if (childmeta != null) {
            metaList.addAll(Arrays.asList(childmeta));
        }

        if (!metaList.isEmpty()) {
            node.setAttribute(AttributeKey.CHILD_METADATA,
                    metaList.toArray(new ContentNode[metaList.size()]));
        }
    }

    /**
     * Expands the collapsed children within the supplied parent content node.
     * 
     * @param parent
     *            The parent node containing the children that should be
     *            expanded.
     * @param ctx
     *            The providing context that triggered the processing.
     */
    private void expandCollapsedChildren(final ContentNode parent, final ProviderNode ctx) {
        Validator.notNull(STRINGS[0], parent);
        Validator.notNull(STRINGS[1], ctx);

        // Prepare the unenumerated children.
        final Collection<ContentNode> collapsedChilren = collectCollapsibleChildren(parent);
        storeChildMetadata(parent, collapsedChilren, ctx);
        markUnenumerated(parent, collapsedChilren);

        // Replace the collapsible node with the flattened structure.
        for (final ContentNode node : collapsedChilren) {
            int pos = parent.indexOfChild(node);
            parent.removeChild(pos);

            for (final ContentNode newNode : flattenSection(node, ctx)) {
                newNode.setParent(parent);
                parent.insertChild(newNode, pos++);
            }
        }
    }

    @Override
    public final void begin(final ContentNode root, final ProviderNode ctx) {
        Validator.notNull(STRINGS[0], root);
        Validator.notNull(STRINGS[1], ctx);

        delegate = createTraversal(root);

        expandCollapsedChildren(root, ctx);

        delegate.begin(root, ctx);
    }

    @Override
    public final void traverse(ContentNode root, ProviderNode ctx, boolean advance) {
        throw new UnsupportedOperationException(STRINGS[8]);
    }

    @Override
    public final void next() {
        delegate.next();
    }

    /**
     * Finds all collapsible child nodes of the specified
     * <code>ContentNode</code>. This method will return an empty list if the
     * specified <code>ContentNode</code> is neither a section nor an
     * assessment. A collapsible child node is one whose <code>NodeType</code>
     * is {@link NodeType#SECTION} and is not flagged with the
     * {@link AttributeKey#KEEP_TOGETHER} attribute.
     * 
     * @param contentNode
     *            The parent node containing the children to be returned.
     * @return A non-<code>null</code> list of the collapsible child nodes of
     *         the specified parent <code>ContentNode</code>.
     */
    private static List<ContentNode> collectCollapsibleChildren(final ContentNode contentNode) {
        Validator.notNull(STRINGS[0], contentNode);

        final List<ContentNode> collapsedChildren = new ArrayList<ContentNode>(contentNode.childCount());

        if (NodeType.SECTION.equals(contentNode.getType())
                || NodeType.ASSESSMENT.equals(contentNode.getType())) {
            for (final ContentNode child : contentNode.getChildren()) {
                if (isCollapsible(child)) {
                    collapsedChildren.add(child);
                }
            }
        }

        return collapsedChildren;
    }

    /**
     * Supplies a list containing the <code>ContentNode</code>s yielded by a
     * fresh cursor over the supplied <code>root</code>.
     * 
     * @param root
     *            The <code>ContentNode</code> which should be the root of the
     *            collecting process.
     * @param ctx
     *            The providing context for the collection of nodes.
     * @return A non-<code>null</code> list containing the collected
     *         <code>ContentNode</code>s.
     */
    protected List<ContentNode> collectNodes(final ContentNode root, final ProviderNode ctx) {
        Validator.notNull(STRINGS[0], root);
        Validator.notNull(STRINGS[1], ctx);

        final List<ContentNode> collected = new ArrayList<ContentNode>(root.childCount());

        final ChildCursor traversal = createTraversal(root);
        traversal.traverse(root, ctx, true);
        ContentNode node;
        while ((node = traversal.current()) != null) {
            collected.add(node);
            traversal.next();
        }

        return collected;
    }

    private ChildCursor createTraversal(final ContentNode root) {
        return factory.create(root);
    }

    /**
     * Recursively flattens the collapsible sections nested in the supplied
     * <code>section</code> and returns the nodes a fresh cursor yields over
     * it.
     * 
     * @param section
     *            The section that should be flattened.
     * @param scope
     *            The providing context for the flattening.
     * @return An {@link Iterable} collection of the <code>ContentNode</code>s
     *         of the flattened section.
     */
    private Iterable<ContentNode> flattenSection(ContentNode section, ProviderNode scope) {
        Validator.notNull(STRINGS[3], section);
        Validator.notNull(STRINGS[1], scope);

        if (!isCollapsible(section)) {
            throw new IllegalArgumentException(STRINGS[4] + section.getName() + STRINGS[2]);
        }

        factory.prepareSection(scope, section);

        for (final ContentNode child : collectCollapsibleChildren(section)) {

            int insertoffset = section.indexOfChild(child);
            Iterable<ContentNode> children = flattenSection(child, scope);

            section.removeChild(insertoffset);
            for (ContentNode childtotal : children) {
                section.insertChild(childtotal, insertoffset++);
            }

        }

        return collectNodes(section, scope);
    }

    @Override
    public final Integer getPosition() {
        return delegate.getPosition();
    }

    @Override
    public final String getLabel() {
        return delegate.getLabel();
    }

    private static void collectMetadataRecursive(ContentNode root, List<ContentNode> list) {
        Validator.notNull(STRINGS[12], root);
        Validator.notNull(STRINGS[13], list);

        final Iterable<ContentNode> children = collectCollapsibleChildren(root);

        final ContentNode[] childmeta = (ContentNode[]) root
                .getAttribute(AttributeKey.CHILD_METADATA);

        if (childmeta != null)
            list.addAll(Arrays.asList(childmeta));

        // Recursive call.
        for (final ContentNode child : children) {
            collectMetadataRecursive(child, list);
        }
    }

    private static void collectUnenumeratedItems(ContentNode node, Set<String> unnumerated) {
        Validator.notNull(STRINGS[14], node);
        Validator.notNull(STRINGS[15], unnumerated);

        @SuppressWarnings("unchecked")
        final Set<String> unenum = (Set<String>) node
                .getAttribute(AttributeKey.UNENUMERATED_ITEMS);

        if (unenum != null)
            unnumerated.addAll(unenum);

        for (final ContentNode child : collectCollapsibleChildren(node)) {
            collectUnenumeratedItems(child, unnumerated);
        }
    }

    @Override
    public final boolean canGoBack() {
        throw new UnsupportedOperationException(STRINGS[11]);
    }

    /**
     * Determines if the supplied {@link ContentNode} can be collapsed during
     * ordering. This method will return <code>true</code> if the
     * <code>ContentNode</code> is a section whose
     * {@link AttributeKey#KEEP_TOGETHER} attribute is set to <code>false</code>.
     * 
     * @param checkNode
     *            The <code>ContentNode</code> that should be tested for
     *            reordering eligibility.
     * @return <code>true</code> if the <code>ContentNode</code> can be
     *         collapsed during ordering.
     */
    private static boolean isCollapsible(final ContentNode checkNode) {
        Validator.notNull(STRINGS[7], checkNode);

        if (!NodeType.SECTION.equals(checkNode.getType())) {
            return false;
        }

        return !(Boolean) checkNode.getAttribute(AttributeKey.KEEP_TOGETHER);
    }

    @Override
    public final boolean isFirst() {
        return delegate.isFirst();
    }

    @Override
    public final boolean isLast() {
        return delegate.isLast();
    }

    @Override
    public final ContentNode current() {
        return delegate.current();
    }

    private static void storeChildMetadata(final ContentNode root, final Collection<ContentNode> children,
            final ProviderNode scope) {
        Validator.notNull(STRINGS[0], root);
        Validator.notNull(STRINGS[10], children);
        Validator.notNull(STRINGS[1], scope);

        if (children.isEmpty())
            return;

        // Recursively collect the metadata.
        final List<ContentNode> metaList = new ArrayList<ContentNode>(root.childCount());
        for (final ContentNode child : children) {
            collectMetadataRecursive(child, metaList);
        }

        if (!metaList.isEmpty()) {
            gatherChildMetadata(root, metaList);
        }

        scope.getService(MetadataStore.class).store(root);
    }

    private static void markUnenumerated(final ContentNode root, final Iterable<ContentNode> collapsedChilren) {

        @SuppressWarnings("unchecked")
        Set<String> unnumerated = (Set<String>) root.getAttribute(AttributeKey.UNENUMERATED_ITEMS);

        if (unnumerated == null) {
            unnumerated = new HashSet<String>(root.childCount());
            root.setAttribute(AttributeKey.UNENUMERATED_ITEMS, unnumerated);
        }

        for (final ContentNode child : collapsedChilren) {
            collectUnenumeratedItems(child, unnumerated);
        }
    }

    @Override
    public final void setSelector(ExperimentalSelector selector) {
        delegate.setSelector(selector);
    }

    @Override
    public final boolean isFinished() {
        return delegate.isFinished();
    }
}
