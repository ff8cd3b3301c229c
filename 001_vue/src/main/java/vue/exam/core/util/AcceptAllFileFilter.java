package vue.exam.core.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts all files.
 * 
 */
class AcceptAllFileFilter implements FileFilter {

	/**
	 * Accepts all files.
	 *
	 * @param file The file to check.
	 * @return <code>true</code>.
	 */
	@Override
	public boolean accept(File file) {
		return true;
	}
}
