/*
 * Accepts every node it is asked about, and answers with a new empty BLOCK node on each getResult
 * call.
 */
package vue.exam.compiler.parsers.qti;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public final class AnyNodeMatcher extends BaseNodeMatcher {
	public AnyNodeMatcher(){
	}

	@Override
	public boolean matches(ContentNode tn){
		return true;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public <T> T getResult(){
		return (T)new ContentNode(NodeType.BLOCK, null);
	}
}
