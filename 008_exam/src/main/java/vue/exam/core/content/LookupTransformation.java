package vue.exam.core.content;

import java.util.SortedMap;

/**
 * Gives the output of a lookup evaluation for an input that the lookup table has no entry for.
 */
public interface LookupTransformation
{
	int transform(Integer input, SortedMap<Integer, Integer> lookupTable);
}
