package vue.exam.core.content;

import java.util.List;

/**
 * Thrown when node types share an id, name or label.
 */
public class DuplicateNodeTypeException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public DuplicateNodeTypeException(final List<Integer> ids, final List<String> names, final List<String> labels)
	{
		super("Duplicate node types: ids=" + ids + ", names=" + names + ", labels=" + labels);
	}
}
