/*
 * Wraps another exam store so that every content tree it reads comes back altered by a fixed set
 * of transformation rules, plus any extra rules the caller supplies. The constructor indexes all
 * rules by the node types they target. Each read method fetches content from the delegate and
 * hands the root to a depth-first dispatcher, with this store as the visitor. Nothing happens when
 * a node is entered; when it is left, leave runs that node's rules in registration order, changing
 * the tree in place and returning the same root object. Metadata, naming, validation and write
 * calls go to the delegate untouched, and copy is refused.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import vue.exam.core.content.dispatch.DepthFirstDispatcher;
import vue.exam.core.content.transformation.AnswerFinalTransformationRule;
import vue.exam.core.content.transformation.CalculatorTransformationRule;
import vue.exam.core.content.transformation.ChildlessSectionTransformationRule;
import vue.exam.core.content.transformation.ComparisonOperatorTransformationRule;
import vue.exam.core.content.transformation.EssayOutputTransformationRule;
import vue.exam.core.content.transformation.FixMaterialButtonReferencesRule;
import vue.exam.core.content.transformation.FixSplitPresentationReferencesRule;
import vue.exam.core.content.transformation.InitialResponseTransformationRule;
import vue.exam.core.content.transformation.ItemFeedbackSolutionRule;
import vue.exam.core.content.transformation.ItemScoredTransformationRule;
import vue.exam.core.content.transformation.NavigationModeTransformationRule;
import vue.exam.core.content.transformation.OrderTypeTransformationRule;
import vue.exam.core.content.transformation.PrefillJournalTransformationRule;
import vue.exam.core.content.transformation.ResponseActionRule;
import vue.exam.core.content.transformation.ResponseRuleSetsTransformationRule;
import vue.exam.core.content.transformation.ResponseValidatorTransformationRule;
import vue.exam.core.content.transformation.ReviewPointTransformationRule;
import vue.exam.core.content.transformation.TransformationRule;
import vue.exam.core.dispatch.Dispatcher;
import vue.exam.core.dispatch.Visitor;
import vue.exam.core.repo.EntryTransformer;
import vue.exam.core.repo.UnsatisfiedReferenceException;

/**
 * Content store which applies {@link TransformationRule}s to content read from a delegate {@link ExamStore}. Transformations are applied to
 * every node of the content returned by the read methods; all other operations are passed to the delegate unchanged.
 */
public class TransformingExamStore implements ExamStore, Visitor<ContentNode>
{
    /**
     * Fallback used for node types that have no registered rule, so leave can loop without a null
     * check; it is only read, never added to.
     */
    private static final List<TransformationRule> EMPTY_TRANSFORMATION_RULE_LIST = new ArrayList<>(0);
    private final ExamStore delegate;
    /**
     * One dispatcher instance is reused by every read; it walks each tree and calls enter and
     * leave on this store.
     */
    private final Dispatcher<ContentNode, Visitor<ContentNode>> dispatcher = new DepthFirstDispatcher();
    /**
     * Holds each type's rules in the order they were registered. A rule that targets several types
     * appears in each of their lists, and a type missing from the map has no rules.
     */
    private final Map<NodeType, List<TransformationRule>> typeToRules = new HashMap<>();

    /**
     * A null delegate is rejected, while a null dynamicRules list is allowed and just adds no
     * extra rules.
     */
    public TransformingExamStore(ExamStore delegate, List<TransformationRule> dynamicRules) {
        Validator.notNull("delegate", delegate);
        this.delegate = delegate;
        // The order of the additions below is the order in which rules run for a node type, so
        // moving a line changes which rule sees a node first and which rules a null result cuts
        // off.
        Collection<TransformationRule> transformationRules = new LinkedList<TransformationRule>();
        transformationRules.add(new AnswerFinalTransformationRule());
        transformationRules.add(new ChildlessSectionTransformationRule());
        transformationRules.add(new ComparisonOperatorTransformationRule());
        transformationRules.add(new ItemFeedbackSolutionRule());
        transformationRules.add(new InitialResponseTransformationRule());
        transformationRules.add(new NavigationModeTransformationRule());
        transformationRules.add(new OrderTypeTransformationRule());
        transformationRules.add(new PrefillJournalTransformationRule());
        transformationRules.add(new ResponseRuleSetsTransformationRule());
        transformationRules.add(new ResponseValidatorTransformationRule());
        transformationRules.add(new ReviewPointTransformationRule());
        // These two rules are handed this transforming store rather than the delegate.
        transformationRules.add(new FixMaterialButtonReferencesRule(this));
        transformationRules.add(new FixSplitPresentationReferencesRule(this));
        transformationRules.add(new ItemScoredTransformationRule());
        transformationRules.add(new CalculatorTransformationRule());
        transformationRules.add(new EssayOutputTransformationRule());
        transformationRules.add(new ResponseActionRule());
        // Caller-supplied rules are appended after all the built-in ones, so for a shared node
        // type they run last.
        if (dynamicRules != null) {
            transformationRules.addAll(dynamicRules);
        }
        for (TransformationRule rule : transformationRules) {
            Iterable<NodeType> types = rule.getTargetTypes();
            // If a rule names the same type twice, it is added to that type's list twice and is
            // applied twice to such nodes.
            for (NodeType type : types) {
                List<TransformationRule> rules = typeToRules.get(type);
                if (rules == null) {
                    // The first rule for a type creates a growable list; a list from Arrays.asList
                    // alone is fixed-size, so the add for a later rule of the same type would
                    // fail.
                    typeToRules.put(type, new ArrayList<>(Arrays.asList(rule)));
                } else {
                    rules.add(rule);
                }
            }
        }
    }

    @Override
    public void close() throws ExamStoreException {
        delegate.close();
    }

    @Override
    public ExamStore copy(URI destination, EntryTransformer transformer) throws ExamStoreException {
        // Always throws instead of forwarding, so no copy is ever made through this wrapper.
        throw new UnsupportedOperationException("Transforming exam store does not support copy");
    }

    @Override
    public void disableValidation(String storeName) {
        delegate.disableValidation(storeName);

    }

    @Override
    public void enableValidation(String storeName) {
        delegate.enableValidation(storeName);
    }

    @Override
    public boolean enter(ContentNode node) {
        // Every node is accepted on the way down without change; all transformation work is done
        // in leave.
        return true;
    }

    @Override
    public String[] getAccommodationNames(String assessmentName) throws ExamStoreException {
        return delegate.getAccommodationNames(assessmentName);
    }

    @Override
    public String[] getAssessmentNames() throws ExamStoreException {
        return delegate.getAssessmentNames();
    }

    @Override
    public String[] getContentByType(NodeType nodeType) throws ExamStoreException {
        return delegate.getContentByType(nodeType);
    }

    @Override
    public ContentKey getContentKey(NodeType type, String name) throws ExamStoreException {
        return delegate.getContentKey(type, name);
    }

    @Override
    public String getIdentifier(ContentNode node) {
        return delegate.getIdentifier(node);
    }

    @Override
    public String[] getMetadataRecordNames(MetadataType type, ObjectBank src) throws ExamStoreException {
        return delegate.getMetadataRecordNames(type, src);
    }

    @Override
    public String[] getObjectBankNames() throws ExamStoreException {
        return delegate.getObjectBankNames();
    }

    @Override
    public URI getURI() {
        return delegate.getURI();
    }

    /**
     * Applies the rules for this node's type in list order, and always returns true. A rule that
     * returns null stops the chain for this node only. For example, with rules A, B and C on a
     * type, if B returns null then C is skipped for that node, while other nodes still get all
     * three.
     */
    @Override
    public boolean leave(ContentNode node) {
        Validator.notNull("node", node);
        List<TransformationRule> rules = typeToRules.get(node.getType());
        if (rules == null) {
            rules = EMPTY_TRANSFORMATION_RULE_LIST;
        }
        for (TransformationRule rule : rules) {
            if (rule.apply(node) == null) {
                break;
            }
        }
        return true;
    }

    @Override
    public ObjectBank[] listOpenObjectBanks() {
        return delegate.listOpenObjectBanks();
    }

    @Override
    public ContentNode makeReference(NodeType type, String name) throws ExamStoreException {
        return delegate.makeReference(type, name);
    }

    @Override
    public ContentNode readContent(ContentKey key, boolean recursively) throws ExamStoreException {
        // Uses true for resolveAttributes and goes through the three-argument overload, so this
        // result is transformed too.
        return readContent(key, recursively, true);
    }

    @Override
    public ContentNode readContent(ContentKey key, boolean recursively, boolean resolveAttributes) throws ExamStoreException {
        return transformContent(delegate.readContent(key, recursively, resolveAttributes));
    }

    @Override
    public Set<ContentNode> readContent(NodeType type, boolean recursively, boolean resolveAttributes) throws ExamStoreException {
        // Each node from the delegate is transformed on its own. Putting them in a HashSet drops
        // the delegate's order, and nodes that compare equal after transformation end up as one
        // entry.
        Collection<ContentNode> notTransformed = delegate.readContent(type, recursively, resolveAttributes);
        Set<ContentNode> transformed = new HashSet<>(notTransformed.size());
        for (ContentNode node : notTransformed) {
            transformed.add(transformContent(node));
        }
        return transformed;
    }

    @Override
    public ContentNode readExam(String name) throws ExamStoreException {
        return transformContent(delegate.readExam(name));
    }

    @Override
    public ContentNode readExam(String name, Random rnd) throws ExamStoreException {
        return transformContent(delegate.readExam(name, rnd));
    }

    @Override
    public MetadataRecord[] readMetadata(MetadataType type, ObjectBank src) throws ExamStoreException {
        return delegate.readMetadata(type, src);
    }

    @Override
    public MetadataRecord readMetadata(MetadataType type, ObjectBank src, String name) throws ExamStoreException {
        return delegate.readMetadata(type, src, name);
    }

    @Override
    public ContentNode readReferencedContent(ContentNode ref, boolean recursively, boolean resolveAttributes) throws ExamStoreException {
        return transformContent(delegate.readReferencedContent(ref, recursively, resolveAttributes));
    }

    /**
     * The supplied transformer goes to the delegate; the rules held by this store are not applied
     * here.
     */
    @Override
    public void transform(URI newFile, ContentNodeTransformer examStoreTransformer) throws ExamStoreException {
        delegate.transform(newFile, examStoreTransformer);
    }

    /**
     * Transforms the tree in place through the dispatcher and returns the same root, so the node
     * the delegate produced and the node the caller receives are one object.
     */
    private ContentNode transformContent(ContentNode root) {
        dispatcher.dispatch(root, this);
        return root;
    }

    @Override
    public void validateReferences(boolean recursively) throws ExamStoreException, UnsatisfiedReferenceException {
        delegate.validateReferences(recursively);
    }

    /**
     * Written nodes are passed to the delegate as given; the rules apply only to content that is
     * read.
     */
    @Override
    public ContentKey writeAnonymousContent(ContentNode node) throws ExamStoreException {
        return delegate.writeAnonymousContent(node);
    }

    @Override
    public ContentKey writeContent(ContentNode node) throws ExamStoreException {
        return delegate.writeContent(node);
    }

    @Override
    public ContentNode writeExternalReference(String storeName, NodeType type, String name, Collection<NodeFault> faults)
            throws ExamStoreException {
        return delegate.writeExternalReference(storeName, type, name, faults);
    }

    @Override
    public int writeMetadata(MetadataRecord record) throws ExamStoreException {
        return delegate.writeMetadata(record);
    }

}
