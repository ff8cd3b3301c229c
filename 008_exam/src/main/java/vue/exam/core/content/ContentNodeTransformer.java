package vue.exam.core.content;

/**
 * Rewrites the content of an {@link ExamStore} while it is transformed into a new store.
 */
public interface ContentNodeTransformer
{
	/**
	 * Returns the node to store in place of the given one (possibly the same node, changed).
	 */
	ContentNode transform(ContentNode node);
}
