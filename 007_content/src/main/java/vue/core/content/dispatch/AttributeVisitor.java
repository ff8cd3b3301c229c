package vue.core.content.dispatch;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;

/**
 * This visitor visits content model nodes and their attributes.
 *
 */
public interface AttributeVisitor extends Visitor<ContentNode> {

    /**
     * Returning true lets the dispatcher descend into nodes held as this attribute's value.
     */
    public boolean enter(AttributeKey attribute);

    public boolean leave(AttributeKey attribute);
}
