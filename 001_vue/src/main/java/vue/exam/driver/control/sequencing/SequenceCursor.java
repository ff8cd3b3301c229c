package vue.exam.driver.control.sequencing;

import java.util.NoSuchElementException;

/**
 * Tracks the position in the sequence.
 */
final class SequenceCursor {

    private ActionRecord action;
    /* True when resolving must create a new entry past the end of the journal */
    private boolean createsEntry = true;
    private boolean atStart;
    /* -1 before the first journal entry, -2 past the end of the journal */
    private int index = -1;
    private final DefaultSequencer sequencer;
    private static final String[] MESSAGES = unmask(new String[] {
            "", "", "", "", "", "", ""
    });

    private SequenceCursor(final DefaultSequencer sequencer) {
        this.sequencer = sequencer;
        this.action = null;
        this.atStart = false;
    }

    /**
     * Copy the action, index and sequencer; atStart is left false.
     * @param original The SequenceCursor to copy.
     */
    private SequenceCursor(final SequenceCursor original) {
        this.action = original.action;
        this.index = original.index;
        this.sequencer = original.sequencer;
        this.atStart = false;
    }

    /**
     * @param action The action record to store with this cursor entry.
     * @param index The index of the journal entry we are pointing to.
     * @param atStart True if we are at the start, false otherwise.
     * @param sequencer The parent sequencer for this cursor.
     */
    SequenceCursor(final ActionRecord action, final int index,
            final boolean atStart, final DefaultSequencer sequencer) {
        this.action = action;
        this.index = index;
        this.atStart = atStart;
        this.sequencer = sequencer;
    }

    /**
     * Reverses the character masking applied to the stored messages.
     */
    private static String[] unmask(final String[] masked) {
        final String[] messages = new String[masked.length];
        for (int index = 0; index < masked.length; index++) {
            final char[] chars = masked[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ maskFor(pos));
            }
            messages[index] = new String(chars).intern();
        }
        return messages;
    }

    private static int maskFor(final int pos) {
        switch (pos % 5) {
            case 0:
                return 81;
            case 1:
                return 111;
            case 2:
                return 18;
            case 3:
                return 55;
            default:
                return 29;
        }
    }

    /**
     * Makes the entry this cursor points at the sequencer's current entry,
     * creating and journaling a new entry when the cursor is past the journal.
     */
    void resolve() {
        if (hasIndex()) {
            sequencer.current = sequencer.journal.getEntry(index);
        } else if (createsEntry) {
            final JournalSource sequencerJournal = sequencer.journal;

            if (action == null || action.getAction() != SequencerAction.BEGIN_SEQUENCE) {
                /* take the action from the section state */
                action = sequencer.sectionState.getCurrentAction();
            }
            /* entry generation */
            if (action.getAction() == SequencerAction.SHOW_ITEM) {
                final ItemId itemValue = sequencer.sectionState.getCurrentValue();
                /* get the list of session events so that we can find out if
                 * these entries have already been logged.
                 */
                final EntryJournal[] events = sequencerJournal.getEntries();
                for (final EntryJournal event : events) {
                    if (event.getAction() == SequencerAction.SHOW_ITEM
                            && itemValue.equals(((ItemJournalEntry) event).getItemId())) {
                        throw new IllegalStateException(MESSAGES[6] + itemValue.getValue());
                    }
                }
                /* not logged so create it */
                try {
                    sequencer.current = sequencer.entryFactory.create(action, itemValue);
                } catch (final Exception cause) {
                    throw new IllegalStateException(MESSAGES[5], cause);
                }
            } else if (action.getAction() == SequencerAction.BEGIN_UNTIMED_REVIEW
                    || action.getAction() == SequencerAction.BEGIN_TIMED_REVIEW) {
                sequencer.current = new ReviewEntry(sequencer.sectionState.getProviderNode(),
                        action.getProvider(), action.getAction(),
                        sequencer.persistence.getSession());
            } else {
                sequencer.current = new SequenceEntry(action.getProvider(), action.getAction());
            }
            /* add entry to journal */
            sequencerJournal.addEntry(sequencer.current);
            index = sequencerJournal.getEntries().length - 1;
        } else {
            /* return most recent log entry */
            final EntryJournal[] events = sequencer.journal.getEntries();
            sequencer.current = events[events.length - 1];
        }
        /* Run this last after possible exception on entry creation */
        sequencer.cursor = this;
    }

    /**
     * Resolve and return action record.
     * @return Return the current action record.
     */
    ActionRecord resolveAndLoad() {
        resolve();
        sequencer.loadCurrentItem();
        return action;
    }

    /**
     * Throws if no action record available.
     * @return The action record of this cursor.
     */
    ActionRecord requireEntry() {
        if (action == null) {
            throw new IllegalStateException(MESSAGES[4]);
        }
        return action;
    }

    /**
     * Throws if no index available.
     * @return The journal index of this cursor.
     */
    int requireIndex() {
        if (!hasIndex()) {
            throw new IllegalStateException(MESSAGES[2]);
        }
        return index;
    }

    boolean hasIndex() {
        return index != -1 && index != -2;
    }

    /**
     * @return True if the cursor is positioned at the start.
     */
    private boolean isAtStart() {
        return atStart;
    }

    /**
     * Returns a copy of the cursor moved one position forward: onto the next
     * journal entry while one remains, past the journal otherwise.
     * @param cursor Cursor to advance.
     * @return Cursor advanced by one position.
     * @throws IllegalArgumentException If cursor argument is null.
     * @throws NoSuchElementException If the cursor is past the end of the sequence.
     */
    static SequenceCursor forward(final SequenceCursor cursor) {
        if (cursor == null) {
            throw new IllegalArgumentException(MESSAGES[1]);
        }
        final SequenceCursor next = new SequenceCursor(cursor);
        final JournalSource sequencerJournal = cursor.sequencer.journal;
        final EntryJournal[] journalEvents = sequencerJournal.getEntries();

        if ((cursor.index < journalEvents.length - 1)) {
            next.createsEntry = false;
            next.index = cursor.index + 1;
            final EntryJournal event = sequencerJournal.getEntry(next.index);
            next.action = new ActionRecord(event.getProvider(), event.getAction());
        } else {
            next.createsEntry = true;
            next.index = -2;
            if (cursor.isAtStart()) {
                next.action = new ActionRecord(next.sequencer.providerRoot,
                        SequencerAction.BEGIN_SEQUENCE);
                next.atStart = false;

            } else if (cursor.action != null && cursor.action.getAction() == SequencerAction.END_SEQUENCE) {
                throw new NoSuchElementException(MESSAGES[3]);
            } else {
                next.action = next.sequencer.sectionState.getFirstAction();
            }
        }
        return next;
    }

    /**
     * Returns a copy of the cursor moved one position back in the journal.
     * @param cursor Cursor to move back.
     * @return Cursor moved back by one position.
     */
    static SequenceCursor backward(final SequenceCursor cursor) {
        if (cursor == null) {
            throw new IllegalArgumentException(MESSAGES[1]);
        }

        final SequenceCursor next = new SequenceCursor(cursor);
        next.createsEntry = false;
        if (cursor.index <= 0) {
            throw new NoSuchElementException(MESSAGES[0]);
        }
        next.index = cursor.index - 1;
        final EntryJournal event = cursor.sequencer.journal.getEntry(next.index);
        next.action = new ActionRecord(event.getProvider(), event.getAction());

        return next;
    }

    /**
     * Creates the cursor used when a sequence is started.
     * @return A new SequenceCursor with atStart set to true.
     */
    static SequenceCursor createStart(final DefaultSequencer sequencer) {
        final SequenceCursor cursor = new SequenceCursor(sequencer);
        cursor.atStart = true;
        return cursor;
    }

    /**
     * Creates the cursor placed before the first entry of a planned sequence.
     * @return A new SequenceCursor with index set to -1.
     */
    static SequenceCursor createBeforeStart(final DefaultSequencer sequencer) {
        final SequenceCursor cursor = new SequenceCursor(sequencer);
        cursor.index = -1;
        return cursor;
    }
}
