package vue.exam.core.content;

/**
 * Permits the given keys and requires each of them to be set on the node itself; a key's default
 * does not count.
 */
public final class RequiredLocalAttributeValidator extends RequiredAttributeValidator
{
	public RequiredLocalAttributeValidator(final AttributeKey... keys)
	{
		super(true, keys);
	}
}
