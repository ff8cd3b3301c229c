/*
 * Tests DefaultSequencer over small provider trees: an assessment root with one or two section
 * ProviderNodes. Each node is given stub SectionControl and SelectionProvider services, and the
 * tree is driven by a scripted SectionState. The states hand out a SHOW_ITEM action per item and
 * then a closing action, while EntryFactory lambdas turn each item into a SequencedItemEntry named
 * after it. The tests move the cursor with advance, retreat and jumpTo. They check the journal,
 * its counts by entry state, self-advancing up to an undetermined step, per-section input
 * disabling, the start of a review and the errors for moves out of range. startedSequencer is
 * public, and the persistence tests build their sequencer with it.
 */
package vue.exam.driver.control.sequencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.junit.Before;
import org.junit.Test;

import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NavigationMode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ReviewType;
import vue.exam.core.content.ViewMode;
import vue.exam.core.persistence.TransactionHandler;
import vue.exam.core.persistence.TransactionLog;
import vue.exam.core.persistence.TransactionalSystem;
import vue.exam.core.resource.Message;
import vue.exam.core.state.Event;
import vue.exam.driver.control.items.Item;
import vue.exam.driver.control.items.ItemFactory2;
import vue.exam.driver.control.providers.BaseServiceProvider;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.SectionState;
import vue.exam.driver.control.providers.SelectionProvider;
import vue.exam.driver.control.providers.eligibility.ContentMask;
import vue.exam.driver.control.providers.sectioncontrol.SectionControl;

/**
 * The sequencer as the driver joins it: its journal, its cursor and the item
 * entries it makes for a section whose state hands out the section's items.
 */
public class DefaultSequencerTest {

    /**
     * Rebuilt before each test with the three items q1, q2 and q3; some tests replace it with
     * their own.
     */
    private DefaultSequencer sequencer;

    /** The state of a section: its items in order, then the given step (the end of the sequence, say). */
    private static final class SectionItems implements SectionState {
        private final ProviderNode node;
        private final SequencerAction then;
        private final List<String> items;
        /**
         * -1 means nothing has been handed out yet, so the first getCurrentAction moves to index
         * 0.
         */
        private int position = -1;

        SectionItems(final ProviderNode node, final SequencerAction then, final String... items) {
            this.node = node;
            this.then = then;
            this.items = Arrays.asList(items);
        }

        /**
         * An index inside the item list gives SHOW_ITEM, and any index past it gives the closing
         * action; for example, with two items, index 2 yields then. Every record names the same
         * section node.
         */
        private ActionRecord actionAt(final int index) {
            return new ActionRecord(node, index < items.size() ? SequencerAction.SHOW_ITEM : then);
        }

        @Override
        public ProviderNode getProviderNode() {
            return node;
        }

        @Override
        public ActionRecord getFirstAction() {
            // Peeks at the next index without moving position.
            return actionAt(position + 1);
        }

        @Override
        public ActionRecord getCurrentAction() {
            // Moves position forward by one before building the record, so successive calls step
            // through the items.
            return actionAt(++position);
        }

        @Override
        public ItemId getCurrentValue() {
            // Names the item at the position the last getCurrentAction moved to.
            return new ItemId(items.get(position));
        }
    }

    /** The selection service of the section: every attempt is selected. */
    private static final class Selection extends BaseServiceProvider implements SelectionProvider {
        Selection() {
            super(SelectionProvider.class);
        }

        @Override
        public ItemSelection createItem(final AttemptTracker attempt) {
            // Every attempt is wrapped in a selection; the other queries below answer null, zero
            // or SECTION.
            return new ItemSelection(attempt);
        }

        @Override public SectionState getSequence() { return null; }
        @Override public Integer getSelectionCount() { return null; }
        @Override public int getVariantCount() { return 0; }
        @Override public Integer getMaximumCardinal() { return null; }
        @Override public Integer getMinimumCardinal() { return null; }
        @Override public Integer getCardinal() { return null; }
        @Override public Integer getAggregateCardinal() { return null; }
        @Override public String getLabel() { return null; }
        @Override public NodeType getNodeType() { return NodeType.SECTION; }
    }

    /** The control of a section that lets the candidate move freely, its input disabled or not. */
    private static final class Control extends BaseServiceProvider implements SectionControl {
        /**
         * Read by isInputDisabled; the two-section test sets it on the intro section only.
         */
        private final boolean inputDisabled;

        Control() {
            this(false);
        }

        Control(final boolean inputDisabled) {
            super(SectionControl.class);
            this.inputDisabled = inputDisabled;
        }

        public SectionContext getSectionState() { return null; }
        public boolean hasNext() { return true; }
        @Override public List<Message> getExitConfirmationMessages(final Event event) { return Collections.emptyList(); }
        @Override public ViewMode getViewMode() { return null; }
        @Override public NavigationMode getNavigationMode() { return null; }
        /**
         * Points back at the node this control is attached to.
         */
        @Override public ProviderNode getEffectiveControl() { return getProviderNode(); }
        @Override public InputBuffer getScratchPad() { return null; }
        @Override public String getClassName() { return null; }
        /**
         * Reports the type of its own node: ASSESSMENT on the root and SECTION on a section.
         */
        @Override public NodeType getNodeType() { return getProviderNode().getNode().getType(); }
        @Override public boolean isBreakable() { return false; }
        @Override public boolean isEndAssessment() { return false; }
        @Override public boolean isEndAssessmentResumable() { return false; }
        @Override public boolean isInputDisabled() { return inputDisabled; }
        @Override public boolean isRecordOutcome() { return false; }
        @Override public boolean isPresentational() { return false; }
        @Override public boolean isPreviousNavigationAvailable() { return true; }
        @Override public boolean isItemHistoryRecorded() { return false; }
    }

    /** The state of sections in turn: one item each, then the end of the sequence. */
    private static final class OneItemEach implements SectionState {
        private final ProviderNode[] sections;
        private int position = -1;

        OneItemEach(final ProviderNode... sections) {
            this.sections = sections;
        }

        /**
         * Index i shows one item of section i. Past the last section the record is END_SEQUENCE on
         * the first section's parent, which is the root in the test.
         */
        private ActionRecord actionAt(final int index) {
            return index < sections.length ? new ActionRecord(sections[index], SequencerAction.SHOW_ITEM)
                    : new ActionRecord(sections[0].getParent(), SequencerAction.END_SEQUENCE);
        }

        /**
         * Clamped to 0 so it answers the first section before any action has been taken.
         */
        @Override public ProviderNode getProviderNode() { return sections[Math.max(position, 0)]; }
        @Override public ActionRecord getFirstAction() { return actionAt(position + 1); }
        @Override public ActionRecord getCurrentAction() { return actionAt(++position); }
        /**
         * The item is the section's content name with 1 appended, for example intro1 and part1.
         */
        @Override public ItemId getCurrentValue() { return new ItemId(sections[position].getContentName() + "1"); }
    }

    /**
     * An attempt that is always active, never attempted and not master-controlled, keyed by the
     * item name and parented to the given section.
     */
    private static AttemptTracker attemptOf(final ProviderNode section, final String item) {
        return new AttemptTracker() {
            @Override public ContentKey getContentId() { return new ContentKey(item); }
            @Override public ProviderNode getParent() { return section; }
            @Override public boolean isActive() { return true; }
            @Override public boolean isAttempted() { return false; }
            @Override public boolean isMasterControlled() { return false; }
        };
    }

    /**
     * @return a started sequencer of an assessment of one section with the given items
     */
    public static DefaultSequencer startedSequencer(final String... items) {
        // Defaults to no self-advance and END_SEQUENCE after the items.
        return startedSequencer(false, SequencerAction.END_SEQUENCE, items);
    }

    /**
     * @return a started sequencer, advancing by itself or not, of one section whose items are followed by the step then
     */
    private static DefaultSequencer startedSequencer(final boolean autoAdvance, final SequencerAction then,
            final String... items) {
        final ContentNode exam = new ContentNode(NodeType.ASSESSMENT, "exam");
        final ContentNode part = new ContentNode(NodeType.SECTION, "part");
        exam.addChild(part);
        final ProviderNode root = new ProviderNode(null, exam);
        final ProviderNode section = new ProviderNode(root, part);
        // Each entry takes the item value as its name and an attempt under the one section,
        // stamped with the current time.
        final EntryFactory entries = (action, item) -> new SequencedItemEntry(item.getValue(), null, null,
                item.getValue(), null, null, null, action, attemptOf(section, item.getValue()),
                System.currentTimeMillis(), true, false, Boolean.FALSE, false, Boolean.FALSE, models -> true);
        final TransactionalSystem persistence = new TransactionalSystem(new TransactionLog(),
                Collections.<Class<?>, TransactionHandler>emptyMap());
        // The item factory here returns null for every entry; only the two-section test supplies
        // one that records calls.
        final DefaultSequencer sequencer = new DefaultSequencer(new ContentMask(), Integer.valueOf(1), entries,
                entry -> null, persistence, autoAdvance);
        // Both nodes get their services before start hands the tree to the sequencer.
        root.addService(new Control());
        section.addService(new Control());
        section.addService(new Selection());
        sequencer.start(root, new SectionItems(section, then, items));
        return sequencer;
    }

    /**
     * Reads the journal field, giving an item's name for SHOW_ITEM entries and the action's name
     * otherwise, for example BEGIN_SEQUENCE, q1.
     */
    private List<String> journal() {
        final List<String> names = new ArrayList<String>();
        for (final EntryJournal entry : sequencer.journal.getEntries()) {
            names.add(entry.getAction() == SequencerAction.SHOW_ITEM
                    ? ((ItemJournalEntry) entry).getItemName() : entry.getAction().name());
        }
        return names;
    }

    /**
     * Casts the current entry, so it only works while that entry is an item entry.
     */
    private String current() {
        return ((ItemJournalEntry) sequencer.getCurrentEntry()).getItemName();
    }

    @Before
    public void startThreeItems() {
        sequencer = startedSequencer("q1", "q2", "q3");
    }

    @Test
    public void walksTheItemsForwardBackAndByJumpJournalingEachItemOnce() {
        // The first advance journals BEGIN_SEQUENCE and the second shows q1.
        assertEquals(SequencerAction.BEGIN_SEQUENCE, sequencer.advance().getAction());
        assertEquals(SequencerAction.SHOW_ITEM, sequencer.advance().getAction());
        assertEquals("q1", current());
        sequencer.advance();
        assertEquals("q2", current());
        // Retreating returns the SHOW_ITEM entry of q1, and advancing again reaches q2 without
        // journaling it a second time.
        assertEquals(SequencerAction.SHOW_ITEM, sequencer.retreat().getAction());
        assertEquals("q1", current());
        sequencer.advance();
        assertEquals("q2", current());
        sequencer.advance();
        assertEquals("q3", current());
        assertEquals(Arrays.asList("BEGIN_SEQUENCE", "q1", "q2", "q3"), journal());

        // Journal index 1 is q1, since index 0 holds BEGIN_SEQUENCE; the cursor lands on that same
        // entry object.
        sequencer.jumpTo(1);
        assertEquals("q1", current());
        assertSame(sequencer.journal.getEntry(1), sequencer.getCurrentEntry());
        // After the jump the next step is SHOW_ITEM again, for q2.
        assertEquals(SequencerAction.SHOW_ITEM, sequencer.peekNextAction().getAction());

        sequencer.jumpTo(3);
        // Advancing from q3 appends END_SEQUENCE, giving five journal entries.
        assertEquals(SequencerAction.END_SEQUENCE, sequencer.advance().getAction());
        assertEquals(Arrays.asList("BEGIN_SEQUENCE", "q1", "q2", "q3", "END_SEQUENCE"), journal());
        // getJournal() is expected to list 3 entries, as many as there are items, while the
        // journal field lists five.
        assertEquals(3, sequencer.getJournal().getEntries().length);
        // At END_SEQUENCE there is no current item.
        assertNull(sequencer.getCurrentItem());
    }

    @Test
    public void theJournalCountsTheItemEntriesOfAScopeByTheirState() {
        sequencer.advance();
        sequencer.advance();
        sequencer.advance();
        // The item was made as q1, so this lookup by Q1 relies on names matching without regard to
        // case.
        final ItemJournalEntry first = sequencer.journal.findItemByName("Q1");
        first.setVisited(true);
        first.setReviewed(true);
        ((ItemJournalEntry) sequencer.getCurrentEntry()).setVisited(true);
        final ProviderNode scope = sequencer.getActiveScope().getParent();

        // Only q1 and q2 are journaled so far; both are visited, and only q1 is marked as
        // reviewed.
        assertEquals(2, sequencer.journal.countEntries(scope));
        assertEquals(2, sequencer.journal.countSeenEntries(scope));
        assertEquals(0, sequencer.journal.countUnseenEntries(scope));
        assertEquals(1, sequencer.journal.countMarkedEntries(scope));
        assertEquals(ItemJournalEntry.CompleteStatus.SEEN, first.getCompleteStatus());
        try {
            // Once visited, an entry cannot go back to unvisited: the call throws and the status
            // stays SEEN.
            first.setVisited(false);
            fail("a visit cannot be undone");
        } catch (final IllegalStateException expected) {
            assertEquals(ItemJournalEntry.CompleteStatus.SEEN, first.getCompleteStatus());
        }
    }

    @Test
    public void theJournalCountsTheItemEntriesOfAScopeWithABlankTitle() {
        sequencer.advance();
        sequencer.advance();
        sequencer.advance();
        // Four advances put q3 in front, so q1, q2 and q3 are journaled.
        sequencer.advance();
        // Only the second item's title is set to the empty string, so exactly one entry counts as
        // blank.
        sequencer.journal.findItemByName("Q2").setTitle("");

        assertEquals(1, sequencer.journal.countBlankEntries(sequencer.getActiveScope().getParent()));
    }

    @Test
    public void advancingByItselfJournalsTheDecidedStepsAndStopsAtTheUndecidedOne() {
        // This sequencer advances by itself and ends its items with an UNDETERMINED step instead
        // of END_SEQUENCE.
        sequencer = startedSequencer(true, SequencerAction.UNDETERMINED, "q1", "q2");

        // One advance call journals every decided step and stops on UNDETERMINED, the fourth
        // entry, at index 3.
        assertEquals(SequencerAction.UNDETERMINED, sequencer.advance().getAction());
        assertEquals(Arrays.asList("BEGIN_SEQUENCE", "q1", "q2", "UNDETERMINED"), journal());
        assertSame(sequencer.journal.getEntry(3), sequencer.getCurrentEntry());
    }

    @Test
    public void refusesToMoveBeforeTheStartOrPastTheEnd() {
        try {
            // Nothing has been journaled yet, so there is nowhere to go back to.
            sequencer.retreat();
            fail("retreat before the first entry");
        } catch (final NoSuchElementException expected) {
            // no entry before the first one
        }
        sequencer.advance();
        try {
            // From BEGIN_SEQUENCE there is no earlier entry either.
            sequencer.retreat();
            fail("retreat from the first entry");
        } catch (final NoSuchElementException expected) {
            // nothing before the beginning of the sequence
        }
        sequencer.advance();
        sequencer.advance();
        sequencer.advance();
        // These four advances show q1, q2 and q3, then reach END_SEQUENCE.
        sequencer.advance();
        try {
            // A fifth advance after END_SEQUENCE has no step left.
            sequencer.advance();
            fail("advance past the end");
        } catch (final NoSuchElementException expected) {
            // the sequence has ended
        }
    }

    @Test
    public void goingBackOrJumpingToAnotherSectionTakesUpWhetherItsInputIsDisabled() {
        final ContentNode exam = new ContentNode(NodeType.ASSESSMENT, "exam");
        final ContentNode introNode = new ContentNode(NodeType.SECTION, "intro");
        final ContentNode partNode = new ContentNode(NodeType.SECTION, "part");
        exam.addChild(introNode);
        exam.addChild(partNode);
        final ProviderNode root = new ProviderNode(null, exam);
        final ProviderNode intro = new ProviderNode(root, introNode);
        final ProviderNode part = new ProviderNode(root, partNode);
        root.addService(new Control());
        // Only intro's control reports input disabled.
        intro.addService(new Control(true));
        intro.addService(new Selection());
        part.addService(new Control());
        part.addService(new Selection());
        // Here each attempt is parented to the provider of its own action, so each entry belongs
        // to the section that produced it.
        final EntryFactory entries = (action, item) -> new SequencedItemEntry(item.getValue(), null, null,
                item.getValue(), null, null, null, action, attemptOf(action.getProvider(), item.getValue()),
                System.currentTimeMillis(), true, false, Boolean.FALSE, false, Boolean.FALSE, models -> true);
        final Map<String, Boolean> inputEnabled = new HashMap<String, Boolean>();
        // Each Item proxy stores the flag of every setInputEnabled call under its entry's name and
        // answers every call with null.
        final ItemFactory2 items = entry -> (Item) Proxy.newProxyInstance(Item.class.getClassLoader(),
                new Class<?>[] {Item.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setInputEnabled")) {
                        inputEnabled.put(entry.getItemName(), (Boolean) args[0]);
                    }
                    return null;
                });
        sequencer = new DefaultSequencer(new ContentMask(), Integer.valueOf(1), entries, items,
                new TransactionalSystem(new TransactionLog(), Collections.<Class<?>, TransactionHandler>emptyMap()),
                false);
        sequencer.start(root, new OneItemEach(intro, part));
        sequencer.advance();
        sequencer.advance();
        // These journal BEGIN_SEQUENCE, intro1 and then part1.
        sequencer.advance();
        assertEquals("part1", current());
        sequencer.setItemInputEnabled(true);
        assertEquals(Boolean.TRUE, inputEnabled.get("part1"));

        sequencer.retreat();
        assertEquals("intro1", current());
        // Asking to enable input on intro1 still yields false, because intro's control reports
        // input disabled.
        sequencer.setItemInputEnabled(true);
        assertEquals(Boolean.FALSE, inputEnabled.get("intro1"));

        // Index 2 is part1, after BEGIN_SEQUENCE at 0 and intro1 at 1; its input is enabled again.
        sequencer.jumpTo(2);
        assertEquals("part1", current());
        sequencer.setItemInputEnabled(true);
        assertEquals(Boolean.TRUE, inputEnabled.get("part1"));
    }

    @Test
    public void aReviewPlannedAfterTheSequenceBeginsAtItsOwnFirstEntry() {
        sequencer.advance();
        sequencer.advance();
        sequencer.advance();
        // q2's entry is kept before advancing to q3 and resetting.
        final EntryJournal second = sequencer.getCurrentEntry();
        sequencer.advance();
        sequencer.resetSequence();

        // The review covers only q2's entry, scoped to the parent of its provider node, with type
        // PRESCORE.
        sequencer.startReview(new ReviewRequest(second.getProviderNode().getParent(), ReviewType.PRESCORE, null, false, 0),
                new EntryJournal[] {second});

        // The navigator starts the review with its own BEGIN_SEQUENCE and then shows q2, not q1,
        // the journal's first item.
        assertEquals(SequencerAction.BEGIN_SEQUENCE, sequencer.getNavigator().nextAction());
        assertEquals(SequencerAction.SHOW_ITEM, sequencer.getNavigator().nextAction());
        assertEquals("q2", current());
    }

    @Test(expected = IllegalStateException.class)
    public void anItemTheJournalAlreadyShowedIsNotJournaledTwice() {
        // Two items share the name q1, so the third advance, which would show q1 again, throws.
        sequencer = startedSequencer("q1", "q1");
        sequencer.advance();
        sequencer.advance();
        sequencer.advance();
    }

    @Test(expected = IllegalStateException.class)
    public void cannotAdvanceBeforeItIsStarted() {
        // advance is called without start, so the sequencer has been given no tree or state.
        new DefaultSequencer(new ContentMask(), Integer.valueOf(1), (action, item) -> null, entry -> null,
                new TransactionalSystem(new TransactionLog(), Collections.<Class<?>, TransactionHandler>emptyMap()),
                false).advance();
    }
}
