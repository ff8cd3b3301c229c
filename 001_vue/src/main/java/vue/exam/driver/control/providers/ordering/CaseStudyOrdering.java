/*
 * Builds the sequence of ordering rules that decides what each exam position offers, then steps
 * through it as responses arrive. populate reads the position range and selection count from the
 * pool, lets selectEntries pick case study groups, pads and shuffles them inside the range, and
 * surrounds them with the default item ordering. getEntries and applyResponse share the index into
 * groups, so populate must run before either.
 */
package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ExamStore;
import vue.exam.driver.control.providers.MetadataStore;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.eligibility.filter.Candidate;

/**
 * Places the selected case study groups at random positions between the configured minimum and maximum
 * positions and fills every other position with the default item ordering.
 */
public final class CaseStudyOrdering implements OrderingHandler
{
	@Override
	public void populate(ProviderNode context, ContentNode pool, List<Candidate> candidates)
	{
		Validator.notNull(MESSAGES[1], context);
		Validator.notNull(MESSAGES[4], pool); Validator.notNull(MESSAGES[7], candidates);
		final ContentNode[] types = (ContentNode[]) pool.getAttribute(AttributeKey.CASE_STUDY_TYPES);
		final String metadataKey = (String) pool.getAttribute(AttributeKey.METADATA_KEY);
		final Integer minPosition = (Integer) pool.getAttribute(AttributeKey.CASE_STUDY_MIN_POSITION), maxPosition = (Integer) pool.getAttribute(AttributeKey.CASE_STUDY_MAX_POSITION), 
				selected = (Integer) pool.getAttribute(AttributeKey.CASE_STUDY_SELECT_COUNT), maxSelect = (Integer) context.getNode().getAttribute(AttributeKey.MAX_SELECT_COUNT);
		final MetadataStore metadataStore = context.getService(MetadataStore.class);
		final Collection<CaseStudyGroup> all = new ArrayList<>(types.length);
		for(final ContentNode type: types) {all.add(CaseStudyGroup.create(type, metadataKey, candidates, metadataStore, random));}
		
		// Both ends of the range count, so a minimum of 3 and a maximum of 7 give a capacity of 5.
		final int capacity = maxPosition.intValue() - minPosition.intValue() + 1;
		final List<OrderingRule> entries = selectEntries(all, capacity, selected.intValue());
		int t = 0; for(final OrderingRule e: entries) {t += e.getSize();}
		int n;
		// Fails when the chosen groups' combined weight exceeds the range, or when fewer groups
		// were picked than requested.
		if(capacity < t || selected.intValue() != entries.size()) {throw new IllegalStateException(MESSAGES[8] + selected + MESSAGES[2] + MESSAGES[0] + minPosition + MESSAGES[6] + maxPosition + MESSAGES[5] + capacity + MESSAGES[3]);}
		final ItemOrdering defaultOrdering = new ItemOrdering(candidates, store, metadataStore);
		// One filler is added per position the weights leave unused: capacity 5 with two picks of
		// weight 2 gives t = 4, one filler, and three entries in all.
		for(n = t; n < capacity; n++) {entries.add(defaultOrdering);}
		Collections.shuffle(entries, random); // shuffles the groups and the filler entries within the case study positions
		// Positions count from 1, so a minimum position of 3 puts two default entries ahead of the
		// case study block.
		for(n = 1; n < minPosition.intValue(); n++) {groups.add(defaultOrdering);}
		groups.addAll(entries);
		// Pads the tail up to maxSelect; when groups is already that long the count starts at zero
		// or below and nothing is added.
		for(n = maxSelect - groups.size(); n-- > 0;) {groups.add(defaultOrdering);}
	}
	
	@Override
	public void applyResponse(Response response)
	{
		// Each response is checked against the rule at the current position before the index moves
		// on.
		groups.get(index).requireNode(response.getNode());
		index++;
	}
	
	private List<OrderingRule> selectEntries(Iterable<CaseStudyGroup> all, int capacity, final int n) {
		final List<OrderingRule> entries = new ArrayList<>(n);
		int t = 0;
		// Each group is taken until its minimum is met, with no capacity check here; the check in
		// populate catches any overflow.
		for(final CaseStudyGroup e: all) {for(;;)
		{
			if(e.isFull()) {break;}
			t += e.take();
			entries.add(e);
		}}
		// Random picks then continue among groups still enabled and below their maximum, until n
		// entries exist or none are eligible.
		while(entries.size() < n)
		{
			final List<OrderingRule> eligible = new ArrayList<>(n);
			for(final CaseStudyGroup e: all) {if(e.canSelect()) {eligible.add(e);}}
			if(eligible.isEmpty()) {break;} 
			// Math.abs of the remainder keeps the index between 0 and size minus 1.
			CaseStudyGroup e =  (CaseStudyGroup) eligible.get(Math.abs(random.nextInt() % eligible.size()));
			if(e.getSize() > capacity - t) {e.markUsed(); continue;} // will never fit. 
			t += e.take();
			entries.add(e);
		} 
		return entries;
	}
	
	@Override
	public List<OrderedItem> getEntries()
	{
		// Past the last position there is no rule left to ask.
		if(index >= groups.size()) {throw new IllegalStateException();}
		return groups.get(index).getEntries();
	}
	
	public CaseStudyOrdering(Random random, ExamStore store)
	{
		Validator.notNull(MESSAGES[10], random); Validator.notNull(MESSAGES[9], store);
		this.random = random;
		this.store = store;
	}
	
	private int index;
	private final List<OrderingRule> groups = new ArrayList<>();
	private final ExamStore store;
	private final Random random;
	private static final String[] MESSAGES = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("")};

	// Strings are stored XOR-masked with a repeating five-value key
	private static String decode(final String masked)
	{
		final char[] chars = masked.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			final int key;
			switch(i % 5)
			{
				case 0: key = 84; break;
				case 1: key = 124; break;
				case 2: key = 78; break;
				case 3: key = 2; break;
				default: key = 70; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
