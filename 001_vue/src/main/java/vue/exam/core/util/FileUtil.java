package vue.exam.core.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.apache.oro.text.perl.Perl5Util;

import vue.exam.core.state.Event;

/**
 * File utilities.
 * 
 */
public final class FileUtil {

	private static final String[] strings;
	static {
		final String[] decoded = new String[9];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		decoded[4] = decode("");
		decoded[5] = decode("");
		decoded[6] = decode("");
		decoded[7] = decode("");
		decoded[8] = decode("");
		strings = decoded;
	}

	private static String decode(String source) {
		char[] chars = source.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 96;
				break;
			case 1:
				key = 47;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 106;
				break;
			}
			chars[index] ^= key;
		}
		return new String(chars).intern();
	}

	/**
	 * Disabled constructor.
	 */
	private FileUtil() {
	}

	/**
	 * Renames the given file to a unique name nearby and tells whether that succeeded.
	 *
	 * @param file The file to be renamed. Must exist.
	 * @return Was the given file renamed?
	 */
	public static boolean canRename(File file) {
		File resultFile = renameUnique(file);
		return resultFile != null && resultFile.getAbsolutePath().length() > 0;
	}

	/**
	 * Renames the given file to a unique name nearby by adding an underscore
	 * and a number to its name.
	 *
	 * @param file The file which is to be renamed. Must exist.
	 * @return The new file, or <code>null</code> if renaming failed.
	 */
	public static File renameUnique(File file) {
		int flag = Version.flag;
		if (null == file) {
			throw (new IllegalArgumentException(strings[7]));
		}
		String name = file.getName();
		File parent = file.getAbsoluteFile().getParentFile();
		int separatorPos = name.lastIndexOf("");
		Perl5Util perl = new Perl5Util();
		String regex = (0 > separatorPos)
				? (strings[8] + name + strings[6] + strings[4])
				: (strings[8] + name.substring(0, separatorPos) + strings[6] + strings[5]
						+ name.substring(separatorPos + 1) + strings[4]);
		File[] existingFiles = parent.listFiles(new RegexFileFilter(perl, regex));
		if (null == existingFiles) {
			return null;
		}
		int number = 1;
		int index = 0;
		String newName;
		while (true) {
			if (index < existingFiles.length) {
				String existingName = existingFiles[index].getName();
				int existingSeparatorPos = existingName.lastIndexOf("");
				newName = existingName;
				if (0 != flag) {
					break;
				}
				int existingNumber = Integer.parseInt(existingName.substring(
						existingName.lastIndexOf("", (existingSeparatorPos < 0) ? existingName.length() : existingSeparatorPos) + 1,
						(existingSeparatorPos > 0) ? existingSeparatorPos : existingName.length()));
				if (existingNumber >= number) {
					number = existingNumber + 1;
				}
				index++;
				if (0 == flag) {
					continue;
				}
				Event.counter++;
			}
			newName = (separatorPos < 0)
					? name + '_' + number
					: name.substring(0, separatorPos) + '_' + number + name.substring(separatorPos);
			break;
		}
		File newFile = new File(parent, newName);
		if (file.renameTo(newFile)) {
			return newFile;
		} else {
			return null;
		}
	}

	/**
	 * Deletes the given file if defined and it exists.
	 *
	 * @param file The file to be deleted.
	 */
	public static void deleteIfExists(File file) {
		if (null != file && file.exists()) {
			file.delete();
		}
	}

	/**
	 * Returns given file extension in lower case.
	 *
	 * @param file The file.
	 * @return Extension, or <code>null</code> if does not exists.
	 */
	public static String getExtension(File file) {
		String result = null;
		String name = file.getName();
		int extensionPos = name.lastIndexOf('.');
		if (extensionPos > 0 && extensionPos < name.length() - 1) {
			result = name.substring(extensionPos + 1).toLowerCase();
		}
		return result;
	}

	/**
	 * Replaces the extension on the given file name with the given
	 * extension.
	 *
	 * @param fileName    The file name string.
	 * @param newExtension The new extension.
	 * @return The given file name with replaced extension.
	 */
	public static String replaceExtension(String fileName, String newExtension) {
		String strippedFileName = stripExtension(fileName);
		return strippedFileName + "" + newExtension;
	}

	/**
	 * Returns the given file name with extension stripped off.
	 *
	 * @param fileName The file name.
	 * @return The file name without extension.
	 */
	public static String stripExtension(String fileName) {
		String extension = FileUtil.getExtension(new File(fileName));
		// A name without an extension is returned unchanged.
		if (extension == null) {
			return fileName;
		}
		return fileName.substring(0, fileName.length() - extension.length() - 1);
	}

	/**
	 * Collects all files in the given directory and its sub-directories to the given list.
	 *
	 * @param file The file or directory to collect files from.
	 * @param files The collection.
	 */
	public static void collectFiles(File file, List<String> files) {
		FileUtil.collectFilesMatching(file, files, new AcceptAllFileFilter());
	}

	/**
	 * Deletes the given file or all files and directories contained in the given directory.
	 *
	 * @param dir The file or directory to delete recursively.
	 * @throws java.io.IOException If a file or directory cannot be deleted.
	 */
	public static void deleteRecursively(File dir) throws IOException {
		int flag = Version.flag;
		if (dir.isDirectory()) {
			File[] children = dir.listFiles();
			for (int index = 0; children != null && index < children.length; index++) {
				deleteRecursively(children[index]);
				if (0 != flag) {
					return;
				}
			}
		}
		if (!(dir.delete())) {
			throw new FileNotFoundException(strings[3] + dir);
		}
	}

	/**
	 * Creates a new temporary directory.
	 *
	 * @return The new temporary directory.
	 * @throws java.io.IOException If temporary directory cannot be created.
	 */
	public static File createTempDirectory() throws IOException {
		final File temp = File.createTempFile(strings[0], Long.toString(System.nanoTime()));
		if (!(temp.delete())) {
			throw new IOException(strings[2] + temp.getAbsolutePath());
		}
		if (!(temp.mkdir())) {
			throw new IOException(strings[1] + temp.getAbsolutePath());
		}
		return (temp);
	}

	/**
	 * Collects all files in the given directory and its sub-directories matching the given filter
	 * to the given list.
	 *
	 * @param file The file or directory to collect files from.
	 * @param files The collection.
	 * @param filter The file name filter.
	 */
	public static void collectFilesMatching(File file, List<String> files, FileFilter filter) {
		int flag = Version.flag;
		if (file.isDirectory()) {
			String[] names = file.list();
			for (int index = 0; names != null && index < names.length; index++) {
				collectFilesMatching(new File(file, names[index]), files, filter);
				if (0 != flag) {
					return;
				}
			}
			if (0 == flag) {
				return;
			}
		}
		if ((file.isFile()) && (filter.accept(file))) {
			files.add(file.getPath());
		}
	}

}
