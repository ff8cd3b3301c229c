package vue.exam.driver.ui.components.webresponse;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A filename filter used to match substrings in a file name.
 * It either accepts every file name or only the names which contain
 * its pattern.
 */
class SubstringFilenameFilter implements FilenameFilter {

	/**
	 * A flag which indicates that this filter is set to accept all filenames.
	 */
	private boolean acceptAll = false;

	/**
	 * A pattern which is matched against filenames.
	 */
	private String pattern;
	
	private static final String prefix = decode("");

	/**
	 * Instantiate a SubstringFilenameFilter with a substring pattern.
	 * 
	 * @param pattern
	 *            a substring which is used to filter file names
	 */
	private SubstringFilenameFilter(final String pattern) {
		acceptAll = false;
		this.pattern = pattern;
	}

	/**
	 * Instantiate a SubstringFilenameFilter which accepts any file name.
	 */
	private SubstringFilenameFilter() {
		acceptAll = true;
	}

	// restores a string stored in XOR-encoded form
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 56;
					break;
				case 1:
					key = 109;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 40;
					break;
				default:
					key = 30;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Accept or reject a filename based on its filter pattern.
	 * Return true if the filename contains the substring pattern
	 * which was provided.
	 * 
	 * @param dir the directory of the file
	 * @param name a filename contained in the directory
	 * @return boolean
	 */
	@Override
	public boolean accept(File dir, String name) {
		if (acceptAll) {
			return name.indexOf("") != -1;
		}
		return name.indexOf("" + pattern) != -1
				|| name.indexOf(prefix + pattern) != -1;
	}

}
