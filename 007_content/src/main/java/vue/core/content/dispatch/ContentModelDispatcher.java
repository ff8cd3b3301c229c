package vue.core.content.dispatch;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;

/**
 * Dispatcher responsible for dispatching attribute visitors.
 * 
 */
public interface ContentModelDispatcher extends Dispatcher<ContentNode, AttributeVisitor> {

    /**
     * Visit an attribute
     *
     * @param attribute the attribute to visit
     * @param visitor Visitor to use
     *
     * @return true to continue, false to halt.
     */
    public boolean dispatch(AttributeKey attribute, AttributeVisitor visitor);

}
