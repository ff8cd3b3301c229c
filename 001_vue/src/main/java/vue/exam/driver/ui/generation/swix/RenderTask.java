/*
 * Wraps one template render for a SwixContainerFactory. The reader is rendered and mapped onto the
 * target through the factory's shared engine. A second, fixed template is then rendered and the
 * engine is cleaned up. Used as a Runnable, it keeps the result in a field for getContainer;
 * buildContainer instead returns the result directly. Checked exceptions come back out as
 * RuntimeException.
 */
package vue.exam.driver.ui.generation.swix;

import com.dorlera.util.Validator;

import java.awt.Container;
import java.io.Reader;
import java.io.StringReader;

// Renders a template either directly on the calling thread or, through run(), on the event dispatch thread.
final class RenderTask implements Runnable {
	private final Object target;
	private final Reader reader;
	final SwixContainerFactory factory;

	/**
	 * Set only by run(). It stays null until run has completed, so getContainer must be read after
	 * that.
	 */
	private Container container;

	RenderTask(SwixContainerFactory factory, Reader aReader,Object target) {
		this.factory = factory;
		Validator.notNull(READER_NAME,aReader);
		reader = aReader;
		this.target = target;
	}

	private void renderAndCleanup()
			throws Exception {
		factory.engine.render(new StringReader(CLEANUP_TEMPLATE));
		factory.engine.cleanup();
	}
	@Override
	public void run() {
		container = buildContainer();
	}
	public Container buildContainer() {
		try {
		    Container renderedComponent = factory.engine.renderAndMap(reader, target);
		    // The mapped container is already held in a local here, so rendering the cleanup
		    // template afterwards cannot change what is returned.
		    renderAndCleanup();
		    return renderedComponent;
		} catch (Exception e) {
		    throw new RuntimeException(e);
		}
	}
	public Container getContainer() {
		return container;
	}

	private static final String READER_NAME = decode(""), CLEANUP_TEMPLATE = decode("");

	// Strings are stored XOR-masked and unmasked on class initialisation.
	private static String decode(String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; ++index) {
			final int key;
			// The key repeats every five characters by index. Index 7, for example, gives 7 % 5 =
			// 2 and so key 25.
			switch (index % 5) {
				case 0:
					key = 10;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 25;
					break;
				case 3:
					key = 48;
					break;
				default:
					key = 96;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
