package vue.exam.core.content;

/**
 * The (deprecated) order in which the children of a section are presented.
 */
public enum SelectionOrder
{
	SEQUENTIAL,
	RANDOM
}
