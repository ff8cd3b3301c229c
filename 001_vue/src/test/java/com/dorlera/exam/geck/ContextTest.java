/*
 * Tests item selection against a constraint text. Items are loaded into a context, constraints are
 * parsed from a stream, and select draws a set of the requested size. A second case has the
 * validator report parse faults and minimums that the item pool cannot meet. Both cases build
 * their context through one helper, which sets the seed, the filter, the items, the constraints
 * and the selection size, in that order, before the context is fixed.
 */
package com.dorlera.exam.geck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorlera.exam.geck.item.ContentArea;
import com.dorlera.exam.geck.item.DefaultFilter;
import com.dorlera.exam.geck.item.DefaultItem;
import com.dorlera.exam.geck.item.Item;
import com.dorlera.exam.geck.message.Priority;
import com.dorlera.exam.geck.message.ValidationMessage;
import com.dorlera.exam.geck.validation.ConstraintValidator;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class ContextTest {

    private static Item item(final String name, final String area) {
        return new DefaultItem(name, Arrays.asList(new ContentArea(area)), Collections.<String, String>emptyMap());
    }

    /**
     * Sets up the whole context before makeFixed is called. The Random seeded with 7 makes each
     * run draw the same way, and the LinkedHashSet keeps the items in the order they are given.
     */
    private static Context context(final String constraints, final int number, final DefaultFilter filter, final Item... items) {
        final Context context = ContextFactory.makeContext();
        context.setRandom(new Random(7)).setEligibilityFilter(filter);
        context.addItems(new LinkedHashSet<Item>(Arrays.asList(items)));
        context.setConstraints(new ByteArrayInputStream(constraints.getBytes(StandardCharsets.UTF_8)));
        context.setSelectionNumber(number);
        context.makeFixed();
        return context;
    }

    @Test
    public void selectionMeetsTheConstraintsAndKeepsEnemiesApart() {
        final Item a1 = item("a1", "A");
        final Item a2 = item("a2", "A");
        final Item a3 = item("a3", "A");
        final Item b1 = item("b1", "B");
        final Item b2 = item("b2", "B");
        final DefaultFilter filter = new DefaultFilter();
        // a1 and a2 are enemies, so at most one of them may be chosen. Area A needs exactly two
        // items, and only a3 is left besides them, so a3 must be in every valid selection; the
        // assertions check this.
        filter.addEnemies(a1, Arrays.asList(a2));

        final List<Item> selected = context("# two of area A, one of B\narea A min 2 max 2\narea B min 1 max 1\n", 3, filter,
                a1, a2, a3, b1, b2).select(1000);

        assertEquals(3, selected.size());
        assertTrue(selected.contains(a3));
        assertFalse(selected.contains(a1) && selected.contains(a2));
        int inA = 0;
        for (final Item item : selected) {
            inA += item.getContentAreas().contains(new ContentArea("A")) ? 1 : 0;
        }
        assertEquals(2, inA);
    }

    @Test
    public void validatorReportsParseFaultsAndImpossibleMinimums() {
        final ConstraintValidator validator = context("area A min 3 max 4\narea B at least one\n", 2, new DefaultFilter(),
                item("a1", "A"), item("b1", "B")).getValidator();
        validator.sanityCheck();

        assertTrue(validator.parseErrorsEncountered());
        assertEquals(2, validator.getParsingMessages().get(0).getLine());
        int errors = 0;
        for (final ValidationMessage message : validator.getValidationMessages()) {
            errors += message.getPriority() == Priority.NORMAL_ERROR ? 1 : 0;
        }
        assertEquals(2, errors);
    }
}
