/*
 * Accepts a file name equal, ignoring case, to the given id or to the id's last segment with its
 * extension replaced by a fixed one; that alternate name is computed once in the constructor.
 */
package vue.exam.driver.info;

import com.dorlera.util.FileUtil;

import java.io.File;
import java.io.FilenameFilter;

final class IdFilenameFilter implements FilenameFilter {
	private final String alternateName;
	final String id;
	private static final String extension;

	// XOR-decodes the string constant with a five-character key
	static {
		char[] keyDecoded = "".toCharArray();
		char[] key = { 65, 51, 24, 46, 21 };

		for (int index = 0; index < keyDecoded.length; index++) {
			keyDecoded[index] = (char) (keyDecoded[index] ^ key[index % 5]);
		}

		extension = (new String(keyDecoded)).intern();
	}

	IdFilenameFilter(String id) {
		this.id = id;
		// getName drops any directory part of the id, so only its final segment is compared.
		alternateName = FileUtil.substituteExtension(new File(id), extension).getName();
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.equalsIgnoreCase(id) || name.equalsIgnoreCase(alternateName);
	}
}
