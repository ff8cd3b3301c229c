package vue.exam.core.util;

import com.dorlera.util.Validator;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates threads with sequentially enumerated names and naming scheme
 * <code>PREFIX-THREADNUMBER</code>.
 * Thread numbers start with 0.
 * 
 */
public final class NumberedThreadFactory implements ThreadFactory {

	private final AtomicInteger counter = new AtomicInteger(0);
	private final boolean daemon;
	private final String prefix;

	private static final String[] strings = getStrings();

	private static String[] getStrings() {
		final String[] two = new String[2];
		two[0] = decode("");
		two[1] = decode("");
		return two;
	}

	private static String decode(String source) {
		char[] chars = source.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 125;
				break;
			case 2:
				key = 119;
				break;
			case 3:
				key = 37;
				break;
			default:
				key = 18;
				break;
			}
			chars[index] ^= key;
		}
		return new String(chars).intern();
	}

	/**
	 * Creates a new instance of this class for the given prefix.
	 *
	 * @param prefix The given prefix.
	 */
	public NumberedThreadFactory(String prefix) {
		Validator.notEmpty(strings[0], prefix);
		this.prefix = prefix;
		this.daemon = false;
	}

	/**
	 * Creates a new instance of this class for the given prefix.
	 *
	 * @param prefix The given prefix.
	 * @param daemonThreads Are thread daemon flags to be set.
	 */
	public NumberedThreadFactory(String prefix, boolean daemonThreads) {
		Validator.notEmpty(strings[0], prefix);
		this.prefix = prefix;
		this.daemon = daemonThreads;
	}

	/**
	 * Constructs new thread.
	 *
	 * @param runnable The {@link Runnable} to be run in the new thread.
	 * @return Constructed thread.
	 */
	@Override
	public Thread newThread(Runnable runnable) {
		Validator.notNull(strings[1], runnable);
		Thread thread = new Thread(runnable);
		thread.setName(prefix + '-' + counter.getAndIncrement());
		thread.setDaemon(daemon);
		return thread;
	}

}
