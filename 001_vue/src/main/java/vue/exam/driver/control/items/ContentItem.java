/*
 * Wraps one exam item node as a live item. The constructor checks that the node is an item, builds
 * one input controller per response model from the node's input children, adds an optional
 * response-state controller, creates the root content component, and picks a layout by the type of
 * the reference layout node. prepare must run next: it initializes the component, wires the
 * controllers to its pages and view mode, builds the reference views, registers exhibits with
 * persistence and produces the layoutResult that updateLayout, getLayoutComponent and persist
 * read. Style and accommodation calls fan out to every built component, while state queries go to
 * the journal entry. dispose tears everything down once, on the Swing event thread.
 */
package vue.exam.driver.control.items;

import com.dorlera.util.StringUtil;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.AvailabilityOption;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ModeOption;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ViewMode;
import vue.exam.core.content.ViewModeAware;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.driver.control.evaluators.ResponseRuleSet;
import vue.exam.driver.control.evaluators.ResponseStateRuleSet;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.providers.appstore.Application;
import vue.exam.driver.control.providers.sectioncontrol.SectionControl;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.ItemSelection;
import vue.exam.driver.control.sequencing.ReviewRequest;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.RegisterExhibits;
import vue.exam.driver.persistence.RegisterViewExhibitsCompletelyDefaultValue;
import vue.exam.driver.persistence.SetExhibitsViewed;
import vue.exam.driver.ui.accommodation.AccommodationEvent;
import vue.exam.driver.ui.components.BooleanOption;
import vue.exam.driver.ui.components.ContentComponent;
import vue.exam.driver.ui.components.ContentComponentFactory;
import vue.exam.driver.ui.components.ContentNodeView;
import vue.exam.driver.ui.components.ColorSchemeOption;
import vue.exam.driver.ui.components.FontSpec;
import vue.exam.driver.ui.components.HighlightDecoration;
import vue.exam.driver.ui.components.FlaggedText;
import vue.exam.driver.ui.components.MediaSetting;
import vue.exam.driver.ui.components.PageComponent;
import vue.exam.driver.ui.components.StyleApplier;
import vue.exam.driver.ui.components.ZoomFactorHolder;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controllers.ItemInputController;
import vue.exam.driver.ui.controllers.ResponseStateController;
import vue.exam.driver.ui.layout.CompositeLayout;
import vue.exam.driver.ui.layout.LayoutResult;

public final class ContentItem implements Item {

    /**
     * Shared empty result that solutionFeedbackMaterials returns when the item has no solution
     * feedbacks, so callers never receive null.
     */
    private static final ContentNode[] EMPTY_NODES =
        new ContentNode[0];

    /**
     * Sentinel as well as empty value: the view fields start as this exact instance, and the lazy
     * getters compare by identity to tell that their views have not been built yet.
     */
    private static final ContentComponent[] EMPTY_COMPONENTS =
        new ContentComponent[0];

    /**
     * Message texts handed to the Validator checks and exceptions in this class, each chosen by
     * its index.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    // Reverses the XOR scrambling applied to the literals above.
    private static String decode(final String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Private copy taken in the constructor, so later changes to the caller's set do not reach
     * this item; getApplications hands out a further copy.
     */
    private final Set<Application> applications;

    /**
     * Built in prepare, one view per reference node; it stays empty until then, so allComponents,
     * isViewed and disposal simply iterate over nothing.
     */
    private ContentComponent[] references = EMPTY_COMPONENTS;

    /**
     * Flips to true on the first disposal, and getAndSet turns any later dispose call into a
     * no-op.
     */
    private final AtomicBoolean disposed = new AtomicBoolean(false);

    private AvailabilityOption correctAvailability;

    private ModeOption correctMode;

    private final CompositeLayout layout;

    private final ItemJournalEntry journalEntry;

    private final LookAndFeelController lookAndFeel;

    /**
     * One controller per response model, at the same index as its model; disposal resets each slot
     * and then sets it to null.
     */
    ItemInputController[] controllers;

    /**
     * Null when the item node carries no response-state rule sets; prepare checks for this before
     * evaluating.
     */
    private ResponseStateController stateController;

    private ContentComponent itemComponent;

    /**
     * Collected lazily by hasRubrics; null means not collected yet, while an empty array means
     * there are none.
     */
    private ContentNode[] rubrics;

    /**
     * Stays EMPTY_COMPONENTS until getRubricComponents first builds the views, so isViewed and
     * disposal only see rubric views that were actually created.
     */
    private ContentComponent[] rubricViews = EMPTY_COMPONENTS;

    private String solutionLabel;

    /**
     * Flattened feedback material nodes, filled lazily by hasSolutionFeedbacks; null means not
     * computed yet.
     */
    private ContentNode[] solutionFeedbacks;

    /**
     * Same sentinel scheme as rubricViews, filled by getSolutionComponents.
     */
    private ContentComponent[] solutionViews = EMPTY_COMPONENTS;

    /**
     * Passed to every controller during prepare; setHighlighted updates it and schedules a runner
     * on the event thread.
     */
    boolean highlighted;

    private AvailabilityOption isCorrectAvailability;

    private boolean initialReview;

    private boolean showIdentifier;

    private boolean symbolPickerEnabled;

    private final PersistenceContext persistence;

    private final ContentComponentFactory componentFactory;

    /**
     * Null until prepare runs; persist, isViewedCompletely and hasLayoutComponent check it, but
     * updateLayout and getLayoutComponent expect prepare to have run first.
     */
    private LayoutResult layoutResult;

    /**
     * Default flag for exhibits whose reference node sets no local value of its own, and also
     * registered with persistence in prepare.
     */
    private boolean viewExhibitsCompletely;

    /**
     * When false, isViewedCompletely answers true without looking at any component.
     */
    private boolean viewItemCompletely;

    public ContentItem(
            final ContentNode itemNode, final ItemJournalEntry entry,
            final SortedSet<Application> applications,
            final ContentComponentFactory componentFactory,
            final SecondaryBeanFactory layoutFactory,
            final PersistenceContext persistence,
            final LookAndFeelController lookAndFeel) {
        super();
        // Rejects any node whose type is not ITEM before reading item-only attributes.
        Validator.isEqual(STRINGS[10],
                          NodeType.ITEM, itemNode.getType());
        Validator.notNull(STRINGS[9], entry);
        Validator.notNull(STRINGS[7], applications);
        Validator.notNull(STRINGS[5], componentFactory);
        Validator.notNull(STRINGS[8], layoutFactory);
        Validator.notNull(STRINGS[4], persistence);
        Validator.notNull(STRINGS[6], lookAndFeel);
        this.journalEntry = entry;
        this.applications = new TreeSet<Application>(applications);
        this.componentFactory = componentFactory;
        this.persistence = persistence;
        this.lookAndFeel = lookAndFeel;
        // The response models fix the controller count, so the node's ITEMS attribute must hold at
        // least as many input nodes as there are models.
        ResponseModel[] responseModels = entry.getResponseModels();
        this.controllers = new ItemInputController[responseModels.length];
        ContentNode[] inputs = (ContentNode[])
            itemNode.getAttribute(AttributeKey.ITEMS);
        for (int i = 0, n = responseModels.length; i < n; i++) {
            // Copies the item-level correct-response and input-disabled settings onto each input
            // node before its controller is created from it, so each controller is built from a
            // node that carries the item's settings.
            inputs[i].setAttribute(
                AttributeKey.CORRECT_RESPONSE_AVAILABLE,
                itemNode.getAttribute(
                    AttributeKey.CORRECT_RESPONSE_AVAILABLE));
            inputs[i].setAttribute(
                AttributeKey.CORRECT_RESPONSE_MODE,
                itemNode.getAttribute(
                    AttributeKey.CORRECT_RESPONSE_MODE));
            inputs[i].setAttribute(AttributeKey.INPUT_DISABLED,
                    itemNode.getAttribute(AttributeKey.INPUT_DISABLED));
            this.controllers[i] =
                responseModels[i].createController(i, inputs[i]);

        }
        // Each rule set node becomes a ResponseStateRuleSet bound to the same response models and
        // controllers, and one ResponseStateController evaluates them all.
        ContentNode[] ruleSets = (ContentNode[])
            itemNode.getAttribute(AttributeKey.RESPONSE_STATE_RULE_SETS);
        if (ruleSets != null) {
            ResponseStateRuleSet[] rss =
                new ResponseStateRuleSet[ruleSets.length];
            for (int i = 0, n = rss.length; i < n; i++) {
                rss[i] = new ResponseStateRuleSet(
                        ruleSets[i], entry.getResponseModels(), controllers);
            }
            this.stateController = new ResponseStateController(rss, controllers);
        }

        // Runs only after all controllers and the optional state controller exist.
        this.journalEntry.refresh();

        this.itemComponent = componentFactory.create(itemNode);
        // These Boolean attributes are cast and unboxed, so the item node must supply a value for
        // each of them.
        this.initialReview = (Boolean) itemNode
                .getAttribute(AttributeKey.INITIAL_REVIEW_AVAILABLE);
        this.showIdentifier = (Boolean) itemNode
                .getAttribute(AttributeKey.SHOW_ITEM_IDENTIFIER);

        // Stores the name of the solution availability option as the label string.
        this.solutionLabel = ((AvailabilityOption) itemNode
                .getAttribute(AttributeKey.SOLUTION_AVAILABLE)).name();
        this.correctAvailability = (AvailabilityOption) itemNode
                .getAttribute(AttributeKey.CORRECT_RESPONSE_AVAILABLE);
        this.correctMode = (ModeOption) itemNode
                .getAttribute(AttributeKey.CORRECT_RESPONSE_MODE);
        this.isCorrectAvailability = (AvailabilityOption) itemNode
                .getAttribute(AttributeKey.IS_CORRECT_AVAILABLE);

        this.viewItemCompletely = (Boolean) itemNode
                .getAttribute(AttributeKey.VIEW_ITEM_COMPLETELY);
        this.viewExhibitsCompletely = (Boolean) itemNode
                .getAttribute(AttributeKey.VIEW_EXHIBITS_COMPLETELY);
        // Unlike the direct reads above, this flag falls back to the nearest ancestor that sets
        // it, and to false when no node does.
        this.symbolPickerEnabled = getInheritedBoolean(
                itemNode, AttributeKey.SYMBOL_PICKER_ENABLED);

        // Picks the layout kind. With no reference layout node, the fixed key in the strings table
        // is used; otherwise the reference node's type string is used. The factory result is
        // expected to be a CompositeLayout.
        ContentNode referenceNode = referenceNode();
        String type = referenceNode == null
                ? STRINGS[3]
                : referenceNode.getType().toString();
        this.layout = (CompositeLayout) layoutFactory.create(type);

    }

    @Override
    public void apply(final ZoomFactorHolder holder) {
        // Every apply overload first rejects a null argument, then forwards it to each component
        // from allComponents, skipping null entries such as layoutResult before prepare.
        Validator.notNull(
                STRINGS[2], holder);
        for (StyleApplier component : allComponents()) {
            if (component != null) {
                component.apply(holder);
            }
        }

    }

    @Override
    public void apply(final BooleanOption option) {
        // Forwards the option the same way as the other apply overloads.
        Validator.notNull(
                STRINGS[2], option);
        for (StyleApplier component : allComponents()) {
            if (component != null) {
                component.apply(option);
            }
        }

    }

    @Override
    public void apply(final HighlightDecoration decoration) {
        // Forwards the decoration the same way as the other apply overloads.
        Validator.notNull(
                STRINGS[2], decoration);
        for (StyleApplier component : allComponents()) {
            if (component != null) {
                component.apply(decoration);
            }
        }

    }

    @Override
    public void apply(final FlaggedText flagged) {
        // Forwards the flagged text the same way as the other apply overloads.
        Validator.notNull(
                STRINGS[2], flagged);
        for (StyleApplier component : allComponents()) {
            if (component != null) {
                component.apply(flagged);
            }
        }

    }

    @Override
    public void updateLayout() {
        // layoutResult only exists after prepare, so this must not be called before it.
        layoutResult.activate();
    }

    @Override
    public void apply(final ColorSchemeOption scheme) {
        Validator.notNull(
                STRINGS[2], scheme);
        // Forwards the colour scheme the same way as the other apply overloads.
        for (StyleApplier component : allComponents()) {
            if (component != null) {
                component.apply(scheme);
            }
        }

    }

    @Override
    public void apply(final MediaSetting setting) {
        Validator.notNull(
                STRINGS[2], setting);
        // Forwards the media setting the same way as the other apply overloads.
        for (StyleApplier component : allComponents()) {
            if (component != null) {
                component.apply(setting);
            }
        }

    }

    @Override
    public void apply(final AccommodationEvent event) {
        Validator.notNull(
                STRINGS[2], event);
        // Forwards the accommodation event; revert undoes it over the same set of components.
        for (StyleApplier component : allComponents()) {
            if (component != null) {
                component.apply(event);
            }
        }

    }

    @Override
    public void refreshJournal() {
        journalEntry.refresh();
    }

    @Override
    public void apply(final FontSpec spec) {
        Validator.notNull(STRINGS[2], spec);
        // Forwards the font spec the same way as the other apply overloads.
        for (StyleApplier component : allComponents()) {
            if (component != null) {
                component.apply(spec);
            }
        }

    }

    /**
     * Collects the rubrics of the item node and all its ancestors.
     */
    private ContentNode[] rubrics() {
        // Walks from the item node up through each parent to the root. Each level's rubrics are
        // appended after those of the levels below it, so the item's own rubrics come first. For
        // example, one rubric on the item and two on its section give three nodes, item rubric
        // first.
        List<ContentNode> rubrics = new LinkedList<ContentNode>();
        ContentNode node = itemComponent.getNode();
        while (node != null) {
            ContentNode[] nodes =
                (ContentNode[]) node.getAttribute(AttributeKey.RUBRICS);
            if (nodes != null) {
                rubrics.addAll(Arrays.asList(nodes));
            }
            node = node.getParent();
        }
        return rubrics.toArray(new ContentNode[rubrics.size()]);
    }

    private Iterable<StyleApplier> allComponents() {
        // Order is item component, its pages, references, rubric views, solution views, then
        // layoutResult. Calling hasRubrics and the component getters here builds the rubric and
        // solution views on the first style call if they do not exist yet.
        Collection<StyleApplier> components = new LinkedList<StyleApplier>();
        components.add(itemComponent);
        components.addAll(Arrays.asList(itemComponent.getPages()));
        components.addAll(Arrays.asList(this.references));
        if (hasRubrics()) {
            components.addAll(Arrays.asList(getRubricComponents()));
        }
        if (hasSolutionFeedbacks()) {
            components.addAll(Arrays.asList(getSolutionComponents()));
        }
        components.add(this.layoutResult);
        return components;
    }

    /**
     * Returns the first locally set value of the key on the node or its
     * ancestors, or false if none is set.
     */
    public static boolean getInheritedBoolean(
            final ContentNode node, final AttributeKey key) {
        // Uses getLocalAttribute on each node rather than getAttribute, so the first node that
        // sets the key itself wins. For example, an item with no value under a section that sets
        // true yields true, and a chain with no value at all yields false.
        ContentNode currentNode = node;
        Boolean flag = false;
        while (currentNode != null) {
            Object attribute = currentNode.getLocalAttribute(key);
            if (attribute != null) {
                flag = (Boolean) attribute;
                break;
            }
            currentNode = currentNode.getParent();
        }
        return flag;
    }

    @Override
    public SortedSet<Application> getApplications() {
        return new TreeSet<Application>(applications);
    }

    @Override
    public String getId() {
        return journalEntry.getId();
    }

    @Override
    public AvailabilityOption getCorrectResponseAvailability() {
        return correctAvailability;
    }

    @Override
    public ModeOption getCorrectResponseMode() {
        return correctMode;
    }

    @Override
    public ContentComponent[] getReferences() {
        // Returns a copy so that callers cannot replace the views this item iterates and disposes.
        ContentComponent[] components =
            new ContentComponent[references.length];
        System.arraycopy(
                references, 0, components, 0, references.length);
        return components;
    }

    @Override
    public AvailabilityOption getIsCorrectAvailability() {
        return isCorrectAvailability;
    }

    private ContentNode referenceNode() {
        // The ITEM_REFERENCE_LAYOUT attribute may be absent; the constructor then falls back to
        // the default layout key.
        ContentNode itemNode = itemComponent.getNode();
        return (ContentNode)
            itemNode.getAttribute(AttributeKey.ITEM_REFERENCE_LAYOUT);
    }

    @Override
    public String getName() {
        return itemComponent.getName();
    }

    @Override
    public List<IdentifierKey> getIdentifierKeys() {
        return journalEntry.getIdentifierKeys();
    }

    @Override
    public ItemSelection getSelection() {
        return journalEntry.getSelection();
    }

    @Override
    public ProviderNode getProviderNode() {
        return journalEntry.getProviderNode();
    }

    @Override
    public ItemInputController getController(final int i) {
        // Any index at or past the controller count yields null instead of an exception.
        if (i >= controllers.length) {
            return null;
        }
        return controllers[i];
    }

    @Override
    public ItemInputController[] getControllers() {
        // Returns a clone, so callers cannot swap controllers in this item's array.
        return controllers.clone();
    }

    @Override
    public ResponseModel[] getResponseModels() {
        return journalEntry.getResponseModels();
    }

    @Override
    public ContentComponent getItemComponent() {
        return itemComponent;
    }

    @Override
    public ContentComponent[] getRubricComponents() {
        if (hasRubrics()) {
            // Identity check against the sentinel: the views are created and initialized once,
            // then the same array is returned on later calls.
            if (rubricViews == EMPTY_COMPONENTS) {
                rubricViews = new ContentNodeView[rubrics.length];
                for (int i = 0, n = rubricViews.length; i < n; i++) {
                    rubricViews[i] = componentFactory.create(rubrics[i]);
                    rubricViews[i].initialize();
                }
            }
            return rubricViews;
        }
        return EMPTY_COMPONENTS;
    }

    @Override
    public ResponseRuleSet getResponseRuleSet() {
        return journalEntry.getResponseRuleSet();
    }

    @Override
    public String getSolutionLabel() {
        return solutionLabel;
    }

    private ContentNode[] solutionFeedbackMaterials() {
        ContentNode node = itemComponent.getNode();
        ContentNode[] solutions = (ContentNode[])
            node.getAttribute(AttributeKey.SOLUTION_FEEDBACKS);

        // A missing or zero-length feedback list both produce the shared empty array.
        if ((solutions == null) || (solutions.length < 1)) {
            return EMPTY_NODES;
        } else {
            Collection<ContentNode> materials = new ArrayList<ContentNode>();
            // Concatenates the FEEDBACK_MATERIALS of every solution feedback in order. For
            // example, two solutions with two and one materials yield three nodes.
            for (ContentNode solution : solutions) {
                ContentNode[] m = (ContentNode[])
                    solution.getAttribute(AttributeKey.FEEDBACK_MATERIALS);
                materials.addAll(Arrays.asList(m));
            }
            return materials.toArray(new ContentNode[materials.size()]);
        }

    }

    @Override
    public ContentComponent[] getSolutionComponents() {
        if (hasSolutionFeedbacks()) {
            // Builds and initializes the views once, in the same way as getRubricComponents.
            if (solutionViews == EMPTY_COMPONENTS) {
                solutionViews = new ContentNodeView[solutionFeedbacks.length];
                for (int i = 0, n = solutionViews.length; i < n; i++) {
                    solutionViews[i] = componentFactory.create(solutionFeedbacks[i]);
                    solutionViews[i].initialize();
                }
            }
            return solutionViews;
        }
        return EMPTY_COMPONENTS;
    }

    @Override
    public Variable getVariable(final String string) {
        return journalEntry.getVariable(string);
    }

    @Override
    public JComponent getLayoutComponent() {
        return layoutResult.getComponent();
    }

    private ViewMode viewMode() {
        // The provider node must offer a SectionControl provider that is also ViewModeAware,
        // because the result is cast before the view mode is read.
        return ((ViewModeAware) journalEntry.getProviderNode()
                .getProvider(SectionControl.class)).getViewMode();
    }

    @Override
    public boolean hasRubrics() {

        // Computes the rubrics once; later calls reuse the cached array.
        if (rubrics == null) {
            rubrics = rubrics();
        }
        return rubrics.length > 0;
    }

    @Override
    public boolean hasSolutionFeedbacks() {

        // Computes the feedback materials once; later calls reuse the cached array.
        if (solutionFeedbacks == null) {
            solutionFeedbacks = solutionFeedbackMaterials();
        }
        return solutionFeedbacks.length > 0;
    }

    @Override
    public boolean isViewed() {
        // The item component is checked first, then every reference, rubric view and solution
        // view. Rubric and solution views count only once their getters have built them, since
        // until then the arrays are empty.
        if (!itemComponent.isViewed()) {
            return false;
        }
        // references
        for (ContentComponent reference : references) {
            if (!reference.isViewed()) {
                return false;
            }
        }
        // rubrics
        for (ContentComponent component : rubricViews) {
            if (!component.isViewed()) {
                return false;
            }
        }
        // solutions
        for (ContentComponent component : solutionViews) {
            if (!component.isViewed()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isAnswered() {
        return journalEntry.isAnswered();
    }

    @Override
    public boolean isSkipped() {
        return journalEntry.isSkipped();
    }

    @Override
    public boolean isVisited() {
        return journalEntry.isVisited();
    }

    private boolean isCorrectResponseInitiallyVisible(
            final ReviewRequest request) {
        // Visible only when the mode is initially displayed, the journal is in review mode, and
        // availability is either ALWAYS or ANSWER_FINAL with final responses. For example,
        // ANSWER_FINAL with a null request makes areResponsesFinal false, so the result is false.
        boolean visible = false;
        if (ModeOption.INITIALLY_DIPSLAYED.equals(
            this.correctMode) &&
            journalEntry.isReviewMode()) {
            boolean areResponsesFinal = (request != null) && request.areResponsesFinal();

            if (AvailabilityOption.ALWAYS.equals(
                    this.correctAvailability)
                    || (AvailabilityOption.ANSWER_FINAL.equals(
                            this.correctAvailability) && areResponsesFinal)) {
                visible = true;
            }
        }
        return visible;
    }

    @Override
    public boolean persist() {
        // The names of viewed exhibits are submitted only when a layout was built; the result is
        // whatever the journal entry's persist returns.
        if (this.layoutResult != null) {
            persistence.submit(
                new SetExhibitsViewed(this.layoutResult.getNames()));
        }
        return journalEntry.persist();
    }

    @Override
    public boolean isAnyResponseRequired() {
        // Stops at the first required model, and an item with no models gives false.
        for (ResponseModel model : getResponseModels()) {
            boolean required = model.isRequired();
            if (required) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isInitialReviewAvailable() {
        return initialReview;
    }

    @Override
    public boolean isShowItemIdentifier() {
        return showIdentifier;
    }

    @Override
    public boolean isNoResponseConfirmation() {
        ContentNode node = itemComponent.getNode();
        return (Boolean) node.getAttribute(
            AttributeKey.NO_RESPONSE_CONFIRMATION);
    }

    @Override
    public boolean isMarked() {
        return journalEntry.isMarked();
    }

    @Override
    public boolean isPreviousNavigationAvailable() {
        ContentNode node = itemComponent.getNode();
        return (Boolean) node.getAttribute(
            AttributeKey.PREVIOUS_NAVIGATION_AVAILABLE);
    }

    @Override
    public boolean isPreviousSectionNavigationAvailable() {
        ContentNode node = itemComponent.getNode();
        return (Boolean) node.getAttribute(
                AttributeKey.PREVIOUS_SECTION_NAVIGATION_AVAILABLE);
    }

    @Override
    public boolean isResponseConfirmation() {
        ContentNode icn = itemComponent.getNode();
        return (Boolean) icn.getAttribute(AttributeKey.RESPONSE_CONFIRMATION);
    }

    @Override
    public boolean isReviewMode() {
        return journalEntry.isReviewMode();
    }

    @Override
    public boolean isResponseRequired() {
        ContentNode icn = itemComponent.getNode();
        return (Boolean) icn.getAttribute(AttributeKey.RESPONSE_REQUIRED);
    }

    @Override
    public boolean isComplete() {
        return journalEntry.isComplete();
    }

    @Override
    public boolean isViewedCompletely() {
        // Completion is waived when the item does not demand it, or when the journal already
        // records it. Otherwise the item component must be viewed completely and a layout must
        // exist whose exhibits are also viewed completely; without a layout the result is false.
        if (!viewItemCompletely || journalEntry.isViewedCompletely()) {
            return true;
        }
        if (itemComponent.isViewedCompletely() && (this.layoutResult != null)) {
            return this.layoutResult.areExhibitsViewedCompletely();
        }
        return false;
    }

    @Override
    public boolean isLocked() {
        return journalEntry.isLocked();
    }

    @Override
    public boolean isTimedOut() {
        return journalEntry.isTimedOut();
    }

    @Override
    public boolean isAnyControllerReady() {
        // Stops at the first ready controller, and an item with no controllers gives false.
        for (ItemInputController controller : controllers) {
            boolean ready = controller.isReady();
            if (ready) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isSymbolPickerEnabled() {
        return symbolPickerEnabled;
    }

    @Override
    public Boolean hasLayoutComponent() {
        return (this.layoutResult != null)
                && (this.layoutResult.getComponent() != null);
    }

    @Override
    public void prepare(final Sequencer sequencer) {
        Validator.notNull(STRINGS[11], sequencer);

        // Registers the default exhibit flag before any exhibits are registered further down.
        persistence.submit(
            new RegisterViewExhibitsCompletelyDefaultValue(
                    this.viewExhibitsCompletely));
        // The component is initialized before getPages is called, so the controllers receive the
        // initialized pages.
        this.itemComponent.initialize();
        PageComponent[] pages = this.itemComponent.getPages();
        ViewMode mode = viewMode();
        for (int i = 0, n = controllers.length; i < n; i++) {
            controllers[i].setComponents(pages);
            controllers[i].setHighlighted(this.highlighted);
            // Every controller gets the same view mode and the journal's response rule set.
            controllers[i].setViewMode(mode,
                this.journalEntry.getResponseRuleSet());
        }
        ReviewRequest request = sequencer.getReviewRequest();
        // Correct responses are applied only after the controllers are wired to the pages.
        if (isCorrectResponseInitiallyVisible(request)) {
            showCorrectResponses();
        }
        ContentNode node = itemComponent.getNode();
        ContentNode[] references = (ContentNode[])
            node.getAttribute(AttributeKey.ITEM_REFERENCES);
        if (references != null) {
            List<Exhibit> exhibits = new LinkedList<Exhibit>();
            this.references = new ContentNodeView[references.length];
            for (int i = 0, n = this.references.length; i < n; i++) {
                this.references[i] =
                    createReferenceComponent(references[i]);
                // A reference's own local flag overrides the item default. For example, a
                // reference with no local value and an item default of true is registered as true.
                Boolean b = (Boolean) references[i]
                        .getLocalAttribute(AttributeKey.VIEW_EXHIBITS_COMPLETELY);
                if (b == null) {
                    b = this.viewExhibitsCompletely;
                }
                exhibits.add(new Exhibit(
                                this.references[i].getNode().getContentName(), b));
            }
            // Exhibits are registered only when at least one reference exists.
            if (!exhibits.isEmpty()) {
                persistence.submit(
                    new RegisterExhibits(exhibits));
            }
        }
        if (this.stateController != null) {
            this.stateController.evaluate();
        }
        // The layout is configured with the reference layout node and then built from the item
        // component and the reference views created above, so the references must exist first.
        this.layout.configure(this.referenceNode());
        this.layoutResult =
            this.layout.layout(this.itemComponent, this.references);

    }

    @Override
    public void reset() {
        this.itemComponent.reset();

    }

    private ContentComponent createReferenceComponent(
            final ContentNode decoration) {
        // A reference node must carry its content under ITEM; a node without it is rejected with
        // an IllegalArgumentException.
        ContentNode content = (ContentNode)
            decoration.getAttribute(AttributeKey.ITEM);
        ContentNode nodes[] = (ContentNode[])
            decoration.getAttribute(AttributeKey.DECORATIONS);
        if (content == null) {
            throw new IllegalArgumentException(
                STRINGS[0]);
        }
        ContentComponent component = componentFactory.create(content);
        component.initialize();
        if (nodes != null) {
            for (ContentNode node : nodes) {
                // Only highlight decoration nodes are accepted; any other type throws, with that
                // type appended to the message.
                if (!node.getType().equals(
                        NodeType.HIGHLIGHT_DECORATION)) {
                    throw new IllegalArgumentException(
                        STRINGS[1]
                            + node.getType());
                }
                // Each decoration is applied after initialize, so the highlight lands on the
                // initialized component.
                component.apply(
                    new HighlightDecoration(
                            node, lookAndFeel));
            }
        }
        return component;
    }

    final void disposeInternal() {
        // Only the first caller gets past this check; it resets and then clears each controller,
        // disposes every non-null component, and finally disposes the layout.
        if (!this.disposed.getAndSet(true)) {
            for (int i = 0; i < controllers.length; i++) {
                controllers[i].reset();
                controllers[i] = null;
            }
            // Rubric and solution views are included even when never built; they are then the
            // empty sentinel and add nothing.
            Collection<ContentComponent> components =
                new LinkedList<ContentComponent>();
            components.add(this.itemComponent);
            components.addAll(Arrays.asList(this.references));
            components.addAll(Arrays.asList(this.rubricViews));
            components.addAll(Arrays.asList(this.solutionViews));
            for (ContentComponent component : components) {
                if (component != null) {
                    component.dispose();
                }
            }
            this.layout.dispose();
        }
    }

    @Override
    public void dispose() {
        // Disposal always runs on the event dispatch thread. Other threads block in invokeAndWait
        // until it finishes, and any exception raised there is rethrown wrapped in a
        // RuntimeException.
        if (SwingUtilities.isEventDispatchThread()) {
            disposeInternal();
        } else {
            try {
                SwingUtilities.invokeAndWait(
                        new ItemDisposeRunner(this));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void revert(
            final AccommodationEvent event) {
        Validator.notNull(STRINGS[2], event);
        // Mirrors the apply overloads, undoing the event on every non-null component.
        for (StyleApplier component : allComponents()) {
            if (component != null) {
                component.revert(event);
            }
        }

    }

    @Override
    public void setReviewComment(final String review) {
        this.journalEntry.setReviewComment(review);
    }

    @Override
    public String getText() {
        return this.journalEntry.getComment();
    }

    @Override
    public void showIsCorrect() {
        for (int i = 0, n = controllers.length; i < n; i++) {
            // Each controller shows its response against the journal's current response rule set.
            controllers[i].showResponse(this.journalEntry.getResponseRuleSet());
        }

    }

    @Override
    public void hideCorrectResponses() {
        for (int i = 0, n = controllers.length; i < n; i++) {
            // Each controller applies the incorrect-response state against the journal's current
            // response rule set.
            controllers[i].applyIncorrectResponse(this.journalEntry.getResponseRuleSet());
        }

    }

    @Override
    public void setHighlighted(final boolean highlight) {
        // The flag is stored at once, but the runner is queued with invokeLater only when the item
        // component exists, so the update runs later on the event thread.
        this.highlighted = highlight;
        if (this.itemComponent != null) {
            SwingUtilities.invokeLater(
                    new ItemUpdateRunner(this));
        }
    }

    @Override
    public void markViewed() {
        journalEntry.setViewed(true);
    }

    @Override
    public void setMarked(final boolean value) {
        this.journalEntry.setMarked(value);
    }

    @Override
    public void setSkipped(final boolean value) {
        this.journalEntry.setSkipped(value);
    }

    @Override
    public void showCorrectResponses() {
        for (int i = 0, n = controllers.length; i < n; i++) {
            // Each controller applies the correct response; prepare also calls this when correct
            // responses are initially visible.
            controllers[i].applyCorrectResponse(this.journalEntry.getResponseRuleSet());
        }

    }

    @Override
    public List<String> getTitles() {
        List<String> titles = new ArrayList<String>(controllers.length);
        // Collects one title per controller in controller order, skipping titles that StringUtil
        // treats as empty, so the list can be shorter than the controller count.
        for (ItemInputController controller : this.controllers) {
            String title = controller.getTitle();
            if (!StringUtil.isEmpty(title)) {
                titles.add(title);
            }
        }
        return titles;
    }
}
