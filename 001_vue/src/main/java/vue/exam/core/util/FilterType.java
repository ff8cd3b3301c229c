package vue.exam.core.util;

/**
 * The kind of input control that filters the rows of a table column.
 */
public enum FilterType {
	/** Free text typed into a text field. */
	TEXT_FIELD,
	/** A choice among the values of the column, offered in a combo box. */
	COMBO_BOX
}
