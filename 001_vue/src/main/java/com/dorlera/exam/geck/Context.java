package com.dorlera.exam.geck;

import com.dorlera.exam.geck.item.EligibilityFilter;
import com.dorlera.exam.geck.item.Item;
import com.dorlera.exam.geck.message.MessageHandler;
import com.dorlera.exam.geck.validation.ConstraintValidator;

import java.io.InputStream;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Assembles a linear-on-the-fly form: from the items offered, selects the given number at random
 * so that every constraint holds and no two enemies are selected together. Items, constraints and
 * the number are set, the context is fixed, then it validates and selects.
 */
public interface Context {

    void addItems(Set<Item> items);

    void addMessageHandler(MessageHandler handler);

    /**
     * @return a validator of the fixed context
     */
    ConstraintValidator getValidator();

    /**
     * Ends the setting up.
     */
    void makeFixed();

    void removeMessageHandler(MessageHandler handler);

    /**
     * Selects the form.
     *
     * @param timeout how long to search, in milliseconds
     * @return the items selected, or {@code null} if no selection was found in time
     */
    List<Item> select(long timeout);

    /**
     * Reads the constraints; faults go to the message handlers and the validator.
     *
     * @param source the constraint source (see {@link com.dorlera.exam.geck.validation.Constraint})
     */
    void setConstraints(InputStream source);

    Context setEligibilityFilter(EligibilityFilter filter);

    Context setRandom(Random random);

    void setSelectionNumber(int number);
}
