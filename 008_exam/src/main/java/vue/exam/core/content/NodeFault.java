package vue.exam.core.content;

import com.dorlera.util.Validator;

/**
 * A problem found in exam content by a {@link NodeValidator}: an error, or a warning that the
 * content may fail at run time. Instances are immutable.
 */
public final class NodeFault
{
	/** Whether the fault concerns the values the author gave rather than the node's structure. */
	private final boolean contentFault;
	private final String description;
	private final boolean error;

	public NodeFault(final boolean error, final String description)
	{
		this(error, false, description);
	}

	public NodeFault(final boolean error, final boolean contentFault, final String description)
	{
		Validator.notNull("description", description);
		this.error = error;
		this.contentFault = contentFault;
		this.description = description;
	}

	public String getDescription()
	{
		return description;
	}

	public boolean isContentFault()
	{
		return contentFault;
	}

	public boolean isError()
	{
		return error;
	}

	@Override
	public String toString()
	{
		return (error ? "ERROR" : "Warning") + ": " + description;
	}
}
