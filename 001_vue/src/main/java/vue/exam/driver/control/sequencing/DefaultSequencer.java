/*
 * Drives an exam sequence through a shared journal of entries. start or startPlan sets the
 * provider root, section state and a SequenceCursor, and advance, retreat and jumpTo then move
 * that cursor. Each move resolves the cursor, which sets the current entry and journals a new one
 * when the cursor is past the journal's end, and then loadCurrentItem replaces the shown item.
 * SequenceCursor reads and writes the package-visible journal, current, cursor, providerRoot and
 * sectionState fields directly. Queries such as advance or getCurrentItem need a prior start or
 * startPlan, and resetSequence clears the run state so another start can follow.
 */
package vue.exam.driver.control.sequencing;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.persistence.PersistenceStore;
import vue.exam.driver.control.items.Item;
import vue.exam.driver.control.items.ItemFactory2;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.SectionState;
import vue.exam.driver.control.providers.SelectionProvider;
import vue.exam.driver.control.providers.eligibility.ContentMask;
import vue.exam.driver.control.providers.eligibility.filter.ContentFilter;
import vue.exam.driver.control.providers.sectioncontrol.SectionControl;
import vue.exam.driver.control.providers.timing.TimingProvider;

public final class DefaultSequencer implements SequencerControl {

    /**
     * Same values SequenceCursor uses for an index before the first journal entry (-1) and past
     * the journal's end (-2).
     */
    private static final int UNSET_INDEX = -1;
    private static final int CLOSED_INDEX = -2;

    private boolean started;
    final PersistenceStore persistence;
    private final ContentMask eligibility;
    /**
     * Entry the sequencer is on, assigned by SequenceCursor.resolve; it is null before the first
     * resolve and after resetSequence, and several getters throw IllegalStateException while it is
     * null.
     */
    EntryJournal current;
    /**
     * Set once getCurrentItem has submitted the current item's eligibility values, so that
     * submission happens at most once per loaded item.
     */
    private boolean itemLoaded;
    private Item currentItem;
    private boolean planMode;
    private ReviewRequest plan;
    private final ItemFactory2 itemFactory;
    final EntryFactory entryFactory;
    /**
     * Caps what setItemInputEnabled can turn on; outside a plan it follows the current scope's
     * section lock.
     */
    private boolean inputAllowed;
    /**
     * Kept across resetSequence, so a later plan appends its entries after those already
     * journaled.
     */
    final JournalSource journal = new SequencingJournal();
    SequenceCursor cursor;
    private final JournalViewImpl journalView = new JournalViewImpl(journal);
    ProviderNode providerRoot;
    SectionState sectionState;
    /**
     * When true, advance keeps journaling and skipping valid actions past the journal's end; see
     * advance.
     */
    private final boolean autoAdvance;
    /**
     * One buffer per entry, kept when the cursor moves away, so returning to an entry finds its
     * earlier input; resetSequence does not clear it.
     */
    private final Map<EntryJournal, InputBuffer> inputBuffers = new HashMap<EntryJournal, InputBuffer>();
    /**
     * Texts for validator and exception messages, stored masked and unmasked once when the class
     * loads.
     */
    private static final String[] MESSAGES = unmask(new String[] {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
    });

    public DefaultSequencer(final ContentMask eligibility, final Integer maxInputs,
            final EntryFactory entryFactory, final ItemFactory2 itemFactory,
            final PersistenceStore persistence, final boolean autoAdvance) {

        // All checks run before any field is assigned, so a null argument leaves no partly built
        // sequencer.
        Validator.notNull(MESSAGES[4], persistence);
        Validator.notNull(MESSAGES[2], eligibility);
        Validator.notNull(MESSAGES[1], maxInputs);
        Validator.notNull(MESSAGES[5], entryFactory);
        Validator.notNull(MESSAGES[3], itemFactory);

        this.persistence = persistence;
        this.eligibility = eligibility;
        this.itemFactory = itemFactory;
        this.entryFactory = entryFactory;
        this.autoAdvance = autoAdvance;

        started = false;
        current = null;
        itemLoaded = false;
        currentItem = null;
        inputAllowed = false;
        planMode = false;
        cursor = null;
        providerRoot = null;
        sectionState = null;
    }

    /**
     * Reverses the character masking applied to the stored messages.
     */
    private static String[] unmask(final String[] masked) {
        final String[] messages = new String[masked.length];
        for (int index = 0; index < masked.length; index++) {
            final char[] chars = masked[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                // XOR with the same key restores the character, because XOR is its own inverse.
                chars[pos] = (char) (chars[pos] ^ maskFor(pos));
            }
            messages[index] = new String(chars).intern();
        }
        return messages;
    }

    /**
     * Keys repeat every five positions, so position 7 uses the same key as position 2.
     */
    private static int maskFor(final int pos) {
        switch (pos % 5) {
            case 0:
                return 85;
            case 1:
                return 116;
            case 2:
                return 26;
            case 3:
                return 75;
            default:
                return 94;
        }
    }

    /**
     * @throws IllegalArgumentException if root or firstEntry are null
     */
    @Override
    public void start(final ProviderNode root,
            final SectionState firstEntry) {
        if (root == null) {
            throw new IllegalArgumentException(MESSAGES[9]);
        }
        if (firstEntry == null) {
            throw new IllegalArgumentException(MESSAGES[8]);
        }
        // Null arguments are rejected before the started check, so a bad call on a running
        // sequencer gets IllegalArgumentException.
        if (started) {
            throw new IllegalStateException(MESSAGES[10]);
        }
        providerRoot = root;
        sectionState = firstEntry;
        planMode = false;
        plan = null;
        // The start cursor has no index or action; its first forward step yields a BEGIN_SEQUENCE
        // action past the journal, which resolve then journals as a new entry.
        cursor = SequenceCursor.createStart(this);
        // No entry is current yet, so the first input permission comes from the root's section
        // lock.
        inputAllowed = !root.getService(SectionControl.class).isLocked();
        started = true;
    }

    @Override
    public void startPlan(final ReviewRequest request,
            final EntryJournal[] entries) {
        if (request == null) {
            throw new IllegalArgumentException(MESSAGES[13]);
        }
        if (entries == null) {
            throw new IllegalArgumentException(MESSAGES[14]);
        }
        if (started) {
            throw new IllegalStateException(MESSAGES[10]);
        }
        this.planMode = true;
        plan = request;
        providerRoot = request.getScope();
        // sectionState stays null in a plan; at the plan's END_SEQUENCE entry forward throws
        // NoSuchElementException instead of asking for section state.
        sectionState = null;
        // Example: with 3 entries already journaled, planStart is 3, BEGIN_SEQUENCE goes to index
        // 3 and the plan's entries follow it; the cursor sits at index 2, so the first advance
        // lands on BEGIN_SEQUENCE.
        final int planStart = journal.getEntries().length;
        journal.addEntry(new SequenceEntry(this.providerRoot, SequencerAction.BEGIN_SEQUENCE));
        for (final EntryJournal entry : entries) {
            journal.addEntry(entry);
        }
        journal.addEntry(new SequenceEntry(this.providerRoot, SequencerAction.END_SEQUENCE));
        // the plan's entries follow what the journal already holds; its cursor starts just before them
        cursor = new SequenceCursor(null, planStart - 1, false, this);
        // inputAllowed is set to the inverse of request.isAllowed() and stays fixed during the
        // plan, because updateInputAllowed does nothing in plan mode.
        inputAllowed = (!request.isAllowed());
        started = true;
    }

    @Override
    public ActionRecord advance() {
        checkStarted();

        // Copy of the cursor on the next journal entry, or past the end with BEGIN_SEQUENCE or the
        // section's first action.
        SequenceCursor next = SequenceCursor.forward(cursor);
        ActionRecord entrySearch;
        // Past the end with autoAdvance on, each valid action is resolved into the journal and
        // another forward step is taken; the loop stops at the first invalid action, and runs zero
        // times when autoAdvance is false.
        if (!next.hasIndex()) {
            SequenceCursor cursorSearch = next;
            entrySearch = cursorSearch.requireEntry();
            while (entrySearch.isValid() && autoAdvance) {
                cursorSearch.resolve();
                cursorSearch = SequenceCursor.forward(cursorSearch);
                entrySearch = cursorSearch.requireEntry();
            }
            next = cursorSearch;
        }
        cursor = next;
        // resolveAndLoad also stores the cursor back into the sequencer and replaces the current
        // item.
        entrySearch = cursor.resolveAndLoad();
        return entrySearch;
    }

    private void checkStarted() {
        if (!started) {
            throw new IllegalStateException(MESSAGES[11]);
        }
    }

    @Override
    public boolean isExpectNextAssessment() {
        if (current == null) {
            throw new IllegalStateException(MESSAGES[7]);
        }
        checkStarted();
        // The attribute must be a Boolean: any other type fails the cast, and a missing one throws
        // on booleanValue.
        return ((Boolean) current.getProvider().getNode()
                .getAttribute(AttributeKey.EXPECT_NEXT_ASSESSMENT)).booleanValue();
    }

    @Override
    public EntryJournal getCurrentEntry() {
        if (current == null) {
            throw new IllegalStateException(MESSAGES[7]);
        }
        checkStarted();
        return current;
    }

    @Override
    public synchronized Item getCurrentItem() {
        checkStarted();

        /* Setup and submit eligibility */
        if ((currentItem != null) && (!itemLoaded)) {
            final Item item = currentItem;
            final ContentFilter filter = item.getProviders().getService(ContentFilter.class);

            // The content node's name is the filter input; any failure while submitting the
            // resulting values comes back as a RuntimeException.
            filter.setInput(item.getContentNode().getName());
            submitEligibility(filter.getValues());
            itemLoaded = true;
        }
        return currentItem;
    }

    @Override
    public ProviderNode getCurrentScope() {
        checkStarted();
        if (current == null) {
            throw new IllegalStateException(MESSAGES[6]);
        }
        return current.getProvider();
    }

    @Override
    public ProviderNode getActiveScope() {
        checkStarted();
        // In plan mode the plan's scope is returned even when no entry is current.
        if (planMode) {
            return providerRoot;
        } else if (current == null) {
            throw new IllegalStateException(MESSAGES[6]);
        } else {
            return current.getProvider();
        }
    }

    @Override
    public ItemSelection getSelection() {
        checkStarted();
        // Returns null during a plan and when no item is shown; getCurrentItem may submit
        // eligibility as a side effect.
        if ((getPlan() != null) || (getCurrentItem() == null)) {
            return null;
        }
        // A non-null item comes only from a SHOW_ITEM entry, which loadCurrentItem already treats
        // as an ItemJournalEntry.
        final ItemId itemId = ((ItemJournalEntry) current).getItemId();
        final ItemSelection selection = getActiveScope().
                getService(SelectionProvider.class).
                getSelection(itemId.getValue());

        return selection;
    }

    @Override
    public JournalSource getJournalView() {
        checkStarted();
        return journalView;
    }

    /**
     * Searches the journal from the current entry onwards and returns the
     * first entry that begins a timed or untimed review.
     * @return The review entry, or null if there is none.
     */
    @Override
    public ReviewEntry getReviewEntry() {
        final EntryJournal[] entries = journal.getEntries();
        // The search starts at the current entry itself, so a current review-begin entry is
        // returned.
        int index = journal.indexOfEntry(current);
        SequencerAction headingAction;
        EntryJournal entry;
        while (index < entries.length) {
            entry = entries[index];
            headingAction = entry.getAction();
            if (headingAction == SequencerAction.BEGIN_TIMED_REVIEW
                    || headingAction == SequencerAction.BEGIN_UNTIMED_REVIEW) {
                return ((ReviewEntry) entry);
            }
            index++;
        }
        return null;
    }

    @Override
    public ReviewRequest getPlan() {
        checkStarted();
        if (planMode) {
            return plan;
        } else if (current != null && (current.getAction() == SequencerAction.BEGIN_TIMED_REVIEW
                || current.getAction() == SequencerAction.BEGIN_UNTIMED_REVIEW)) {
            return ((ReviewEntry) current).getRequest();
        } else {
            return null;
        }
    }

    @Override
    public SectionContext getSectionState() {
        // Walks from the current scope up through its parents; returns null when the root is
        // passed without finding a section state. Each scope on the way must provide a
        // SectionControl.
        ProviderNode scope = getCurrentScope();
        SectionContext state =
                scope.getService(SectionControl.class).getSectionState();
        while (state == null) {
            scope = scope.getParent();
            if (scope == null) {
                break;
            }
            state =
                    scope.getService(SectionControl.class).getSectionState();
        }
        return state;
    }

    @Override
    public TimingProvider getTimingProvider() {
        checkStarted();
        return getActiveScope().getService(TimingProvider.class);
    }

    @Override
    public boolean hasEntry() {
        checkStarted();
        return current != null;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public boolean hasNextInSection() {
        checkStarted();
        return getActiveScope().getService(SectionControl.class).hasNext();
    }

    @Override
    public boolean hasPreviousInSection() {
        checkStarted();
        return getActiveScope().getService(SectionControl.class).hasPrevious();
    }

    @Override
    public boolean isPlanned() {
        return planMode;
    }

    @Override
    public void jumpTo(final int index) {
        // The cursor gets a real index, so resolve takes the existing journal entry and creates
        // none.
        final EntryJournal entry = journalView.getEntry(index);
        final ActionRecord dummy = new ActionRecord(entry.getProvider(), entry.getAction());
        cursor = new SequenceCursor(dummy, index, false, this);
        cursor.resolveAndLoad();
    }

    @Override
    public ActionRecord peekNextAction() {
        checkStarted();
        // Moves a copy, leaving the cursor unchanged; throws NoSuchElementException when the
        // cursor is on END_SEQUENCE at the end of the journal.
        return SequenceCursor.forward(cursor).requireEntry();
    }

    @Override
    public ActionRecord peekPreviousAction() {
        checkStarted();
        return SequenceCursor.backward(cursor).requireEntry();
    }

    @Override
    public void stopItem() {
        if (currentItem != null) {
            currentItem.stop();
        }
    }

    @Override
    public ActionRecord retreat() {
        checkStarted();
        if (cursor.hasIndex() && cursor.requireIndex() == UNSET_INDEX) {
            throw new NoSuchElementException(MESSAGES[0]);
        }
        // backward throws NoSuchElementException when the cursor index is zero or negative, so
        // there is no step back from the first journal entry.
        return SequenceCursor.backward(cursor).resolveAndLoad();
    }

    @Override
    public void setItemInputEnabled(boolean enabled) {
        if (currentItem != null) {
            // Example: enabled true on a locked section gives false, so the item takes no input.
            currentItem.setInputEnabled(enabled && inputAllowed);
        }
    }

    /**
     * Stops the previous item, creates the item for the current entry
     * when that entry shows one, and takes up whether its scope allows input.
     */
    final synchronized void loadCurrentItem() {
        // The previous item is stopped and cleared first, so a failed creation leaves no item
        // shown.
        if (currentItem != null) {
            currentItem.stop();
            currentItem = null;
            itemLoaded = false;
        }
        // Only SHOW_ITEM entries get an item; after any other entry currentItem stays null.
        if (current.getAction() == SequencerAction.SHOW_ITEM) {
            try {
                currentItem = itemFactory.create(
                        (ItemJournalEntry) current);
                itemLoaded = false;

            } catch (final Exception exception) {
                throw new IllegalStateException(MESSAGES[12], exception);
            }
        }
        // Needs a current entry, which resolve has set before this method is called.
        updateInputAllowed();
    }

    /**
     * Outside of a plan, allows input only when the current scope's section
     * is not locked.
     */
    private void updateInputAllowed() {
        if (!planMode) {
            final ProviderNode scope = getCurrentScope();
            final SectionControl control = scope.getService(SectionControl.class);
            inputAllowed = !control.isLocked();
        }
    }

    private void submitEligibility(final Map<String, String> value) {
        try {
            // Any failure from the mask is wrapped with its cause kept.
            eligibility.submit(value);
        } catch (final Exception cause) {
            throw new RuntimeException(MESSAGES[15], cause);
        }
    }

    @Override
    public void startReview(final ReviewRequest request, final EntryJournal[] entries) {
        // Same checks as startPlan, including IllegalStateException if already started.
        startPlan(request, entries);
    }

    /**
     * Stops the current item and leaves the sequencer unstarted, so that a
     * new sequence or plan can be started.
     */
    @Override
    public synchronized void resetSequence() {
        // Journal, input buffers, provider root and section state are kept; only the run state is
        // cleared.
        stopItem();
        currentItem = null;
        itemLoaded = false;
        current = null;
        cursor = null;
        plan = null;
        planMode = false;
        started = false;
    }

    /**
     * Stops the current item and allows no more input once the sequence has ended.
     */
    @Override
    public void finishSequence() {
        checkStarted();
        stopItem();
        // After this, setItemInputEnabled(true) disables input until a new start, or the next item
        // load outside a plan, recomputes inputAllowed.
        inputAllowed = false;
    }

    @Override
    public JournalViewImpl getJournal() {
        checkStarted();
        return journalView;
    }

    /**
     * Returns the input buffer of the current entry, made when first asked for.
     */
    @Override
    public synchronized InputBuffer getInputBuffer() {
        // Throws IllegalStateException when no entry is current.
        final EntryJournal entry = getCurrentEntry();
        InputBuffer buffer = inputBuffers.get(entry);
        if (buffer == null) {
            buffer = new InputBuffer();
            inputBuffers.put(entry, buffer);
        }
        return buffer;
    }
}
