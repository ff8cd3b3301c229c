package vue.exam.core.content;

/**
 * What a response state action does to a response.
 */
public enum ResponseStateActionType
{
	ENABLE,
	DISABLE
}
