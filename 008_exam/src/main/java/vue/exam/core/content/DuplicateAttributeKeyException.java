package vue.exam.core.content;

import java.util.List;

/**
 * Thrown when attribute keys share an id, name or label.
 */
public class DuplicateAttributeKeyException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public DuplicateAttributeKeyException(final List<Integer> ids, final List<String> names, final List<String> labels)
	{
		super("Duplicate attribute keys: ids=" + ids + ", names=" + names + ", labels=" + labels);
	}
}
