/*
 * Wraps one ProviderNode and its Assessment as a section view and computes every answer on demand,
 * with nothing cached. Item and page data come from the session journal's entries for the node,
 * scores and variables from the node's EvaluationProvider, timing from its TimingProvider and
 * metadata from its MetadataStore. Parent, child and item sections are fresh wrappers around other
 * nodes that share the same Assessment. Equality rests on the node alone, so those fresh wrappers
 * still compare equal, which isAncestor depends on.
 */
package vue.exam.core.script.api;

import com.dorlera.util.Validator;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import vue.exam.core.dispatch.Dispatcher;
import vue.exam.core.util.Duration;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.providers.MetadataStore;
import vue.exam.driver.control.providers.SelectionProvider;
import vue.exam.driver.control.providers.Assessment;
import vue.exam.driver.control.providers.evaluation.EvaluationProvider;
import vue.exam.driver.control.providers.timing.TimingMode;
import vue.exam.driver.control.providers.timing.TimingProvider;
import vue.exam.driver.control.providers.TreeDispatcher;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.TotalsCollector;
import vue.exam.driver.control.sequencing.ItemJournalEntry;

public final class ImmutableSectionImpl implements ImmutableSection
{

	/**
	 * Constants resolved once at class load through decode: index 0 goes to Validator.notEmpty
	 * with the metadata name, index 1 is the isAncestor null message, and 2 and 3 are the
	 * constructor's null messages.
	 */
	private final static String[] STRINGS = {decode(""),decode(""),decode(""),decode("")};


	/**
	 * Source of the session and journal; it is handed unchanged to every section this one creates.
	 */
	private final Assessment assessment;
	/**
	 * Every provider lookup goes through getService on this node, and it alone decides equality
	 * and hash code.
	 */
	private final ProviderNode runtimeNode;
	
	public ImmutableSectionImpl(ProviderNode node, Assessment assessment)
	{
		// Both arguments are checked here, so no other method has to test them for null.
		if(node == null)
			throw new IllegalArgumentException(STRINGS[2]);
		
		if(assessment == null)
			throw new IllegalArgumentException(STRINGS[3]);
		
		this.runtimeNode=node;
		this.assessment=assessment;
	}
	
	// Reverses the XOR obfuscation applied to the string constants of this class
	private static String decode(String encoded)
	{
		char[] chars=encoded.toCharArray();
		
		for (int i=0;i<chars.length;i++)
		{
			int key;
			
			// The key is chosen by index modulo 5, so it repeats every five characters; XOR with
			// the same key a second time restores the input.
			switch (i % 5)
			{
				case 0:
					key=66;
					break;
				case 1:
					key=101;
					break;
				case 2:
					key=45;
					break;
				case 3:
					key=99;
					break;
				default:
					key=107;
					break;
			}
			
			chars[i]=(char)(chars[i]^key);
		}
		
		// Interning makes equal decoded constants share one String instance.
		return new String(chars).intern();
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// The assessment is ignored and only the node is compared, matching hashCode; any other
		// ImmutableSection implementation is never equal.
		if (obj instanceof ImmutableSectionImpl )
		{
			return runtimeNode.equals(((ImmutableSectionImpl)obj).runtimeNode);
		}
		return false;
	}
	
	@Override
	public int getAnswerableCount()
	{
		// Counts items with at least one response, and getDisplayCount counts the rest. For
		// example, 10 items with 2 response-less ones give 8 here and 2 there. Scored and unscored
		// counts split those 8, and the skipped, correct and incorrect counts split the scored
		// ones.
		int answerableCount = 0;
		
		for (ImmutableItem item : getItems())
			if (item.getResponses().length > 0)
				answerableCount++;
		
		return answerableCount;
	}
	
	@Override
	public int getAnsweredCount()
	{
		// Counts over all items, including ones with no responses, with no scored filter.
		int answeredCount = 0;
		
		for (ImmutableItem item : getItems())
			if (item.isAnswered())
				answeredCount++;
		
		return answeredCount;
	}
	
	@Override
	public LinkedList<ImmutableSection> getChildSections()
	{
		LinkedList<ImmutableSection> sections = new LinkedList<ImmutableSection>();
		
		// Children keep the iterator's order, and each one is wrapped anew with the same
		// assessment.
		Iterator<ProviderNode> iterator = runtimeNode.childIterator();
		
		while(iterator.hasNext())
			sections.add(new ImmutableSectionImpl(iterator.next(),assessment));
		
		return sections;
	}
	
	@Override
	public int getCorrectCount()
	{
		int correctCount = 0;
		
		// Skipped items are left out here and counted by getSkippedCount, so correct, incorrect
		// and skipped add up to the scored count.
		for (ImmutableItem item : getItems())
			if (item.getResponses().length > 0 && item.isScored() && !item.isSkipped() && item.isCorrect())
				correctCount++;
		
		return correctCount;
	}
	
	@Override
	public ImmutableItem getItem(String id)
	{
		// When the session is inactive this returns null before the journal is read; getItems
		// makes no such test.
		if (!assessment.getSession().isActive())
			return null;
		
		ItemJournalEntry[] itemEntries=assessment.getSession().getJournal().getEntries(runtimeNode);
		
		// The first entry whose id matches exactly wins, and its section is built from the entry's
		// own node.
		for (ItemJournalEntry entry : itemEntries)
			if (entry.getId().equals(id))
				return new ImmutableItemImpl(entry, new ImmutableSectionImpl(entry.getNode(),assessment));
		
		return null;
	}
	
	@Override
	public LinkedList<ImmutableItem> getItems()
	{
		LinkedList<ImmutableItem> items = new LinkedList<ImmutableItem>();
		
		// Each call builds a new list and new wrappers; each count method calls this once and
		// re-reads the journal.
		ItemJournalEntry[] itemEntries=assessment.getSession().getJournal().getEntries(runtimeNode);
		
		for (int i=0;i<itemEntries.length;i++)
			items.add(new ImmutableItemImpl(itemEntries[i], new ImmutableSectionImpl(itemEntries[i].getNode(),assessment)));
		
		return items;
	}
	
	@Override
	public Map<String,Object> getMetadata()
	{
		return runtimeNode.getService(MetadataStore.class).getMetadata(runtimeNode.getNode().getContentKey());
	}
	
	@Override
	public String getMetadataValue(String name)
	{
		Validator.notEmpty(STRINGS[0],name);
		
		// Lookup uses the lowercased name. A missing or null value gives an empty string, and a
		// non-String value fails the cast.
		String value = (String)getMetadata().get(name.toLowerCase());
		
		return value == null ? "" : value;
	}
	
	@Override
	public String getName()
	{
		return runtimeNode.getContentName();
	}
	
	@Override
	public LinkedList<ImmutablePageEntry> getPageEntries()
	{
		LinkedList<ImmutablePageEntry> pages = new LinkedList<ImmutablePageEntry>();
		
		// These are the same journal entries that getItems wraps, here as ImmutablePageEntry.
		ItemJournalEntry[] pageEntries=assessment.getSession().getJournal().getEntries(runtimeNode);
		
		for (ItemJournalEntry entry : pageEntries)
			pages.add(new ImmutablePageEntry(entry));
		
		return pages;
	}
	
	@Override
	public ImmutablePageEntry getPageEntry(String id)
	{
		if (!assessment.getSession().isActive())
			return null;
		
		ItemJournalEntry[] pageEntries=assessment.getSession().getJournal().getEntries(runtimeNode);
		
		for(ItemJournalEntry entry : pageEntries)
			if (entry.getId().equals(id))
				return new ImmutablePageEntry(entry);
		
		return null;
	}
	
	@Override
	public ImmutableSection getParent()
	{
		ProviderNode parent=runtimeNode.getParent();
		
		// The root has no parent and gives null, which ends the climb in isAncestor.
		return parent == null ? null : new ImmutableSectionImpl(parent,assessment);
	}
	
	@Override
	public String getScore(String variableName)
	{
		Variable variable=runtimeNode.getService(EvaluationProvider.class).getVariable(variableName);
		
		return variable.valueAsString();
	}
	
	@Override
	public int getScoredCount()
	{
		int scoredCount=0;
		
		for (ImmutableItem item : getItems())
			if (item.getResponses().length > 0 && item.isScored())
				scoredCount++;
		
		return scoredCount;
	}
	
	@Override
	public Duration getSegmentedDuration()
	{
		return new Duration(getDuration());
	}
	
	@Override
	public Integer getSelectedCount()
	{
		// The provider may return null, which is the case hasSelectedCount tests for.
		return runtimeNode.getService(SelectionProvider.class).getCount();
	}
	
	@Override
	public int getSkippedCount()
	{
		int skippedCount = 0;
		
		for (ImmutableItem item : getItems())
			if (item.getResponses().length > 0 && item.isScored() && item.isSkipped())
				skippedCount++;
		
		return skippedCount;
	}
	
	@Override
	public Long getTimeRemaining()
	{
		return runtimeNode.getService(TimingProvider.class).getTimeRemaining();
	}
	
	@Override
	public Long getTimeUsed()
	{
		Long timeRemaining=getTimeRemaining();
		
		if(timeRemaining==null)
			return null;
		
		// For example, a duration of 90 with 30 remaining gives 60. A null remaining time gives
		// null instead of a number.
		return getDuration()-timeRemaining;
	}
	
	@Override
	public String getTitle()
	{
		return runtimeNode.getTitle();
	}
	
	@Override
	public Long getTotalDuration()
	{
		// A new dispatcher and collector are built on each call, so the three total methods each
		// make their own dispatch from this node.
		Dispatcher dispatcher=new TreeDispatcher();

		TotalsCollector collector=new TotalsCollector();
		
		dispatcher.dispatch(runtimeNode, collector);
		
		return collector.getDuration();
	}
	
	@Override
	public Long getTotalTimeRemaining()
	{
		Dispatcher dispatcher=new TreeDispatcher();

		TotalsCollector collector=new TotalsCollector();
		
		dispatcher.dispatch(runtimeNode, collector);
		
		return collector.getTimeRemaining();
	}
	
	@Override
	public Long getTotalTimeUsed()
	{
		Dispatcher dispatcher=new TreeDispatcher();

		TotalsCollector collector=new TotalsCollector();
		
		dispatcher.dispatch(runtimeNode, collector);
		
		return collector.getTimeUsed();
	}
	
	@Override
	public int getUnscoredCount()
	{
		int unscoredCount = 0;
		
		for (ImmutableItem item : getItems())
			if (item.getResponses().length > 0 && !item.isScored())
				unscoredCount++;
		
		return unscoredCount;
	}
	
	@Override
	public ImmutableVariable getVariable(String variableName)
	{
		EvaluationProvider evaluator=runtimeNode.getService(EvaluationProvider.class);
		
		// An unknown name gives null without asking the provider for the variable.
		if (!evaluator.hasVariable(variableName))
			return null;
		
		Variable variable = evaluator.getVariable(variableName);
		
		return variable == null ? null : new ImmutableVariableImpl(variable);
	}
	
	@Override
	public Set<String> getVariableNames()
	{
		return runtimeNode.getService(EvaluationProvider.class).getNames();
	}	
	
	@Override
	public String getVariableTitle(String variableName)
	{
		return runtimeNode.getService(EvaluationProvider.class).getVariableTitle(variableName);
	}
	
	@Override
	public String getVariableValue(String name)
	{
		EvaluationProvider evaluator=runtimeNode.getService(EvaluationProvider.class);
		
		if (!evaluator.hasVariable(name))
			return null;
		
		Variable variable = evaluator.getVariable(name);
		
		return variable == null ? null : variable.valueAsString();
	}
	
	@Override
	public Set<ImmutableVariable> getVariables()
	{
		Set<ImmutableVariable> variables=new HashSet<ImmutableVariable>();
		
		for (Variable variable : runtimeNode.getService(EvaluationProvider.class).getAllVariables())
			variables.add(new ImmutableVariableImpl(variable));
		
		return variables;
	}
	
	@Override
	public boolean hasSelectedCount()
	{
		return getSelectedCount()!=null;
	}
	
	@Override
	public int hashCode()
	{
		return runtimeNode.hashCode();
	}
	
	@Override
	public boolean isAncestor(ImmutableSection section)
	{
		if (section == null)
			throw new IllegalArgumentException(STRINGS[1]);
		
		// The section itself is excluded, then the climb starts at this section. With A above B
		// above C, C.isAncestor(A) meets A and gives true, while A.isAncestor(C) reaches null and
		// gives false.
		return !equals(section) && isAncestor(this, section);
	}
	
	@Override
	public boolean isEvaluated()
	{
		EvaluationProvider provider=runtimeNode.getService(EvaluationProvider.class);
		
		// True as soon as the provider holds any variable name.
		return !provider.getNames().isEmpty();
	}
	
	@Override
	public boolean isScored()
	{
		// Depends only on the SCORE variable existing, not on its value.
		return runtimeNode.getService(EvaluationProvider.class).hasVariable(ImmutableSectionImpl.SCORE);
	}
	
	private static boolean isAncestor(ImmutableSection parent, ImmutableSection child)
	{
		// parent is the current step of the climb and child is the target; equality is by node.
		if (parent == null)
			return false;
		else if (parent.equals(child))
			return true;
	
		return isAncestor(parent.getParent(), child);
	}
	
	@Override
	public String getCutScore()
	{
		// Like getGrade, getRawScore and getScore, this gives null when the named variable is
		// absent.
		return getVariableValue(ImmutableSectionImpl.CUTSCORE);
	}

	@Override
	public int getDeliveredCount()
	{
		int deliveredCount = 0;
		
		for (ImmutableItem item : getItems())
			if (item.isPresented())
				deliveredCount++;
		
		return deliveredCount;
	}
	
	@Override
	public int getDisplayCount()
	{
		int displayCount = 0;
		
		for (ImmutableItem item : getItems())
			if (item.getResponses().length == 0)
				displayCount++;
		
		return displayCount;
	}
	
	@Override
	public long getDuration()
	{
		// No timing modes are passed; getSegmentedDuration and getTimeUsed both build on this
		// value.
		return runtimeNode.getService(TimingProvider.class).computeDuration(new TimingMode[0]);
	}
	
	@Override
	public String getGrade()
	{
		return getVariableValue(ImmutableSectionImpl.GRADE);
	}
	
	@Override
	public int getIncorrectCount()
	{
		int incorrectCount = 0;
		
		for (ImmutableItem item : getItems())
			if (item.getResponses().length > 0 && item.isScored() && !item.isSkipped() && !item.isCorrect())
				incorrectCount++;
		
		return incorrectCount;
	}
	
	@Override
	public String getRawScore()
	{
		return getVariableValue(ImmutableSectionImpl.RAWSCORE);
	}
	
	@Override
	public String getScore()
	{
		return getVariableValue(ImmutableSectionImpl.SCORE);
	}
	
	@Override
	public String getScoreMax()
	{
		return getSubvariableValue(ImmutableSectionImpl.SCORE, ImmutableSectionImpl.MAX);
	}
	
	/**
	 * Returns null if either the variable or its sub-variable is missing; getScoreMax and
	 * getScoreMin read SCORE's sub-variables through it.
	 */
	String getSubvariableValue(String variableName, String subVariableName)
	{
		ImmutableVariable variable=getVariable(variableName);
		
		if (variable == null)
			return null;
		
		ImmutableVariable subVariable=variable.getSubVariable(subVariableName);
		
		return subVariable == null ? null : subVariable.valueAsString();
	}

	@Override
	public String getScoreMin()
	{
		return getSubvariableValue(ImmutableSectionImpl.SCORE, ImmutableSectionImpl.MIN);
	}
	
	/**
	 * These initializers, like STRINGS, only call decode and do not depend on each other.
	 */
	private static final String MAX=decode(""),CUTSCORE=decode(""),MIN=decode(""),SCORE=decode(""),RAWSCORE=decode(""),GRADE=decode("");
}
