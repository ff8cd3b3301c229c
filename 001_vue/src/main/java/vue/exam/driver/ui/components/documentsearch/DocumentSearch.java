package vue.exam.driver.ui.components.documentsearch;

/**
 * Finds and selects the matches of a search in a document.
 */
public interface DocumentSearch {

	/**
	 * Selects the next (or previous) match of the criteria, from the selection, wrapping around the document.
	 *
	 * @param criteria what is searched, and in which direction.
	 * @return whether there is a match.
	 */
	boolean search(DocumentSearchCriteria criteria);

	/**
	 * Forgets the matches and hides the selection.
	 */
	void clear();
}
