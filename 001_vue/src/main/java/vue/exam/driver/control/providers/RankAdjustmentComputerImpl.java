/*
 * Keeps the levels of an eligibility tree current as content nodes are added or removed, and
 * answers rank queries from those stored levels. The constructor walks the provider tree
 * depth-first to collect RankAdjustmentListener instances; when none are collected, add and remove
 * events do nothing. After the listeners are notified, the tree is re-levelled bottom-up, either
 * from the added node or from the root. Each node's level comes from its children's levels and its
 * maximum select count. The visited set is instance state reused by every propagation and emptied
 * at its end.
 */
package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.dispatch.DepthFirstDispatcher;
import vue.exam.core.dispatch.Dispatcher;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.core.log.DebugLog;
import vue.exam.driver.control.providers.eligibility.EligibilityNode;
import vue.exam.driver.control.providers.eligibility.EligibilityResolver;

/**
 * Recomputes the levels of the eligibility tree whenever nodes are added or removed.
 * 
 * The getRank method simply returns the calculated level value from the 
 * corresponding EligibilityNode.
 */
public class RankAdjustmentComputerImpl
	implements RankAdjustmentComputer
{
 private static final Category logger = Logger.getLogger(RankAdjustmentComputerImpl.class);
 
 /** Message texts, stored XOR-encoded. */
 private static final String[] MESSAGES = decode(new String[] {
	"", "", "", "", "", "", "", ""
 });
 
 /**
  * Orders nodes by ascending level, comparing Integer values rather than subtracting, so large
  * levels cannot overflow.
  */
 private static final Comparator<EligibilityNode> NODE_COMPARATOR = new NodeAdjustmentComparator();
 
 private final EligibilityResolver eligibilityStore;
 private final List<RankAdjustmentListener> listeners;
 
 public RankAdjustmentComputerImpl(final EligibilityResolver eligibilityStore,
   final SecondaryBeanFactory beanFactory, final ProviderNode root)
 {
	Validator.notNull(MESSAGES[0], eligibilityStore);
	Validator.notNull(MESSAGES[2], beanFactory);
	Validator.notNull(MESSAGES[1], root);
	
		this.eligibilityStore = eligibilityStore;
		
		// The bean factory and root are used only here to gather listeners; neither is kept.
		Dispatcher d = new DepthFirstDispatcher();
		RankCollector rcl = new RankCollector(beanFactory, null);
		d.dispatch(root.getNode(), rcl);
		
		listeners = rcl.getListeners();
 }
 
 private static String[] decode(final String[] encoded)
 {
	for(int n=0; n<encoded.length; ++n) {
	 char[] chars = encoded[n].toCharArray();
	 for(int i=0; i<chars.length; ++i) {
		int mask;
		switch(i % 5) {
		 case 0:
			mask = 3;
			break;
		 case 1:
			mask = 53;
			break;
		 case 2:
			mask = 126;
			break;
		 case 3:
			mask = 14;
			break;
		 default:
			mask = 86;
			break;
		}
		chars[i] = (char)(chars[i] ^ mask);
	 }
	 encoded[n] = new String(chars).intern();
	}
	return encoded;
 }
 
 @Override
 public void onNodeAdded(final ContentNode node)
 {
	if(listeners.isEmpty()) {
	 return;
	}
	
	for(RankAdjustmentListener ral : listeners) {
	 ral.onNodeAdded(node);
	}	
	
	// Only the added node and its descendants are recomputed; its ancestors keep their current
	// levels.
	EligibilityNode eNode = eligibilityStore.getNode(node.getContentKey());	
	propagateFrom(eNode);
 }
 
 @Override
 public void onNodeRemoved(final ContentNode node)
 {
	if(listeners.isEmpty()) {
	 return;
	}
	
	for(RankAdjustmentListener ral : listeners) {
	 ral.onNodeRemoved(node);
	}
	
	// A removal re-levels the whole tree from the root.
	propagateRanks();
 }
		
 /**
  * Every node is reset to level 0 first, so the root, ineligible nodes, and sections with no
  * children or a zero maximum select count end at 0; for items the listeners are told and any
  * level they set stays. Otherwise the children are sorted by ascending level and the level at
  * index min(childCount, maxSelectCount) - 1 is taken: levels 5, 2, 8 with a maximum of 2 sort to
  * 2, 5, 8 and give 5, and with a maximum of 5 they give 8.
  */
 public void adjustRank(final EligibilityNode node)
 {
	node.setLevel(0);
	if(node.equals(eligibilityStore.getRoot())) return;
	if(!node.getEligibility().isEligible()) return;
	
	if(node.isItem()) {
	 for(RankAdjustmentListener ral : listeners) {
		ral.onItemAdjusted(node);
	 }
	 return;
	}
	if(node.getChildren().length == 0 || node.getMaxSelectCount() == 0) return;
	
	EligibilityNode[] ens = new EligibilityNode[node.getChildren().length];
	// Sorting a copy leaves the array returned by getChildren in its original order.
	System.arraycopy(node.getChildren(), 0, ens, 0, node.getChildren().length);
		List<EligibilityNode> nodes = new ArrayList<EligibilityNode>(Arrays.asList(ens));

		Collections.sort(nodes, NODE_COMPARATOR);		
		EligibilityNode targetNode = nodes.get(Math.min(nodes.size(), node.getMaxSelectCount()) - 1);	
		
		int level = targetNode.getLevel();		
		if(node.getLevel() != level) {
		 node.setLevel(level);
		}
 }
 
 @Override
 public int getRank(final ContentNode node)
 {
	if(node == null) {
	 throw new IllegalArgumentException(MESSAGES[5]);
	}
	
	// Returns the stored level without recomputing it; a node unknown to the resolver raises
	// NoSuchElementException.
	EligibilityNode eNode = eligibilityStore.getNode(node.getContentKey());
	if(eNode == null) {
	 throw new NoSuchElementException(MESSAGES[6]+node.getContentName()+MESSAGES[7]
	  +node.getContentType()+MESSAGES[4]);
	}
	
	return eNode.getLevel();
 }
 
 /**
  * Ensures each node is adjusted at most once per propagation, even when reachable through several
  * parents, and stops recursion on cycles.
  */
 private final Collection<EligibilityNode> visited = new HashSet<EligibilityNode>();
 
 private void propagateRanks()
 {
	if(listeners.isEmpty()) {
	 return;
	}
	propagateFrom(eligibilityStore.getRoot());
 }
 
 private void propagateFrom(final EligibilityNode start)
 {
	collectReachable(start);
	
	if(DebugLog.isDebugEnabled()) {
	 logger.debug(MESSAGES[3]+visited.toString());
	}
	// Cleared after the debug log, so the log lists the nodes handled and the next propagation
	// starts empty.
	visited.clear();
 }
 
 /** Adjusts the children of start before start itself, visiting each node once. */
 private void collectReachable(final EligibilityNode start)
 {
	if(!visited.add(start)){
	 return;
	}
	
	// Children are adjusted before their parent, so the parent reads their updated levels.
	for(EligibilityNode node : start.getChildren()) {
	 collectReachable(node);
	}	
	adjustRank(start);
 }
 
 private static final class NodeAdjustmentComparator
	 implements Comparator<EligibilityNode>
 {
	@Override
	public int compare(EligibilityNode o1, EligibilityNode o2)
	{
	 return Integer.valueOf(o1.getLevel()).compareTo(o2.getLevel());
	}
 }
}
