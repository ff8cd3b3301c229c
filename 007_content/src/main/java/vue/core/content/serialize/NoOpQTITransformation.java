/*
 * A QTITransformation that leaves the document untouched and always reports that nothing changed.
 */
package vue.core.content.serialize;

import org.w3c.dom.Document;

public class NoOpQTITransformation implements QTITransformation
{

	public void transform(final Document document)
	{ }

	public boolean changeOccurred()
	{
		return false;
	}
}
