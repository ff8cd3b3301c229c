package vue.core.content.serialize;

import org.w3c.dom.Document;

/**
 * This class is responsible for transforming the XML document returned by the serialization
 * into a format suitable for loading into an assessment engine.
 *
 *
 */
public interface QTITransformation
{
    /**
     * Rewrites the document in place; changeOccurred reports whether anything was altered.
     */
    public void transform(Document document);
    public boolean changeOccurred();
}
