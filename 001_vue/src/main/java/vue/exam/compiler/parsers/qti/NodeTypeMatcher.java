/*
 * Remembers the first node passed to matches whose type is in a given set, and hands that node
 * back through getResult. Once a node has matched, every later call returns true without looking
 * at its argument. One instance therefore serves one search, and a new matcher is needed for the
 * next one.
 */
package vue.exam.compiler.parsers.qti;

import com.dorlera.util.Validator;

import java.util.Collection;
import java.util.Collections;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.state.Event;

public final class NodeTypeMatcher extends BaseNodeMatcher {
	/**
	 * A read-only view over the caller's collection, so later changes the caller makes to that
	 * collection still show through here.
	 */
	private final Collection<NodeType> nodeTypes;
	/**
	 * Null until the first match, so getResult returns null before then.
	 */
	private ContentNode match;
	private static final String ARG_NAME = decode("");
	
	public NodeTypeMatcher(Collection<NodeType> nodeTypes){
		this.nodeTypes = Collections.unmodifiableCollection(nodeTypes);
	}
	
	@Override
	public boolean matches(ContentNode tn){
		boolean flag = BaseNodeMatcher.flowFlag;
		Validator.notNull(ARG_NAME, tn);
		// The first match sticks: later nodes are neither checked nor stored.
		if(match != null){
			return true;
		}
		// Uses the collection's contains, so with {BLOCK} only a node whose type is BLOCK is kept.
		if(nodeTypes.contains(tn.getType())){
			match = tn;
			return true;
		}
		if(Event.counter != 0){
			BaseNodeMatcher.flowFlag = !flag;
		}
		return false;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public <T> T getResult(){
		// Unchecked cast: the caller chooses T, and a wrong choice fails with a ClassCastException
		// where the result is used.
		return (T)match;
	}

	/** Reverses the XOR applied to the stored strings. */
	private static String decode(String encoded){
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int key;
			switch(i % 5){
				case 0:
					key = 117;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 107;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 38;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
