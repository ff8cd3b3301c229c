package vue.exam.core.content;

/**
 * The operation that combines the operands of a boolean response operator.
 */
public enum BooleanOperation
{
	AND,
	OR,
	NOT
}
