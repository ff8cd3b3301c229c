package vue.exam.core.content;

/**
 * The kinds of metadata records an {@link ExamStore} keeps.
 */
public enum MetadataType
{
	/** Records about a whole store or object bank. */
	STORE
}
