package vue.exam.core.ui;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Sorts test files by the way they are encrypted: files played by a native host (Flash, the media player) are encrypted by the
 * encryption COM library, which that host reads; all others by the Java cipher.
 */
public final class FileClassifier {

	/** Extensions of the files that a native host opens. */
	private static final Set<String> NATIVE_HOST_EXTENSIONS = new HashSet<String>(Arrays.asList("swf", "flv", "wmv", "wma", "asf",
			"avi", "mpg", "mpeg", "mp3", "wav"));

	private FileClassifier() {
	}

	/**
	 * @param file a file to encrypt.
	 * @return whether the Java cipher may encrypt it.
	 */
	public static boolean canEncryptDirectly(final File file) {
		final String name = file.getName();
		final int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return true;
		}
		return !NATIVE_HOST_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ENGLISH));
	}
}
