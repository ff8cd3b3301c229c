package vue.exam.core.content;

/**
 * The kind of a response action: the arithmetic applied to an outcome variable, or a web service call.
 */
public enum ResponseActionType
{
	ADD,
	SUBTRACT,
	MULTIPLY,
	DIVIDE,
	SET,
	IWS
}
