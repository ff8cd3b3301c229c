/*
 * Builds print entries from the print nodes attached to this provider's content node and, on
 * printAll, prints the items of each entry whose condition holds. loadPrintSettings turns each
 * print node into up to two PrintEntry objects: one driven by a named Groovy PrintingScript and
 * one by a NameListScript over the node's direct item children. Both are configured with the
 * system and a section view of the provider node. printAll evaluates each entry's condition,
 * resolves its item names through the ExamStore and hands the loaded nodes, with the entry's
 * header and footer, to the PagePrinter. printRecursively runs printAll over a provider tree,
 * children first.
 */
package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.ExamStoreException;
import vue.exam.core.content.NodeType;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.core.script.GroovyScriptRunner;
import vue.exam.core.script.api.ImmutableSectionImpl;
import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.core.script.api.providers.PrintingScript;
import vue.exam.driver.control.printing.NameListScript;
import vue.exam.driver.control.printing.PagePrinter;
import vue.exam.driver.control.printing.PrintEntry;

/**
 * Collects the print entries configured on a provider's node and prints the items
 * of each entry whose condition evaluates to true.
 */
public class PrintingProviderImpl extends BaseServiceProvider 
	implements PrintingProvider
{
 private static final Category logger = Logger.getLogger(PrintingProviderImpl.class);
 
 /** Message texts, stored XOR-encoded. */
 private static final String[] MESSAGES = decode(new String[] {
	"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
 });
 
 private final Assessment context;
 private final ExamStore store;
 private final GroovyScriptRunner scriptLoader;
 private final PagePrinter printer;
 private final ImmutableSystem system;
 private final SecondaryBeanFactory beanFactory;
 
 /**
  * Starts empty, so printAll does nothing until loadPrintSettings has found at least one print
  * node; it is replaced as a whole, never appended to.
  */
 private List<PrintEntry> printEntries = Collections.emptyList();
 
 public PrintingProviderImpl(final ImmutableSystem system, final Assessment context, 
 	final ExamStore store, final GroovyScriptRunner scriptLoader, final PagePrinter printer,
 	final SecondaryBeanFactory beanFactory)
 {
	// Registers this instance under the PrintingProvider service type in the base class.
	super(PrintingProvider.class);
	
	// Each dependency is checked before any field is set, so a null argument fails construction;
	// the first argument is the message handed to the validator.
	Validator.notNull(MESSAGES[14], system);
	Validator.notNull(MESSAGES[11], context);
	Validator.notNull(MESSAGES[15], store);
	Validator.notNull(MESSAGES[12], scriptLoader);
	Validator.notNull(MESSAGES[13], printer);
  Validator.notNull(MESSAGES[16], beanFactory);
  
	this.system = system;
	this.context = context;
	this.store = store;
	this.scriptLoader = scriptLoader;
	this.printer = printer;
	this.beanFactory = beanFactory;
 }

 /**
  * Reverses the XOR masking in place: the character at position i is XORed with one of five masks
  * chosen by i % 5, so positions 0, 5 and 10 share a mask and position 7 uses the mask of position
  * 2. Each result is interned and written back into the given array, which is also returned.
  */
 private static String[] decode(final String[] encoded)
 {
	for(int n=0; n<encoded.length; ++n) {
	 char[] chars = encoded[n].toCharArray();
	 for(int i=0; i<chars.length; ++i) {
		int mask;
		switch(i % 5) {
		 case 0:
			mask = 80;
			break;
		 case 1:
			mask = 53;
			break;
		 case 2:
			mask = 17;
			break;
		 case 3:
			mask = 7;
			break;
		 default:
			mask = 96;
			break;
		}
		chars[i] = (char)(chars[i] ^ mask);
	 }
	 encoded[n] = new String(chars).intern();
	}
	return encoded;
 }

 @Override
 public int getSheetCount()
 {
	return printer.getSheetCount();
 }

 /**
  * Resolves one item name to its content node, returning null and logging when the name is null or
  * empty, has no content key in the store, has no stored content, or the store throws; n is the
  * item's position in the entry and appears only in log text.
  */
 private ContentNode loadNode(int n, String itemName)
 {
	ContentNode node = null;
	try {
	 if(itemName == null) {
		logger.error(MESSAGES[3]+n);
		return node;
	 }
	 if(itemName.length() < 1) {
		logger.error(MESSAGES[2]+n);
		return node;
	 }
	 ContentKey contentKey = store.getContentKey(NodeType.ITEM, itemName);
	 if(contentKey == null) {
		logger.error(MESSAGES[1]+itemName+MESSAGES[0]+n);
		return node;
	 }
	 node = store.readContent(contentKey, false);
	 if(node == null) {
		logger.error(MESSAGES[4]+itemName+MESSAGES[0]+n);
	 }
	} catch(ExamStoreException ste) {
	 logger.error(ste);
	}
	return node;
 }
 
 @Override
 public int getPageCount()
 {
	return printer.getNumberOfPages();
 }

 @Override
 public String getProviderName()
 {
	return getClass().getName();
 }

 /** 
  * Get the names of all items attached to node
  * @param node
  * a print entry node
  * @return
  * List of content names of the items
  */
 @SuppressWarnings("unchecked")
 private static List<String> collectItemNames(final ContentNode node)
 {
	List<String> itemNames = new LinkedList<String>();
	// Only direct children of type ITEM are taken, in child order; deeper descendants and other
	// node types are ignored, and the cast through the raw List lets the children be iterated as
	// ContentNode.
	for(ContentNode ci : (List<ContentNode>)(List)node.getChildren()) {
	 if(NodeType.ITEM.equals(ci.getContentType())) {
		itemNames.add(ci.getContentName());
	 }
	}
	return itemNames;
 }

 @Override
 protected void loadPrintSettings()
 {
	ContentNode node = getProviderNode().getNode();
	ContentNode[] nodes = (ContentNode[])node.getAttribute(AttributeKey.PRINT);
	// With no print nodes the method returns early, leaving the previous entry list in place.
	if(nodes == null || nodes.length == 0) {
	 return;
	}
	List<PrintEntry> printEntries = new LinkedList<PrintEntry>();
	for(ContentNode pn : nodes) {
	 // A failure on one print node is logged and skipped, and the remaining nodes are still
	 // processed; a script entry already added for that node stays in the list.
	 try {
		ContentNode printHeader = (ContentNode)pn.getAttribute(AttributeKey.PRINT_HEADER);
		ContentNode printFooter = (ContentNode)pn.getAttribute(AttributeKey.PRINT_FOOTER);
		String scriptName = (String)pn.getAttribute(AttributeKey.SCRIPT);
		if(scriptName != null) {
		 PrintingScript script = (PrintingScript)scriptLoader.instantiate(scriptName);
		 script.configure(system, new ImmutableSectionImpl(getProviderNode(), context));
		 
		 printEntries.add(new PrintEntry(pn, printHeader, printFooter, script));
		}
		
		// A print node with both a script and item children yields two entries sharing the same
		// node, header and footer, with the script entry first.
		List<String> itemNames = collectItemNames(pn);
		if(!itemNames.isEmpty()) {
		 PrintingScript sl = new NameListScript(itemNames);
		 sl.configure(system, new ImmutableSectionImpl(getProviderNode(), context));
		 
		 printEntries.add(new PrintEntry(pn, printHeader, printFooter, sl));
		}
	 } catch(Exception e) {
		logger.error(node.getName()+MESSAGES[10]);
		logger.error(e);
	 }
	}
	
	// The new list replaces the old one only after every print node has been handled.
	this.printEntries = printEntries;
 }

 @Override
 public void printAll()
 {
	try {
	 // One-based position used only in log messages; it is advanced on every path through the
	 // loop.
	 int entryCount = 1;
	 for(PrintEntry pe : printEntries) {
		logger.info(MESSAGES[5]+entryCount);
		ContentNode node = pe.getNode();
		// A fresh evaluator is created and configured per entry, so no condition state carries
		// over between entries.
		ConditionEvaluator ccf = (ConditionEvaluator)beanFactory.create(MESSAGES[9]);
		ccf.configure(node);
		ConditionEvaluator.ConditionResult evalStatus = ccf.evaluate(node.getContentKey());
		// Only TRUE prints; every other result skips the entry.
		if(evalStatus != ConditionEvaluator.ConditionResult.TRUE) {
		 logger.info(MESSAGES[7]);
		 ++entryCount;
		 continue;
		}
		
		// Names that fail to load are dropped, so a partly resolvable list still prints the items
		// that were found, and an entry with none is skipped.
		String[] itemNames = pe.getItemNames();
  	List<ContentNode> contents = new LinkedList<ContentNode>();
		for(int i=0; i<itemNames.length; ++i) {
		 ContentNode content = loadNode(i, itemNames[i]);
		 if(content != null) {
			logger.info(MESSAGES[6]+content.getName());
			contents.add(content);
		 }
	  }
		if(contents.isEmpty()) {
		 logger.info(MESSAGES[8]);
		 ++entryCount;
		 continue;
		}
		
		printer.print(contents.toArray(new ContentNode[contents.size()]), pe.getHeader(), pe.getFooter());
		++entryCount;
	 }
	} catch(Throwable t) {
	 logger.error(t);
	}
 }
 
 /**
  * Recursively descend through the tree of node providers, performing any regular
  * printing defined on those nodes. Children are printed before their parent.
  * @param pn
  * Top-most provider node of the tree.
  */
 public static void printRecursively(final ProviderNode pn)
 {
	if(pn == null) {
	 return;
	}
	Iterator children = pn.childIterator();
	while(children.hasNext()) {
	 printRecursively((ProviderNode)children.next());
	}
	
	// Runs after the children, and nodes without this service are passed over while their children
	// are still printed.
	PrintingProviderImpl pp = pn.getService(PrintingProviderImpl.class);
	if(pp != null) {
	 pp.printAll();
	}		
 }
}
