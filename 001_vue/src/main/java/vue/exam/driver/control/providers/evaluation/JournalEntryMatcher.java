/*
 * Matches a journal entry when its name equals this matcher's name exactly; a null entry name
 * never matches.
 */
package vue.exam.driver.control.providers.evaluation;

import vue.exam.driver.control.sequencing.ItemJournalEntry;

final class JournalEntryMatcher extends AbstractJournalMatcher {

    private JournalEntryMatcher(String name) {

        super(name);
    }

    @Override
    public boolean matches(ItemJournalEntry entry) {

        return (getName().equals(entry.getName()));
    }

}
