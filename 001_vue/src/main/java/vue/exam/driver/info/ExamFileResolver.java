/*
 * Resolves a resource name to a file and loads its bytes. resolveFile tries, in turn, a support
 * file from the exam store written to the temp directory, then media under the local and then the
 * shared media directory, then files under the local and then the shared application directory,
 * and finally the temp directory. The media and installed-file lookups walk the subdirectories
 * read once from the store's search-strategy nodes. Both public methods are synchronized, which
 * also guards the HashMap cache of extracted support files.
 */
package vue.exam.driver.info;

import com.dorlera.util.FileUtil;
import com.dorlera.util.Validator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import vue.exam.core.ArchiveWriter;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.DuplicateMediaIdentifierException;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.ExamStoreException;
import vue.exam.core.content.NodeType;
import vue.exam.core.module.services.DirectoryFileLocator;
import vue.exam.core.module.services.FileLocator;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.Installation;

public final class ExamFileResolver implements FileLocator {
	private static final String[] decodedStrings;
	private static final File[] emptyFiles;
	private final FileLocator tempFileLocator;
	private final ExamStore store;
	private final Installation installation;
	private final ArchiveWriter resourceDecoder;
	private final ResourceContainer resources;
	/**
	 * Result of extractSupportFile per name; a null value records that the store has no usable
	 * support file for that name, so the store is not asked again.
	 */
	private final Map<String, File> fileCache;
	private final Iterable<String> searchPaths;

	/**
	 * All four collaborators must be non-null; the store is also read here for the search paths,
	 * so a store failure aborts construction.
	 */
	public ExamFileResolver(Installation installation, ExamStore store, ResourceContainer resources,
			ArchiveWriter resourceDecoder) {
		this.fileCache = new HashMap();
		Validator.notNull(decodedStrings[2], installation);
		Validator.notNull(decodedStrings[3], store);
		Validator.notNull(decodedStrings[5], resources);
		Validator.notNull(decodedStrings[4], resourceDecoder);
		this.installation = installation;
		this.store = store;
		this.resources = resources;
		this.resourceDecoder = resourceDecoder;
		this.searchPaths = collectSearchPaths(store);
		this.tempFileLocator = new DirectoryFileLocator(installation.getTempDirectory());
	}

	/**
	 * Each search-strategy node adds its URIS array in order, and a reference node is first
	 * replaced by its target. Example: strategies listing a, b and then c give a, b, c and the
	 * empty path.
	 */
	private static Iterable<String> collectSearchPaths(ExamStore store) {
		Collection<String> searchPaths = new LinkedList();

		try {
			for (String name : store.getContentByType(NodeType.EXAM_SEARCH_STRATEGY)) {
				ContentKey node = store.getContentKey(NodeType.EXAM_SEARCH_STRATEGY, name);
				ContentNode content = store.readContent(node, false);
				if (ItemDescriptor.bypassFlag) {
					return searchPaths;
				}
				if (NodeType.REFERENCE.equals(content.getType())) {
					content = store.readReferencedContent(content, false, false);
				}

				searchPaths.addAll(Arrays.asList((String[]) content.getAttribute(AttributeKey.URIS)));
			}
		} catch (ExamStoreException e) {
			throw new IllegalStateException(decodedStrings[0], e);
		}

		// Appended last so new File(base, "") is the base directory itself, tried only after every
		// configured subdirectory.
		searchPaths.add("");
		return searchPaths;
	}

	/**
	 * Returns the matches from the first search path whose directory can be listed; an existing
	 * directory with no matches still ends the search, with an empty array.
	 */
	private static File[] listMatchingFiles(File directory, String name, Iterable<String> searchPaths) {
		IdFilenameFilter filter = new IdFilenameFilter(name);
		Iterator iterator = searchPaths.iterator();

		while (iterator.hasNext()) {
			String path = (String) iterator.next();
			File[] files = (new File(directory, path)).listFiles(filter);
			if (ItemDescriptor.bypassFlag) {
				return files;
			}
			if (files != null) {
				return files;
			}
		}

		return emptyFiles;
	}

	/**
	 * Within each search path the local application directory wins over the shared one, and
	 * earlier paths win over later ones; null if nothing exists.
	 */
	private File findInstalledFile(String name) {
		File file = null;
		Iterator iterator = this.searchPaths.iterator();

		while (iterator.hasNext()) {
			String path = (String) iterator.next();
			file = new File(new File(this.installation.getLocalApplicationDirectory(), path), name);
			if (ItemDescriptor.bypassFlag) {
				break;
			}
			if (!file.exists()) {
				file = new File(new File(this.installation.getApplicationDirectory(), path), name);
				if (file.exists()) {
					break;
				}

				file = null;
			} else {
				break;
			}
		}

		return file != null ? file.getAbsoluteFile() : null;
	}

	/**
	 * Reads the whole file into an array sized from File.length; failures become
	 * IllegalArgumentException carrying the file, and close failures are ignored.
	 */
	private static byte[] readFileBytes(File file) {
		BufferedInputStream stream = null;

		try {
			stream = new BufferedInputStream(new FileInputStream(file));
			byte[] bytes = new byte[(int) file.length()];
			stream.read(bytes);
			return bytes;
		} catch (Exception e) {
			throw new IllegalArgumentException(decodedStrings[1] + file, e);
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (Exception ignored) {
				;
			}

		}
	}

	/**
	 * The resource name may hold subdirectories, so its parent becomes the base for the search
	 * paths and only its last segment is matched. Example: "audio/intro.wav" with path "p" lists
	 * localMedia/audio/p. Shared media is tried only when local yields nothing.
	 */
	private File findMediaFile(String resourceName) {
		File localMedia = new File(this.installation.getLocalMediaDirectory(), resourceName);
		File[] files = listMatchingFiles(localMedia.getParentFile(), localMedia.getName(), this.searchPaths);
		if (files.length == 0) {
			File media = new File(this.installation.getMediaDirectory(), resourceName);
			files = listMatchingFiles(media.getParentFile(), media.getName(), this.searchPaths);
		}

		if (files.length == 0) {
			return null;
		} else if (files.length == 1) {
			return files[0].getAbsoluteFile();
		} else {
			// With several matches, such as the id and its alternate-extension form, an exact name
			// match ignoring case wins; otherwise the first listed entry.
			String name = (new File(resourceName)).getName();
			File[] candidates = files;
			int count = files.length;

			for (int index = 0; index < count; ++index) {
				File file = candidates[index];
				if (ItemDescriptor.bypassFlag) {
					return file;
				}
				if (file.getName().equalsIgnoreCase(name)) {
					return file.getAbsoluteFile();
				}
			}

			return files[0].getAbsoluteFile();
		}
	}

	@Override
	public synchronized File resolveFile(String name, String outname) {
		File file = this.extractSupportFile(name, outname);
		if (file == null) {
			file = this.findMediaFile(name);
		}

		if (file == null) {
			file = this.findInstalledFile(name);
		}

		if (file == null) {
			file = this.tempFileLocator.resolveFile(name, (String) null);
		}

		return file != null ? file.getAbsoluteFile() : null;
	}

	@Override
	public synchronized byte[] loadResource(String name) {
		File file = this.resolveFile(name, (String) null);
		if (file == null) {
			return null;
		} else {
			byte[] bytes;
			if (this.resourceDecoder.isEncrypted(file)) {
				try {
					String decodeKey = this.resources.getPropertyResource(decodedStrings[6], decodedStrings[7]);
					bytes = this.resourceDecoder.decrypt(file, decodeKey);
				} catch (Exception e) {
					throw new RuntimeException(decodedStrings[8] + name, e);
				}
			} else {
				bytes = readFileBytes(file);
			}

			return bytes;
		}
	}

	/**
	 * Writes the store's FILE_DATA bytes into the temp directory under outname, or name when
	 * outname is null, creating parent directories; a path failing isSafeRelativePath is not
	 * written and is cached as null.
	 */
	private File extractSupportFile(String name, String outname) {
		Validator.notEmpty(decodedStrings[9], name);
		if (this.fileCache.containsKey(name)) {
			return this.fileCache.get(name);
		} else {
			File file = null;

			try {
				ContentKey contentKey = this.store.getContentKey(NodeType.SUPPORT_FILE, name);
				if (contentKey != null) {
					ContentNode content = this.store.readContent(contentKey, false);
					byte[] bytes = (byte[]) content.getAttribute(AttributeKey.FILE_DATA);
					String fileName = outname == null ? name : outname;
					if (isSafeRelativePath(fileName)) {
						file = new File(this.installation.getTempDirectory(), fileName);
						FileUtil.ensureDirectoryExists(file.getParentFile());
						file.deleteOnExit();
						OutputStream output = new BufferedOutputStream(new FileOutputStream(file));

						try {
							output.write(bytes);
						} finally {
							output.close();
						}
					}
				}

				this.fileCache.put(name, file);
				return file;
			} catch (DuplicateMediaIdentifierException e) {
				// Rethrown to the caller; this clause must come before the general catch below.
				throw e;
			} catch (Exception e) {
				// Any other failure returns without caching, so a later call for the same name
				// asks the store again.
				return file;
			}
		}
	}

	/**
	 * Rejects a path that mixes '/' and '\'; otherwise each segment between separators must pass
	 * FileUtil.isSafeName. A name with no separator is accepted without that check.
	 */
	private static boolean isSafeRelativePath(String relpath) {
		boolean safe = true;
		// 47 and 92 are the char codes of '/' and '\'.
		boolean hasSlash = relpath.indexOf(47) >= 0;
		boolean hasBackslash = relpath.indexOf(92) >= 0;
		if (hasSlash && hasBackslash) {
			safe = false;
			if (!ItemDescriptor.bypassFlag) {
				return safe;
			}
		}

		if (hasSlash || hasBackslash) {
			String regex = hasSlash ? (ItemDescriptor.bypassFlag ? decodedStrings[10] : "") : decodedStrings[10];
			String[] parts = relpath.split(regex);
			int count = parts.length;

			for (int index = 0; index < count; ++index) {
				String part = parts[index];
				boolean partSafe = FileUtil.isSafeName(part);
				if (ItemDescriptor.bypassFlag) {
					return partSafe;
				}
				if (!partSafe) {
					return false;
				}
			}
		}

		return safe;
	}

	// XOR-decodes the string constants with a five-character key
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		char[] key = { 55, 51, 10, 52, 100 };
		String[] decoded = new String[encoded.length];

		for (int keyIndx = 0; keyIndx < encoded.length; keyIndx++) {
			char[] keyDecoded = encoded[keyIndx].toCharArray();
			for (int index = 0; index < keyDecoded.length; index++) {
				keyDecoded[index] = (char) (keyDecoded[index] ^ key[index % 5]);
			}
			decoded[keyIndx] = (new String(keyDecoded)).intern();
		}

		decodedStrings = decoded;
		emptyFiles = new File[0];
	}
}
