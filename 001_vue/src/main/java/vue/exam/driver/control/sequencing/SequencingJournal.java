/*
 * Records the steps of a sequencing session as an ordered list of EntryJournal objects, appended
 * by addEntry and bracketed by an open date that can be set once and a close date that needs it.
 * Item entries are those whose action is SequencerAction.SHOW_ITEM. getItemEntriesFor picks the
 * ones whose node equals a given ProviderNode or reports isAncestor for it, and every count method
 * works on that selection. The *Answered counts take the scope from a ReviewRequest and keep only
 * visible entries. Access to the list is synchronized on the journal, and array-returning queries
 * build a new array on each call.
 */
package vue.exam.driver.control.sequencing;

import com.dorlera.util.Date;
import com.dorlera.util.StringUtil;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import vue.exam.core.content.ReviewType;
import vue.exam.driver.control.providers.ProviderNode;

public final class SequencingJournal implements JournalSource {
    /**
     * Null until setCloseDate, which is accepted only after openDate is set.
     */
    private Date closeDate;

    /**
     * Kept in insertion order with no duplicate check. Because it is a LinkedList, getEntry(n)
     * walks the list, so index access takes time in proportion to n.
     */
    private final List<EntryJournal> entries = new LinkedList<EntryJournal>();

    /**
     * Null until the one setOpenDate call that gets past the state check.
     */
    private Date openDate;

    private static final String[] MESSAGES = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // Reverses the character mask applied to the stored message texts.
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public synchronized int countBlankEntries(final ProviderNode context) {
        Validator.notNull(MESSAGES[0], context);
        int count = 0;
        final ItemJournalEntry[] itemEntries;
        final int length = (itemEntries = this.getItemEntriesFor(context)).length;
        int i = 0;
        // While SequencerAction.branchFlag is false, the loop visits every selected entry and adds
        // one per match. Each count method below follows this same loop shape.
        while (i < length) {
            final ItemJournalEntry itemEntry = itemEntries[i];
            final boolean empty = StringUtil.isEmpty(itemEntry.getTitle());
            if (SequencerAction.branchFlag) {
                return empty ? 1 : 0;
            }
            if (empty) {
                ++count;
            }
            ++i;
            if (SequencerAction.branchFlag) {
                break;
            }
        }
        return count;
    }

    @Override
    public synchronized int countCompleteEntries(final ProviderNode context) {
        Validator.notNull(MESSAGES[0], context);
        int count = 0;
        final ItemJournalEntry[] itemEntries;
        final int length = (itemEntries = this.getItemEntriesFor(context)).length;
        int i = 0;
        while (i < length) {
            final boolean equals = itemEntries[i].getCompleteStatus().equals(ItemJournalEntry.CompleteStatus.COMPLETE);
            if (SequencerAction.branchFlag) {
                return equals ? 1 : 0;
            }
            if (equals) {
                ++count;
            }
            ++i;
            if (SequencerAction.branchFlag) {
                break;
            }
        }
        return count;
    }

    @Override
    public int countCompleteAnswered(final ReviewRequest reviewRequest) {
        Validator.notNull(MESSAGES[3], reviewRequest);
        int count = 0;
        final ItemJournalEntry[] itemEntries;
        final int length = (itemEntries = this.getItemEntriesFor(reviewRequest.getScope())).length;
        int i = 0;
        while (i < length) {
            final ItemJournalEntry itemJournalEntry = itemEntries[i];
            final boolean visible = itemJournalEntry.isVisible();
            if (SequencerAction.branchFlag) {
                return visible ? 1 : 0;
            }
            if (visible && itemJournalEntry.getCompleteStatus().equals(ItemJournalEntry.CompleteStatus.COMPLETE)) {
                ++count;
            }
            ++i;
            if (SequencerAction.branchFlag) {
                break;
            }
        }
        return count;
    }

    @Override
    public synchronized int countMarkedEntries(final ProviderNode context) {
        Validator.notNull(MESSAGES[0], context);
        int count = 0;
        final ItemJournalEntry[] itemEntries;
        final int length = (itemEntries = this.getItemEntriesFor(context)).length;
        int i = 0;
        while (i < length) {
            final boolean reviewed = itemEntries[i].isReviewed();
            if (SequencerAction.branchFlag) {
                return reviewed ? 1 : 0;
            }
            if (reviewed) {
                ++count;
            }
            ++i;
            if (SequencerAction.branchFlag) {
                break;
            }
        }
        return count;
    }

    @Override
    public int countMarkedAnswered(final ReviewRequest reviewRequest) {
        Validator.notNull(MESSAGES[3], reviewRequest);
        int count = 0;
        final ItemJournalEntry[] itemEntries;
        final int length = (itemEntries = this.getItemEntriesFor(reviewRequest.getScope())).length;
        int i = 0;
        while (i < length) {
            final ItemJournalEntry itemJournalEntry = itemEntries[i];
            final boolean visible = itemJournalEntry.isVisible();
            if (SequencerAction.branchFlag) {
                return visible ? 1 : 0;
            }
            if (visible && itemJournalEntry.isReviewed()) {
                ++count;
            }
            ++i;
            if (SequencerAction.branchFlag) {
                break;
            }
        }
        return count;
    }

    @Override
    public Date getCloseDate() {
        return this.closeDate;
    }

    @Override
    public synchronized EntryJournal[] getEntries() {
        // Copies the list into a fresh array, so later addEntry calls do not alter an array
        // already returned.
        return this.entries.toArray(new EntryJournal[this.entries.size()]);
    }

    @Override
    public synchronized EntryJournal[] findEntries(final ProviderNode providerNode) {
        final List<EntryJournal> list = new ArrayList<EntryJournal>();
        for (final EntryJournal entryJournal : this.entries) {
            final ProviderNode node = entryJournal.getProviderNode();
            if (node.equals(providerNode) || node.isAncestor(providerNode)) {
                list.add(entryJournal);
            }
            if (SequencerAction.branchFlag) {
                break;
            }
        }
        return list.toArray(new EntryJournal[list.size()]);
    }

    @Override
    public synchronized EntryJournal getEntry(final int n) {
        // Throws IndexOutOfBoundsException when n is outside 0 to size minus 1.
        return this.entries.get(n);
    }

    @Override
    public synchronized int indexOfEntry(final EntryJournal entryJournal) {
        // Returns the first position whose entry equals the argument, or -1 when none does.
        return this.entries.indexOf(entryJournal);
    }

    @Override
    public synchronized int countFlaggedEntries(final ProviderNode context) {
        Validator.notNull(MESSAGES[0], context);
        int count = 0;
        final ItemJournalEntry[] itemEntries;
        final int length = (itemEntries = this.getItemEntriesFor(context)).length;
        int i = 0;
        while (i < length) {
            final boolean hidden = itemEntries[i].isHidden();
            if (SequencerAction.branchFlag) {
                return hidden ? 1 : 0;
            }
            if (hidden) {
                ++count;
            }
            ++i;
            if (SequencerAction.branchFlag) {
                break;
            }
        }
        return count;
    }

    @Override
    public synchronized int countIncompleteEntries(final ProviderNode context) {
        Validator.notNull(MESSAGES[0], context);
        int count = 0;
        final ItemJournalEntry[] itemEntries;
        final int length = (itemEntries = this.getItemEntriesFor(context)).length;
        int i = 0;
        while (i < length) {
            final boolean equals = itemEntries[i].getCompleteStatus().equals(ItemJournalEntry.CompleteStatus.INCOMPLETE);
            if (SequencerAction.branchFlag) {
                return equals ? 1 : 0;
            }
            if (equals) {
                ++count;
            }
            ++i;
            if (SequencerAction.branchFlag) {
                break;
            }
        }
        return count;
    }

    @Override
    public int countIncompleteAnswered(final ReviewRequest reviewRequest) {
        Validator.notNull(MESSAGES[3], reviewRequest);
        int count = 0;
        final ItemJournalEntry[] itemEntries;
        final int length = (itemEntries = this.getItemEntriesFor(reviewRequest.getScope())).length;
        int i = 0;
        while (i < length) {
            final ItemJournalEntry itemJournalEntry = itemEntries[i];
            final boolean visible = itemJournalEntry.isVisible();
            if (SequencerAction.branchFlag) {
                return visible ? 1 : 0;
            }
            if (visible && itemJournalEntry.getCompleteStatus().equals(ItemJournalEntry.CompleteStatus.INCOMPLETE)) {
                ++count;
            }
            ++i;
            if (SequencerAction.branchFlag) {
                break;
            }
        }
        return count;
    }

    @Override
    public synchronized int countPendingEntries(final ProviderNode context) {
        Validator.notNull(MESSAGES[0], context);
        int count = 0;
        final ItemJournalEntry[] itemEntries;
        final int length = (itemEntries = this.getItemEntriesFor(context)).length;
        int i = 0;
        while (i < length) {
            final ItemJournalEntry itemJournalEntry = itemEntries[i];
            final boolean graded = itemJournalEntry.isGraded();
            if (SequencerAction.branchFlag) {
                return graded ? 1 : 0;
            }
            if (graded && !itemJournalEntry.isReviewed()) {
                ++count;
            }
            ++i;
            if (SequencerAction.branchFlag) {
                break;
            }
        }
        return count;
    }

    @Override
    public synchronized int countPendingAnswered(final ReviewRequest reviewRequest) {
        Validator.notNull(MESSAGES[3], reviewRequest);
        int count = 0;
        final ItemJournalEntry[] itemEntries;
        final int length = (itemEntries = this.getItemEntriesFor(reviewRequest.getScope())).length;
        int i = 0;
        while (i < length) {
            final ItemJournalEntry itemJournalEntry = itemEntries[i];
            final boolean visible = itemJournalEntry.isVisible();
            if (SequencerAction.branchFlag) {
                return visible ? 1 : 0;
            }
            if (visible && itemJournalEntry.isGraded() && !itemJournalEntry.isReviewed()) {
                ++count;
            }
            ++i;
            if (SequencerAction.branchFlag) {
                break;
            }
        }
        return count;
    }

    @Override
    public synchronized int countEntries(final ProviderNode context) {
        Validator.notNull(MESSAGES[0], context);
        return this.getItemEntriesFor(context).length;
    }

    @Override
    public synchronized ItemJournalEntry[] getItemEntries() {
        final List<ItemJournalEntry> list = new ArrayList<ItemJournalEntry>(this.entries.size());
        for (final EntryJournal entryJournal : this.entries) {
            if (entryJournal.getAction() == SequencerAction.SHOW_ITEM) {
                list.add((ItemJournalEntry)entryJournal);
            }
            if (SequencerAction.branchFlag) {
                break;
            }
        }
        return list.toArray(new ItemJournalEntry[list.size()]);
    }

    @Override
    public synchronized ItemJournalEntry[] getItemEntriesFor(final ProviderNode providerNode) {
        Validator.notNull(MESSAGES[0], providerNode);
        final List<ItemJournalEntry> list = new ArrayList<ItemJournalEntry>(this.entries.size());
        for (final EntryJournal entryJournal : this.entries) {
            final ProviderNode node = entryJournal.getProviderNode();
            if (entryJournal.getAction() == SequencerAction.SHOW_ITEM && (node.equals(providerNode) || node.isAncestor(providerNode))) {
                list.add((ItemJournalEntry)entryJournal);
            }
            if (SequencerAction.branchFlag) {
                break;
            }
        }
        return list.toArray(new ItemJournalEntry[list.size()]);
    }

    @Override
    public synchronized ItemJournalEntry findItemByName(final String s) {
        for (final EntryJournal entryJournal : this.entries) {
            if (entryJournal.getAction() == SequencerAction.SHOW_ITEM && ((ItemJournalEntry)entryJournal).getItemName().equalsIgnoreCase(s)) {
                return (ItemJournalEntry)entryJournal;
            }
            if (SequencerAction.branchFlag) {
                break;
            }
        }
        return null;
    }

    @Override
    public synchronized ItemJournalEntry[] getReviewEntries(final ReviewRequest obj) {
        Validator.notNull(MESSAGES[4], obj);
        final ProviderNode scope = obj.getScope();
        final List<ItemJournalEntry> list = new ArrayList<ItemJournalEntry>(this.entries.size());
        for (final EntryJournal entryJournal : this.entries) {
            final ProviderNode node = entryJournal.getProviderNode();
            if (entryJournal.getAction() == SequencerAction.SHOW_ITEM && (node.equals(scope) || node.isAncestor(scope))) {
                final ItemJournalEntry itemJournalEntry = (ItemJournalEntry)entryJournal;
                if (!obj.getReviewType().equals(ReviewType.COMMENT)) {
                    if (itemJournalEntry.isVisible()) {
                        list.add(itemJournalEntry);
                    }
                }
                else if (itemJournalEntry.isCommentReviewable()) {
                    list.add(itemJournalEntry);
                    if (SequencerAction.branchFlag && itemJournalEntry.isVisible()) {
                        list.add(itemJournalEntry);
                    }
                }
            }
            if (SequencerAction.branchFlag) {
                break;
            }
        }
        return list.toArray(new ItemJournalEntry[list.size()]);
    }

    @Override
    public Date getOpenDate() {
        return this.openDate;
    }

    @Override
    public synchronized int countSeenEntries(final ProviderNode context) {
        Validator.notNull(MESSAGES[0], context);
        int count = 0;
        final ItemJournalEntry[] itemEntries;
        final int length = (itemEntries = this.getItemEntriesFor(context)).length;
        int i = 0;
        while (i < length) {
            final boolean equals = itemEntries[i].getCompleteStatus().equals(ItemJournalEntry.CompleteStatus.SEEN);
            if (SequencerAction.branchFlag) {
                return equals ? 1 : 0;
            }
            if (equals) {
                ++count;
            }
            ++i;
            if (SequencerAction.branchFlag) {
                break;
            }
        }
        return count;
    }

    @Override
    public synchronized int countUnseenEntries(final ProviderNode context) {
        Validator.notNull(MESSAGES[0], context);
        int count = 0;
        final ItemJournalEntry[] itemEntries;
        final int length = (itemEntries = this.getItemEntriesFor(context)).length;
        int i = 0;
        while (i < length) {
            final boolean equals = itemEntries[i].getCompleteStatus().equals(ItemJournalEntry.CompleteStatus.UNSEEN);
            if (SequencerAction.branchFlag) {
                return equals ? 1 : 0;
            }
            if (equals) {
                ++count;
            }
            ++i;
            if (SequencerAction.branchFlag) {
                break;
            }
        }
        return count;
    }

    @Override
    public int countUnseenAnswered(final ReviewRequest reviewRequest) {
        Validator.notNull(MESSAGES[3], reviewRequest);
        int count = 0;
        final ItemJournalEntry[] itemEntries;
        final int length = (itemEntries = this.getItemEntriesFor(reviewRequest.getScope())).length;
        int i = 0;
        while (i < length) {
            final ItemJournalEntry itemJournalEntry = itemEntries[i];
            final boolean visible = itemJournalEntry.isVisible();
            if (SequencerAction.branchFlag) {
                return visible ? 1 : 0;
            }
            if (visible && itemJournalEntry.getCompleteStatus().equals(ItemJournalEntry.CompleteStatus.UNSEEN)) {
                ++count;
            }
            ++i;
            if (SequencerAction.branchFlag) {
                break;
            }
        }
        return count;
    }

    @Override
    public void setCloseDate(final Date obj) {
        Validator.notNull(MESSAGES[1], obj);
        if (this.openDate == null) {
            throw new IllegalStateException(MESSAGES[6]);
        }
        this.closeDate = obj;
    }

    @Override
    public synchronized void addEntry(final EntryJournal entryJournal) {
        Validator.notNull(MESSAGES[5], entryJournal);
        this.entries.add(entryJournal);
    }

    @Override
    public void setOpenDate(final Date obj) {
        if (this.openDate != null) {
            throw new IllegalStateException(MESSAGES[2]);
        }
        Validator.notNull(MESSAGES[1], obj);
        this.openDate = obj;
    }
}
