/*
 * Holds a copied map from correct-answer probability to a value, tied to the candidate it was
 * built for, and answers exact-key lookups.
 */
package vue.exam.driver.control.providers.ordering;

import java.util.HashMap;
import java.util.Map;

import vue.exam.driver.control.providers.eligibility.filter.Candidate;

public class LookupTable 
{
	private final Map<Double, Double> values;
	private final Candidate source;
	
	LookupTable(Candidate source, Map<Double, Double> values)
	{
		if(values == null) {throw new IllegalArgumentException(MESSAGES[2]);}
		this.source = source;
		// Because of the copy, later changes to the caller's map do not reach this table; a null
		// source is accepted.
		this.values = new HashMap<>(values);
	}
	
	/**
	 * @throws IllegalStateException if no value is stored for the given key
	 */
	public double valueAt(final double correctProbability) 
	{
		// The key must equal a stored Double exactly, so a probability reached by different
		// arithmetic, such as 0.1 + 0.2 against a stored 0.3, finds nothing and throws.
		final Double t = values.get(Double.valueOf(correctProbability));
		if(t == null) {throw new IllegalStateException(MESSAGES[1] + correctProbability + MESSAGES[0]);}
		return t.doubleValue();
	}
	
	public Candidate getSource() {return source;}

	private static final String[] MESSAGES = new String[]{decode(""), decode(""), decode("")};

	// Strings are stored XOR-masked with a repeating five-value key
	private static String decode(final String masked)
	{
		final char[] chars = masked.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			final int key;
			switch(i % 5)
			{
				case 0: key = 64; break;
				case 1: key = 47; break;
				case 2: key = 97; break;
				case 3: key = 84; break;
				default: key = 111; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
