/*
 * Finds the page layout that applies to a node. It takes the node's own PAGE_LAYOUT attribute if
 * set, and otherwise the PAGE_LAYOUT of the node held in its PAGE attribute. Each matches call
 * overwrites the stored layout, so getResult reflects only the latest call and is null after a
 * call that returned false.
 */
package vue.exam.compiler.parsers.qti;

import com.dorlera.util.Validator;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.state.Event;

public final class PageLayoutMatcher extends BaseNodeMatcher {
	/**
	 * The casts in matches assume that both attributes hold ContentNode values; any other type
	 * throws ClassCastException.
	 */
	private ContentNode layout = null;
	private static final String ARG_NAME = decode("");
	
	@Override
	public boolean matches(ContentNode tn){
		boolean flag = BaseNodeMatcher.flowFlag;
		Validator.notNull(ARG_NAME, tn);
		// A layout set directly on the node wins over the one reached through its page.
		layout = (ContentNode)tn.getAttribute(AttributeKey.PAGE_LAYOUT);
		if(layout != null){
			return true;
		}
		
		// A null PAGE attribute skips the fallback, and the call returns false.
		ContentNode page = (ContentNode)tn.getAttribute(AttributeKey.PAGE);
		if(page != null){
			layout = (ContentNode)page.getAttribute(AttributeKey.PAGE_LAYOUT);
			if(layout != null){
				return true;
			}
		}
		if(flag){
			Event.counter++;
		}
		return false;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public <T> T getResult(){
		return (T)layout;
	}

	/** Reverses the XOR applied to the stored strings. */
	private static String decode(String encoded){
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int key;
			switch(i % 5){
				case 0:
					key = 71;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 80;
					break;
				case 3:
					key = 59;
					break;
				default:
					key = 82;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
