package vue.exam.core.content;

/**
 * The test of a (deprecated) comparison operator node, each of which has its own operator node type.
 */
public enum ComparisonTest
{
	/** Becomes an equality operator. */
	EQUAL,
	/** Becomes a greater than operator. */
	GREATER_THAN,
	/** Becomes a less than operator. */
	LESS_THAN
}
