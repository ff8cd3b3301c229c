package vue.exam.driver.ui.swing.text;

/**
 * Applies the value of one HTML tag or attribute to a range of a styled document.
 */
interface ParagraphApplier {

	/**
	 * @param document to which the attribute is applied.
	 * @param startOffset first offset of the element that carries the attribute.
	 * @param endOffset offset after the element.
	 * @param value of the attribute.
	 */
	void apply(StyledTextDocument document, int startOffset, int endOffset, Object value);
}
