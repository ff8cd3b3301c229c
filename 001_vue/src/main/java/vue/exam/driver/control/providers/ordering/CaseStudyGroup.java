/*
 * Groups the exam sections whose metadata names one case study type, and counts how often that
 * type is taken. The static create method filters the candidates and fixes the weight. The
 * selector then uses isFull, canSelect, take and markUsed to build the layout. During delivery,
 * getEntries offers one randomly drawn lowest-ranked section until requireNode accepts a response
 * node and clears that pick.
 */
package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.MetadataStore;
import vue.exam.driver.control.providers.eligibility.filter.Candidate;

/**
 * The candidate sections belonging to one case study type, with the bounds on how often the type may be chosen.
 */
final class CaseStudyGroup implements OrderingRule
{
	/**
	 * weight is the MAX_SELECT_COUNT that all of the group's sections share, and is the number of
	 * positions one selection occupies; minCount and maxCount bound the number of take calls.
	 */
	private final int minCount, maxCount, weight;
	private final List<Candidate> candidates;
	private int total;
	private boolean enabled = true;
	/**
	 * Cached pick from getEntries; null means a fresh random pick is due.
	 */
	private List<OrderedItem> entries = null;
	private final Random random;
	
	private CaseStudyGroup(Integer weight, int from, int maxSelect, List<Candidate> candidates, Random random)
	{
		Validator.notNull(MESSAGES[4], weight); Validator.notNegative(MESSAGES[3], from); Validator.notNegative(MESSAGES[1], maxSelect); Validator.notEmpty(MESSAGES[2], candidates); Validator.notNull(MESSAGES[0], random);
		this.weight = weight.intValue();
		this.minCount = from;
		this.maxCount = maxSelect;
		this.candidates = candidates;
		this.random = random;
	}

	@Override
	public void requireNode(ContentNode node)
	{
		// Only a node belonging to this group is accepted, and accepting it drops the cached pick
		// so the next getEntries call draws again.
		for(final Candidate e: candidates) {if(e.getNode().equals(node)) {entries = null; return;}}
		throw new IllegalArgumentException(MESSAGES[5]);
	}

	public void markUsed() {enabled = false;}
	
	@Override public int getSize() {return weight;}
	
	/**
	 * True once take has been called at least minCount times, so a minimum of zero counts as met
	 * from the start.
	 */
	public boolean isFull() {return total >= minCount;}
	
	/**
	 * After markUsed, the group is never offered for random picks again, even when maxCount has
	 * not been reached.
	 */
	public boolean canSelect() {return enabled && total < maxCount;}
	
	private static boolean matchesType(String t, Object typeStrings) 
	{
		boolean result = false;
		// The metadata value may be a single String or a List of them, compared
		// case-insensitively; null or any other type never matches, and a non-String list element
		// fails the cast.
		if(typeStrings instanceof String) {result = t.equalsIgnoreCase((String) typeStrings); if(result) {return result;}}
		if(typeStrings instanceof List) {for(final Object e: (List<?>) typeStrings) 
			{result = t.equalsIgnoreCase((String) e); if(result) {return result;}}}
		return result;
	}
	
	static CaseStudyGroup create(final ContentNode case_study_type, final String metadataKey,
			final Collection<Candidate> candidates, final MetadataStore metadataStore, final Random random)
	{
		final String typeName = (String) case_study_type.getAttribute(AttributeKey.CASE_STUDY_TYPE_KEY);
		final List<Candidate> caseStudyCandidates = new ArrayList<>(candidates.size());
		Integer m = null;
		for(final Candidate candidate: candidates)
		{
			final ContentNode section = candidate.getNode();
			if(NodeType.SECTION.equals(section.getType()))
			{
				final Map<String, Object> metadata = metadataStore.getMetadata(section.getContentKey());
				if(metadata == null) {continue;} 
				final Object t = metadata.get(metadataKey);
				// Only SECTION candidates with metadata are considered, and a null type name
				// matches nothing, which ends in the empty-group exception below.
				if(null != typeName && matchesType(typeName, t))
				{
					// The first match fixes the weight, and every later match must carry the same
					// MAX_SELECT_COUNT or creation fails.
					if(m == null) {m = (Integer) section.getAttribute(AttributeKey.MAX_SELECT_COUNT);}
					if(!((Integer) candidate.getNode().getAttribute(AttributeKey.MAX_SELECT_COUNT)).equals(m))
					{throw new IllegalStateException(MESSAGES[8] + typeName + MESSAGES[6]);}
					caseStudyCandidates.add(candidate);
				}
			}
		}
		
		final Integer minSelectCount = (Integer) case_study_type.getAttribute(AttributeKey.CASE_STUDY_TYPE_MIN);
		final Integer maxSelectCount = (Integer) case_study_type.getAttribute(AttributeKey.CASE_STUDY_TYPE_MAX);
		if(caseStudyCandidates.isEmpty()) {throw new IllegalStateException(MESSAGES[7] + typeName + '.');}
		return new CaseStudyGroup(m, minSelectCount, maxSelectCount, caseStudyCandidates, random);
	}

	public int take()
	{
		// The count rises before the check, so a call beyond maxCount leaves total above the limit
		// when it throws; the returned weight lets the caller add up used positions.
		total++;
		if(total > maxCount) {throw new IllegalStateException();}
		return weight;
	}

	@Override
	public List<OrderedItem> getEntries()
	{
		if(entries == null)
		{
			Collections.sort(candidates);
			int index = candidates.get(0).getRank();
			int j = 0;
			// After sorting, j stops at the first candidate whose rank differs from the first
			// one's; for ranks 1, 1, 3 it stops at 2, so the draw is between the first two.
			for(; j < candidates.size() && candidates.get(j).getRank() == index; j++) {}
			
			// pick one of the candidates sharing the lowest rank
			final List<Candidate> selection = candidates.subList(0, j);
			this.entries = new ArrayList<>(1); entries.add(new CandidateEntry(selection.get(random.nextInt(selection.size()))));
		}
		// A copy is returned so callers cannot change the cached pick.
		return new ArrayList<>(entries);
	}
	
	private static final String[] MESSAGES = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("")};

	// Strings are stored XOR-masked with a repeating five-value key
	private static String decode(final String masked)
	{
		final char[] chars = masked.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			final int key;
			switch(i % 5)
			{
				case 0: key = 68; break;
				case 1: key = 96; break;
				case 2: key = 67; break;
				case 3: key = 103; break;
				default: key = 49; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
