package vue.exam.core.content;

/**
 * The content a node is validated against: finds stored content by key, so that validators can
 * check the references of a node.
 */
public interface ContentDictionary
{
	/**
	 * Gets the content stored under the key, or null when there is none.
	 */
	ContentNode lookup(ContentKey key);
}
