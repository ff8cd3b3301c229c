package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Store metadata that maps the key of each item to the reference nodes that refer to it.
 */
public final class ItemCrossReference
{
	private final Map<ContentKey, ContentNode[]> references;

	public ItemCrossReference(final Map<ContentKey, ContentNode[]> references)
	{
		Validator.notNull("references", references);
		this.references = Collections.unmodifiableMap(new LinkedHashMap<ContentKey, ContentNode[]>(references));
	}

	/**
	 * Gets the read-only map from item key to the reference nodes of that item.
	 */
	public Map<ContentKey, ContentNode[]> map()
	{
		return references;
	}
}
