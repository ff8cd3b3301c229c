package com.dorlera.exam.geck.validation;

import com.dorlera.exam.geck.item.Item;
import com.dorlera.exam.geck.message.MessageHandler;
import com.dorlera.exam.geck.message.ParseMessage;
import com.dorlera.exam.geck.message.Priority;
import com.dorlera.exam.geck.message.ValidationMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Checks that a form can be assembled: the parse faults of the constraints, and validations
 * chosen by a mask of {@link #SELECTION_SIZE}, {@link #CONSTRAINT_BOUNDS} and {@link #CONSTRAINT_TOTALS}.
 */
public final class ConstraintValidator {

    /** The number to select is positive and no more than the items offered. */
    public static final int SELECTION_SIZE = 1;
    /** Each constraint's minimum is at most its maximum and enough items have its property. */
    public static final int CONSTRAINT_BOUNDS = 2;
    /** The minimums together fit the number to select; each constraint is described. */
    public static final int CONSTRAINT_TOTALS = 4;
    /** Every validation. */
    public static final int ALL = SELECTION_SIZE | CONSTRAINT_BOUNDS | CONSTRAINT_TOTALS;

    private final List<Constraint> constraints;
    private final Collection<MessageHandler> handlers;
    private final List<Item> items;
    private final List<ParseMessage> parsingMessages;
    private final int selectionNumber;
    private final List<ValidationMessage> validationMessages = new ArrayList<ValidationMessage>();

    public ConstraintValidator(final List<Item> items, final List<Constraint> constraints, final int selectionNumber,
            final List<ParseMessage> parsingMessages, final Collection<MessageHandler> handlers) {
        this.items = items;
        this.constraints = constraints;
        this.selectionNumber = selectionNumber;
        this.parsingMessages = parsingMessages;
        this.handlers = handlers;
    }

    /** @return the faults of the constraint source */
    public List<ParseMessage> getParsingMessages() {
        return Collections.unmodifiableList(parsingMessages);
    }

    /** @return the findings of the validations performed */
    public List<ValidationMessage> getValidationMessages() {
        return Collections.unmodifiableList(validationMessages);
    }

    /** @return whether the constraint source had faults */
    public boolean parseErrorsEncountered() {
        return !parsingMessages.isEmpty();
    }

    /**
     * Performs the chosen validations, adding to the messages.
     *
     * @param mask the validations, an or of the constants of this class
     */
    public void performValidations(final int mask) {
        if ((mask & SELECTION_SIZE) != 0) {
            if (selectionNumber <= 0) {
                add(Priority.FATAL_ERROR, "No items are to be selected.");
            } else if (selectionNumber > items.size()) {
                add(Priority.FATAL_ERROR, selectionNumber + " items are to be selected from " + items.size() + '.');
            }
        }
        int minimums = 0;
        for (final Constraint constraint : constraints) {
            int available = 0;
            for (final Item item : items) {
                if (constraint.matches(item)) {
                    available++;
                }
            }
            minimums += constraint.getMin();
            if ((mask & CONSTRAINT_BOUNDS) != 0) {
                if (constraint.getMin() > constraint.getMax()) {
                    add(Priority.NORMAL_ERROR, "Line " + constraint.getLine() + ", " + constraint + ": minimum above maximum.");
                }
                if (available < constraint.getMin()) {
                    add(Priority.NORMAL_ERROR, "Line " + constraint.getLine() + ", " + constraint + ": only " + available + " items.");
                }
            }
            if ((mask & CONSTRAINT_TOTALS) != 0) {
                add(Priority.INFO_CONSTRAINT, constraint + ": " + available + " items offered.");
            }
        }
        if ((mask & CONSTRAINT_TOTALS) != 0 && minimums > selectionNumber) {
            add(Priority.NORMAL_ERROR, "The minimums need " + minimums + " items, " + selectionNumber + " are selected.");
        }
    }

    /**
     * Performs every validation.
     */
    public void sanityCheck() {
        performValidations(ALL);
    }

    private void add(final Priority priority, final String text) {
        final ValidationMessage message = new ValidationMessage(priority, text);
        validationMessages.add(message);
        for (final MessageHandler handler : handlers) {
            handler.handleValidationMessage(message);
        }
    }
}
