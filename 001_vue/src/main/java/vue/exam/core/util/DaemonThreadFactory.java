package vue.exam.core.util;

import com.dorlera.util.Validator;

import java.util.concurrent.ThreadFactory;

/**
 * Creates daemon {@link java.lang.Thread} instances.
 */
public class DaemonThreadFactory implements ThreadFactory {

	/**
	 * The prefix for the names of the created {@link Thread} instances.
	 */
	private final String prefix;

	/**
	 * The current thread instance count.
	 */
	private int count = 0;

	/**
	 * The message passed to the validator when the prefix is <code>null</code>.
	 */
	private static final String nullMessage = getBmpString();

	/**
	 * Decodes the message passed to the validator.
	 *
	 * @return Message.
	 */
	private static String getBmpString() {
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 6;
				break;
			case 1:
				key = 39;
				break;
			case 2:
				key = 15;
				break;
			case 3:
				key = 102;
				break;
			default:
				key = 125;
				break;
			}
			chars[index] ^= key;
		}
		return new String(chars).intern();
	}

	/**
	 * Creates a new thread factory with the given prefix.
	 *
	 * @param prefix The prefix for the names of the created
	 * {@link Thread} instances.
	 */
	public DaemonThreadFactory(String prefix) {
		Validator.notNull(nullMessage, prefix);
		this.prefix = prefix;
	}

	/**
	 * Creates a new {@link Thread} which will execute the given
	 * {@link Runnable}.
	 *
	 * @param r The {@link Runnable} for the new {@link Thread} to execute.
	 * @return New {@link Thread} instance.
	 */
	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.setName(prefix + '-' + count);
		count++;
		return t;
	}
}
