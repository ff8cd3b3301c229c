/*
 * Visitor that stores the PAGE_COMPONENTS attribute of a PAGE node for getComponents, which
 * returns null if no page was visited.
 */
package vue.exam.driver.ui.components;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.dispatch.Visitor;

final class PageComponentsFinder implements Visitor<ContentNode>{

	private ContentNode[] components; 
	
	@Override
	public boolean enter(ContentNode node) {
		// A page answers false from both enter and leave; if several pages are visited, the last
		// page's array replaces the earlier ones.
		if(NodeType.PAGE.equals(node.getType())){
			components = (ContentNode[])node.getAttribute(AttributeKey.PAGE_COMPONENTS);
			return false;
		}else{
			return true;
		}
	}

	@Override
	public boolean leave(ContentNode node) {
		return !NodeType.PAGE.equals(node.getType());
	}

	ContentNode[] getComponents() {
		return components;
	}
}
