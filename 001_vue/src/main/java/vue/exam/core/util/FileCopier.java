package vue.exam.core.util;

import java.io.File;
import java.io.IOException;

/**
 * Copies files and directory trees.
 */
public final class FileCopier {

	/**
	 * Disabled constructor.
	 */
	private FileCopier() {
	}

	/**
	 * Copies <code>source</code> into the existing directory <code>directory</code> under its own
	 * name. A directory is copied with everything in it.
	 *
	 * @throws IOException If a file cannot be read or written.
	 */
	public static void copy(final File source, final File directory) throws IOException {
		final File target = new File(directory, source.getName());
		if (source.isDirectory()) {
			if (!target.isDirectory() && !target.mkdir()) {
				throw new IOException("Cannot create directory " + target);
			}
			final File[] children = source.listFiles();
			if (children == null) {
				throw new IOException("Cannot list directory " + source);
			}
			for (final File child : children) {
				copy(child, target);
			}
		} else {
			IoUtil.copyFile(source, target);
		}
	}
}
