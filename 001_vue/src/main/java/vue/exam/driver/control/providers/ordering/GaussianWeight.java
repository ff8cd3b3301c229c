package vue.exam.driver.control.providers.ordering;

public final class GaussianWeight 
{
	private final double mean, deviation;

	public GaussianWeight(final double v, final double c) {this.mean = v; this.deviation = c;}

	/**
	 * Weight of a value under a normal model with the given precision, corrected by the guessing fraction.
	 * @param precision inverse of the value's standard error
	 * @param value the value to weigh
	 * @param guess fraction attributed to guessing
	 */
	public double weight(final double precision, final double value, final double guess) 
	{
		final double c_h = deviation * deviation;
		final double x = (value - mean)/StrictMath.sqrt(2.0*(1.0/(precision*precision) + c_h));
		final double p1 = 0.5 * (1.0 - Math.abs(ErrorFunctions.erf(x)));
		final double ALPHA = 1.0/(1.0 - guess), BETA = 1.0 + 1.0/c_h*(1.0/(precision*precision));
		return ALPHA*BETA*(1.0 - p1)*(guess + (1.0 - guess)*p1)*StrictMath.exp(2.0*x*x);
	}
	
	private static final String SEPARATOR = decode("");

	// Strings are stored XOR-masked with a repeating five-value key
	private static String decode(final String masked)
	{
		final char[] chars = masked.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			final int key;
			switch(i % 5)
			{
				case 0: key = 28; break;
				case 1: key = 108; break;
				case 2: key = 126; break;
				case 3: key = 44; break;
				default: key = 100; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public String toString() {return getClass().getName().concat(SEPARATOR) + mean + ',' + deviation + ')';}
}
