/*
 * Holds a selection context's set-up state and, once fixed, searches for a form by repeated random
 * draws. Items, constraints and the selection number can change only before makeFixed, and select
 * runs only after it. Each draw shuffles a pool sorted by identity, fills it greedily in two
 * passes using per-constraint counts, and is rejected if it falls short of the number or of any
 * minimum.
 */
package com.dorlera.exam.geck;

import com.dorlera.exam.geck.item.DefaultFilter;
import com.dorlera.exam.geck.item.EligibilityFilter;
import com.dorlera.exam.geck.item.Item;
import com.dorlera.exam.geck.message.MessageHandler;
import com.dorlera.exam.geck.message.ParseMessage;
import com.dorlera.exam.geck.validation.Constraint;
import com.dorlera.exam.geck.validation.ConstraintValidator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * {@link Context} searching by random greedy draws: each draw shuffles the items, first takes items
 * towards constraints still below their minimum, then any item, never passing a maximum or joining
 * an enemy; draws repeat until one meets every minimum or the time is up.
 */
final class DefaultContext implements Context {

    /**
     * Grows with each setConstraints call; its indices line up with the count arrays used in draw
     * and fits.
     */
    private final List<Constraint> constraints = new ArrayList<Constraint>();
    private EligibilityFilter filter = new DefaultFilter();
    private boolean fixed;
    /**
     * Copy-on-write, so iterating the handlers while one is added or removed does not throw
     * ConcurrentModificationException.
     */
    private final List<MessageHandler> handlers = new CopyOnWriteArrayList<MessageHandler>();
    private final Set<Item> items = new LinkedHashSet<Item>();
    private final List<ParseMessage> parsingMessages = new ArrayList<ParseMessage>();
    private Random random = new Random();
    private int selectionNumber;

    @Override
    public void addItems(final Set<Item> newItems) {
        checkNotFixed();
        items.addAll(newItems);
    }

    @Override
    public void addMessageHandler(final MessageHandler handler) {
        handlers.add(handler);
    }

    @Override
    public ConstraintValidator getValidator() {
        // Passes the live constraint, parse-message and handler lists rather than copies, so
        // handlers registered later still receive this validator's messages.
        return new ConstraintValidator(sortedItems(), constraints, selectionNumber, parsingMessages, handlers);
    }

    @Override
    public void makeFixed() {
        fixed = true;
    }

    @Override
    public void removeMessageHandler(final MessageHandler handler) {
        handlers.remove(handler);
    }

    @Override
    public List<Item> select(final long timeout) {
        if (!fixed) {
            throw new IllegalStateException("The context is not fixed");
        }
        final List<Item> pool = sortedItems();
        // The do-while makes at least one draw even when the timeout is zero or negative.
        final long end = System.currentTimeMillis() + timeout;
        do {
            // The pool starts in identity order, so a seeded random gives the same sequence of
            // shuffles and thus the same form.
            Collections.shuffle(pool, random);
            final List<Item> selected = draw(pool);
            if (selected != null) {
                return selected;
            }
        } while (System.currentTimeMillis() < end);
        return null;
    }

    @Override
    public void setConstraints(final InputStream source) {
        checkNotFixed();
        // Faults are collected for this call only, kept for later validators, and sent only to the
        // handlers registered at this moment.
        final List<ParseMessage> faults = new ArrayList<ParseMessage>();
        constraints.addAll(Constraint.parse(source, faults));
        parsingMessages.addAll(faults);
        for (final ParseMessage fault : faults) {
            for (final MessageHandler handler : handlers) {
                handler.handleParseMessage(fault);
            }
        }
    }

    @Override
    public Context setEligibilityFilter(final EligibilityFilter eligibilityFilter) {
        // Unlike the other setters, this does not check fixed, so the filter may be replaced after
        // makeFixed.
        this.filter = eligibilityFilter;
        return this;
    }

    @Override
    public Context setRandom(final Random newRandom) {
        this.random = newRandom;
        return this;
    }

    @Override
    public void setSelectionNumber(final int number) {
        checkNotFixed();
        this.selectionNumber = number;
    }

    private void checkNotFixed() {
        if (fixed) {
            throw new IllegalStateException("The context is fixed");
        }
    }

    /**
     * One greedy draw over the shuffled pool.
     *
     * @return the selection, or {@code null} if it misses a minimum or the number
     */
    private List<Item> draw(final List<Item> pool) {
        final List<Item> selected = new ArrayList<Item>(selectionNumber);
        final int[] counts = new int[constraints.size()];
        // The first pass takes only items that lift a constraint still below its minimum; the
        // second takes any item that passes no maximum. Example: with number 3 and one constraint
        // min 2 max 2 on area A, pass one takes two A items, which puts A at its maximum, and pass
        // two fills the last slot with a non-A item.
        for (final boolean towardsMinimum : new boolean[] { true, false }) {
            for (final Item item : pool) {
                if (selected.size() == selectionNumber) {
                    break;
                }
                // The contains check stops pass two from re-adding an item taken in pass one; the
                // filter judges the item against the items selected so far.
                if (!selected.contains(item) && fits(item, counts, towardsMinimum) && filter.isEligible(item, selected)) {
                    selected.add(item);
                    for (int i = 0; i < counts.length; i++) {
                        if (constraints.get(i).matches(item)) {
                            counts[i]++;
                        }
                    }
                }
            }
        }
        if (selected.size() != selectionNumber) {
            return null;
        }
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] < constraints.get(i).getMin()) {
                return null;
            }
        }
        return selected;
    }

    /**
     * @return whether the item passes no maximum and, if asked, helps a constraint below its minimum
     */
    private boolean fits(final Item item, final int[] counts, final boolean towardsMinimum) {
        boolean helps = false;
        for (int i = 0; i < counts.length; i++) {
            final Constraint constraint = constraints.get(i);
            if (constraint.matches(item)) {
                if (counts[i] >= constraint.getMax()) {
                    return false;
                }
                // One below-minimum match is enough; an item that matches no constraint never
                // helps, so it can join only in pass two.
                helps |= counts[i] < constraint.getMin();
            }
        }
        return helps || !towardsMinimum;
    }

    /** @return the items in identity order, so a seeded random gives the same form */
    private List<Item> sortedItems() {
        final List<Item> sorted = new ArrayList<Item>(items);
        Collections.sort(sorted, new Comparator<Item>() {
            @Override
            public int compare(final Item a, final Item b) {
                return a.getIdentity().compareTo(b.getIdentity());
            }
        });
        return sorted;
    }
}
