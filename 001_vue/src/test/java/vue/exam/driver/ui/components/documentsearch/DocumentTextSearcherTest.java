/*
 * Runs a DocumentTextSearcher over a JTextArea that holds "Alpha beta ALPHA gamma alpha", and
 * reads the selection it makes for each match. The search helper sets the direction, requires a
 * match, clears the criteria's changed flag, and then returns the selection start.
 */
package vue.exam.driver.ui.components.documentsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextArea;

import org.junit.Test;

import vue.exam.driver.ui.components.documentsearch.DocumentSearchCriteria.SearchDirection;

public class DocumentTextSearcherTest {

    private final JTextArea text = new JTextArea("Alpha beta ALPHA gamma alpha");

    private final DocumentTextSearcher searcher = new DocumentTextSearcher(text);

    private final DocumentSearchCriteria criteria = new DocumentSearchCriteria();

    private int search(final SearchDirection direction) {
        criteria.setDirection(direction);
        assertTrue(searcher.search(criteria));
        criteria.setChanged(false);
        return text.getSelectionStart();
    }

    @Test
    public void searchesSelectTheMatchesAfterAndBeforeTheSelectionWrappingAround() {
        criteria.setPattern("alpha");

        // Without case sensitivity, "alpha" matches at 0, 11 and 23. Forward searches give 11 and
        // then 23, wrap around to 0, and a backward search from 0 wraps to 23.
        assertEquals(11, search(SearchDirection.FORWARD));
        assertEquals(23, search(SearchDirection.FORWARD));
        assertEquals(0, search(SearchDirection.FORWARD));
        assertEquals(23, search(SearchDirection.BACKWARD));
        // The last match spans 23 to 28, the five letters of "alpha".
        assertEquals(28, text.getSelectionEnd());
    }

    @Test
    public void caseSensitiveSearchSkipsOtherCasesAndAMissReportsNoMatch() {
        criteria.setPattern("ALPHA");
        criteria.setCaseSensitive(true);
        // With case sensitivity only "ALPHA" at 11 matches, so searching forward again wraps back
        // to the same match.
        assertEquals(11, search(SearchDirection.FORWARD));
        assertEquals(11, search(SearchDirection.FORWARD));

        criteria.setPattern("delta");
        // A pattern that is absent makes search return false.
        assertFalse(searcher.search(criteria));
    }
}
