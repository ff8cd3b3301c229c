/*
 * Visitor that looks for the first BLOCK node whose PAGE_COMPONENT_INDEXES attribute holds
 * pageIndex; after the walk, getBlock returns that node, or null if no block matched.
 */
package vue.exam.driver.ui.components;

import java.util.Arrays;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.dispatch.Visitor;

/**
 * Finds the first block node whose page component indexes contain the given index.
 */
final class BlockFinder implements Visitor<ContentNode>{

	private final int pageIndex;
	private ContentNode block;
	
	BlockFinder(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	@Override
	public boolean enter(ContentNode node) {
		// Once a block is stored, every later node is refused here, so the first match in visit
		// order is the one kept.
		if(this.block != null){
			return false;
		}
		
		if(NodeType.BLOCK.equals(node.getContentType())){
			Integer[] indexes = (Integer[])node.getAttribute(AttributeKey.PAGE_COMPONENT_INDEXES);
			if(indexes != null){
				// Arrays.asList yields a List of Integer, so indexOf compares the boxed pageIndex
				// by value: indexes {2, 5} with pageIndex 5 gives 1, a match.
				if(Arrays.asList(indexes).indexOf(pageIndex) >= 0){
					block = node;
				}
			}
		}
		return true;
	}

	@Override
	public boolean leave(ContentNode node) {
		return (block == null);
	}

	ContentNode getBlock() {
		return block;
	}
}
