/*
 * Applies a QTITransformation by handing the document element and the supplied visitor to one
 * shared depth-first dispatcher, then calling the visitor's transform; changeOccurred is read from
 * the same visitor.
 */
package vue.core.content.serialize;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import vue.core.content.dispatch.DepthFirstXMLNodeDispatcher;
import vue.core.content.dispatch.Visitor;

public class VisitorQTITransformation implements QTITransformation
{
    private final static DepthFirstXMLNodeDispatcher DISPATCHER = new DepthFirstXMLNodeDispatcher();
    private final TransformingNodeVisitor visitor;

    public VisitorQTITransformation(TransformingNodeVisitor visitor)
    {
        this.visitor = visitor;
    }

    /**
     * Return true if the visitor reports that the document was changed.
     *
     * @return true if a change occurred
     */
    public boolean changeOccurred()
    {
        return visitor.changeOccurred();
    }


    public void transform(Document document)
    {
        // Dispatch comes before transform so the visitor has walked the tree before it applies any
        // change.
        DISPATCHER.dispatch(document.getDocumentElement(), visitor);
        visitor.transform();
    }

    static public interface TransformingNodeVisitor extends Visitor<Node> {
        boolean changeOccurred();
        void transform();
    }
}
