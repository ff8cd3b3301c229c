package vue.exam.core.content;

/**
 * Where the referenced pages of a split presentation are placed beside the item's own page. Leading and trailing follow the reading direction of the locale.
 */
public enum PageReferenceOrientation
{
	REFERENCE_LEADING,
	REFERENCE_TRAILING,
	REFERENCE_LEFT,
	REFERENCE_RIGHT,
	REFERENCE_TOP,
	REFERENCE_BOTTOM
}
