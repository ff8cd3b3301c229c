/*
 * Keeps a set of typed, named byte entries in memory and persists them as one zip archive. open
 * reads every zip member into a temporary scratch file and indexes it both by a lower-cased
 * type/name key and by a numeric id. ArchiveEntry objects hold only an offset and length into that
 * scratch file, backed by a weak cache of recently read bytes. Writes append new bytes to the
 * scratch file, and close on a writable repository rewrites the whole archive from the entries in
 * insertion order. Calls follow open or create, then entry work, then close; each entry access is
 * bracketed by peek and close.
 */
package vue.exam.core.repo;

import com.dorlera.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public final class ArchiveRepository implements Repository {

	private static final Category LOG = Logger.getLogger(ArchiveRepository.class);
	private static final String ANONYMOUS_NAMESPACE = "anon.";
	/**
	 * Separates id, type and name in zip member names, and type from name in the lookup keys of
	 * entries.
	 */
	private static final String DELIMITER = "-!-";
	/**
	 * Written as the only member when an archive has no entries, and skipped on open.
	 */
	private static final String PLACE_HOLDER = "noentriesseirtneon";
	private static final String STORE_PREFIX = "scratch";
	private static final String STORE_SUFFIX = ".repo";

	/**
	 * Set only while the repository is writable; for an opened file it already empties the file,
	 * so all bytes must first be read into the scratch store.
	 */
	private ZipOutputStream archive;
	/**
	 * Bytes of entries keyed by id; the weak keys let the garbage collector drop them, after which
	 * readContents rereads the scratch store.
	 */
	private final Map<Integer, byte[]> cache = new WeakHashMap<Integer, byte[]>();
	/**
	 * Keys are lower-cased "type-!-name", so type and name match without regard to case; insertion
	 * order sets the member order written by close.
	 */
	private Map<String, ArchiveEntry> entries = new LinkedHashMap<String, ArchiveEntry>();
	/**
	 * Second index from id to the key in entries; every put into entries is paired with one here.
	 */
	private Map<Integer, String> idToKey = new HashMap<Integer, String>();
	/**
	 * Number used for the next "int.anon.N" name; reserveId raises it and close resets it.
	 */
	private int nextAnonID = 1;
	private int nextUniqueID = 1;
	private File repoFile;
	/**
	 * Scratch file holding the bytes of all entries, appended to and never shrunk while open.
	 */
	private RandomAccessFile store;
	private boolean writable;

	/*
	 * (non-Javadoc)
	 * 
	 * @see vue.exam.core.repo.Repository#addAnonymousEntry(java.lang.String)
	 */
	public Entry addAnonymousEntry(final String type) {
		// checkWritable also fails with "not open" when no file is open, since it calls checkOpen
		// first.
		this.checkWritable();
		if (null == type || "".equals(type)) {
			throw new IllegalArgumentException("Null: type.");
		}
		// Both counters advance here, so on a fresh repository the first anonymous entry is
		// "int.anon.1" with id 1. No duplicate check is made: addEntry refuses the "int." prefix,
		// and reserveId keeps the counter past loaded anonymous names.
		final String name = "int.anon." + this.nextAnonID++;
		final String key = ArchiveRepository.makeEntryKey(type, name);
		final ArchiveEntry entry = new ArchiveEntry(this, this.store, this.nextUniqueID++, type, name);
		this.entries.put(key, entry);
		this.idToKey.put(entry.getID(), key);
		return entry;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see vue.exam.core.repo.Repository#addEntry(java.lang.String,
	 *      java.lang.String)
	 */
	public Entry addEntry(final String type, final String name) {
		this.checkWritable();
		if (null == type || "".equals(type)) {
			throw new IllegalArgumentException("Null: type.");
		}
		if (null == name || "".equals(name)) {
			throw new IllegalArgumentException("Null: name.");
		}
		// Names starting "int." are kept for addAnonymousEntry, so user entries cannot take an
		// anonymous name.
		if (name.startsWith("int.")) {
			throw new IllegalArgumentException("Reserved name: \"" + name + "\".");
		}
		// Because the key is lower-cased, adding "Image"/"Logo" after "image"/"logo" throws
		// AlreadyExistsException.
		final String key = ArchiveRepository.makeEntryKey(type, name);
		if (this.entries.containsKey(key)) {
			throw new AlreadyExistsException("Entry " + type + ':' + name + " already exists.");
		}
		final ArchiveEntry entry = new ArchiveEntry(this, this.store, this.nextUniqueID++, type, name);
		this.entries.put(key, entry);
		this.idToKey.put(entry.getID(), key);
		return entry;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * vue.exam.core.repo.Repository#addExternalEntry(java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	public ExternalEntry addExternalEntry(final String fileName, final String type,
			final String name) {
		// Only internal entries are supported; both external add methods always throw.
		throw new UnsupportedOperationException("External repositories not supported.");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * vue.exam.core.repo.Repository#addExternalRepository(java.lang.String)
	 */
	public ExternalRepository addExternalRepository(final String fileName) {
		throw new UnsupportedOperationException("External repositories not supported.");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see vue.exam.core.repo.Repository#canRead(java.io.File)
	 */
	public boolean canRead(final File file) {
		// Any failure to open the file as a zip, including a missing file, returns false; only a
		// failure to close a zip that did open is thrown.
		ZipFile zip = null;
		try {
			zip = new ZipFile(file);
			return true;
		} catch (final Throwable t) { /* ignored */
			return false;
		} finally {
			try {
				if (null != zip) {
					zip.close();
				}
			} catch (final IOException ex) {
				throw (IllegalStateException) new IllegalStateException(ex.getMessage()).initCause(ex);
			}
		}
	}

	/**
	 * The repository counts as open exactly while repoFile is set, and every open path sets it
	 * last.
	 */
	private void checkOpen() throws IllegalStateException {
		if (this.repoFile == null) {
			throw new IllegalStateException("Repository not open.");
		}
	}

	private void checkWritable() {
		this.checkOpen();
		if (!this.writable) {
			throw new IllegalStateException("Repository not writable: \"" + this.repoFile + "\".");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see vue.exam.core.repo.Repository#close()
	 */
	public void close() {
		// Does nothing when no file is open, so calling close twice is harmless.
		if (null == this.repoFile) {
			return; // Return if no open repository.
		}
		// Write the entries to the archive.
		if (this.writable) {
			try {
				// The first entry.close commits any pending output stream into the scratch store.
				// peek then reopens the entry so readContents passes its open check, and the final
				// close leaves it closed.
				for (final ArchiveEntry entry : this.entries.values()) {
					entry.close();
					entry.peek();
					// Member names take the form "id-!-type-!-encodedName"; for example entry 3 of
					// type image named "a/b" becomes "3-!-image-!-a;#047&b". open splits it back
					// with a limit of three.
					final String key = entry.getID() + ArchiveRepository.DELIMITER + entry.getType()
							+ ArchiveRepository.DELIMITER + ArchiveRepository.encodeName(entry.getName());
					this.archive.putNextEntry(new ZipEntry(key));
					this.archive.write(entry.readContents());
					entry.close();
					this.archive.closeEntry();
				}
				// ZipOutputStream throws on close when no member was written, so an empty
				// repository still gets the placeholder member.
				if (this.entries.isEmpty()) {
					this.archive.putNextEntry(new ZipEntry("noentriesseirtneon"));
					this.archive.closeEntry();
				}
			} catch (final Exception ex) {
				throw new RepositoryException(ex);
			} finally {
				// Runs even when writing fails, so the archive stream and the store are closed
				// either way.
				try {
					if (null != this.archive) {
						this.archive.close();
					}
					if (null != this.store) {
						this.store.close();
					}
				} catch (final IOException ex) {
					throw new RepositoryException(ex);
				}
			}
		} else {
			// A read-only repository never created an output stream, so only the scratch store
			// needs releasing.
			this.releaseStore();
		}
		// Disconnect.
		this.archive = null;
		// Counters and maps start fresh, so a later open or create numbers from 1 again.
		this.cache.clear();
		this.entries = new LinkedHashMap<String, ArchiveEntry>();
		this.idToKey = new HashMap<Integer, String>();
		this.nextUniqueID = 1;
		this.nextAnonID = 1;
		this.repoFile = null;
		this.writable = false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see vue.exam.core.repo.Repository#containsEntry(int)
	 */
	public boolean containsEntry(final int id) {
		// The id is checked before the open state, so a non-positive id throws
		// IllegalArgumentException even when closed.
		if (id <= 0) {
			throw new IllegalArgumentException(id + " <= 0");
		}
		this.checkOpen();
		return this.idToKey.containsKey(id);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see vue.exam.core.repo.Repository#containsEntry(java.lang.String,
	 * java.lang.String)
	 */
	public boolean containsEntry(final String type, final String name) {
		this.checkOpen();
		return this.entries.containsKey(ArchiveRepository.makeEntryKey(type, name));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * vue.exam.core.repo.Repository#containsExternalEntry(java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	public boolean containsExternalEntry(final String fileName, final String type,
			final String name) {
		// This repository holds no external entries, so once it is open the answer is false.
		this.checkOpen();
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see vue.exam.core.repo.Repository#copy(vue.exam.core.repo.Repository,
	 * vue.exam.core.repo.EntryTransformer)
	 */
	public void copy(final Repository source, final EntryTransformer transformer) {
		this.checkWritable();
		if (null == source) {
			throw new IllegalArgumentException("Null: source");
		}
		if (!source.isOpen()) {
			throw new IllegalArgumentException("Source repository not open.");
		}
		// Copying keeps the source ids, which could clash with existing ones, so the destination
		// must be empty.
		if (this.listTypes().length > 0) {
			throw new IllegalStateException("Repository not empty.");
		}
		// Transfer the entries to a single list.
		final List<Integer> ids = new ArrayList<Integer>(1000);
		for (final String type : source.listTypes()) {
			for (final int id : source.listEntryIDs(type)) {
				ids.add(id);
			}
		}
		if (source.listExternalRepositories().length > 0) {
			ArchiveRepository.LOG
					.info("External entries not copied due to lack of support in destination repository.");
		}
		// Copy the entries in a deterministic order.
		Collections.sort(ids);
		// Without a transformer each entry is copied as is by VerbatimTransformer; isCopied can
		// skip entries.
		final EntryTransformer entryTransformer = null == transformer ? new VerbatimTransformer()
				: transformer;
		for (final Integer id : ids) {
			final Entry src = source.openEntry(id);
			if (entryTransformer.isCopied(src)) {
				// The new entry keeps the source id rather than taking nextUniqueID, and starts
				// open so the transformer can write to it.
				final ArchiveEntry dst = new ArchiveEntry(this, this.store, src.getID(),
						src.getType(), src.getName());
				entryTransformer.copy(src, dst);
				final String key = ArchiveRepository.makeEntryKey(src.getType(), src.getName());
				this.entries.put(key, dst);
				this.idToKey.put(dst.getID(), key);
				// Copying ids 4 and 9, for example, leaves nextUniqueID at 10, so later adds do
				// not collide.
				this.reserveId(src.getName(), dst.getID());
				// Closing commits any output stream the transformer left open.
				dst.close();
			}
			// Source entries are closed whether or not they were copied.
			src.close();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see vue.exam.core.repo.Repository#create(java.io.File)
	 */
	public void create(final File file) {
		if (null != this.repoFile) {
			throw new IllegalStateException("Already Open: file");
		}
		if (null == file) {
			throw new IllegalArgumentException("Null: file");
		}
		// An existing file is deleted rather than truncated; if deletion fails, nothing else is
		// done.
		if (file.exists() && !file.delete()) {
			throw new RepositoryException("Failed to overwrite file: \"" + file + "\".");
		}
		try {
			if (!file.createNewFile()) {
				throw new RepositoryException("Failed to reate file: \"" + file + "\".");
			}
		} catch (final IOException ex) {
			throw new RepositoryException(ex);
		}
		try {
			this.archive = new ZipOutputStream(new FileOutputStream(file));
		} catch (final IOException ex) {
			throw new RepositoryException(ex);
		}
		this.createStore();
		// repoFile is set only after the archive and the store exist, so a failure above leaves
		// isOpen false.
		this.repoFile = file;
		this.writable = true;
	}

	private void createStore() {
		try {
			// Each open or create gets its own temporary file, deleted at JVM exit if not before.
			final File scratch = File.createTempFile(ArchiveRepository.STORE_PREFIX, ArchiveRepository.STORE_SUFFIX);
			scratch.deleteOnExit();
			this.store = new RandomAccessFile(scratch, "rw");
			// Takes an exclusive lock on the whole scratch file, held until the store is closed.
			this.store.getChannel().lock();
		} catch (final IOException ex) {
			throw new RepositoryException(ex);
		}
	}

	/**
	 * Ids are tracked so that new entries get fresh numbers. Stored ids 4 and 9 leave
	 * nextUniqueID at 10. An anonymous name's number never exceeds its entry's id, so
	 * moving nextAnonID past that id keeps new anonymous names from replacing stored ones.
	 */
	private void reserveId(final String name, final int id) {
		if (name.startsWith("int." + ArchiveRepository.ANONYMOUS_NAMESPACE) && this.nextAnonID <= id) {
			this.nextAnonID = id + 1;
		}
		if (this.nextUniqueID <= id) {
			this.nextUniqueID = id + 1;
		}
	}

	/**
	 * A close failure is only logged and store is nulled either way, so this can run on error
	 * paths without hiding the first exception.
	 */
	private void releaseStore() {
		try {
			if (null != this.store) {
				this.store.close();
			}
		} catch (final IOException ex) {
			ArchiveRepository.LOG.warn(ex.getMessage(), ex);
		}
		this.store = null;
	}

	/**
	 * @param src
	 * 
	 * @return String Decoded value of <code>src</code>.
	 */
	private static String decodeName(final String src) {
		// Teardown.
		String transformed = src;
		// Reverses encodeName; the replacement "\\\\" in source is two backslashes, which
		// replaceAll turns into one literal backslash.
		transformed = transformed.replaceAll(";#047&", "/");
		transformed = transformed.replaceAll(";#092&", "\\\\");
		transformed = transformed.replaceAll(";#058&", ":");
		// Done.
		return transformed;
	}

	/**
	 * @param src
	 * @return String Encoded value of <code>src</code>.
	 */
	private static String encodeName(final String src) {
		// Setup.
		String transformed = src;
		// Transform.
		transformed = transformed.replaceAll("/", ";#047&");
		// The pattern "\\\\" is a regex for one literal backslash; for example "a\b:c" becomes
		// "a;#092&b;#058&c".
		transformed = transformed.replaceAll("\\\\", ";#092&");
		transformed = transformed.replaceAll(":", ";#058&");
		// Rejects the encoded result when FileUtil.isSafeName returns false, reporting the
		// original name.
		if (!FileUtil.isSafeName(transformed)) {
			throw new IllegalStateException("Failure to encode safe name: '" + src + "'.");
		}
		// Done.
		return transformed;
	}

	/**
	 * Gives ArchiveEntry the shared cache, so all entries of this repository read and invalidate
	 * one map.
	 */
	private Map<Integer, byte[]> getCache() {
		return this.cache;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see vue.exam.core.repo.Repository#getEntryID(java.lang.String,
	 * java.lang.String)
	 */
	public int getEntryID(final String type, final String name) {
		// Unlike most lookups this does not check that the repository is open, and it returns 0
		// for an unknown entry instead of throwing.
		final String key = ArchiveRepository.makeEntryKey(type, name);
		if (this.entries.containsKey(key)) {
			final ArchiveEntry entry = this.entries.get(key);
			// peek and close bracket the access, so the entry ends closed, as in the listing
			// methods.
			entry.peek();
			final int id = entry.getID();
			entry.close();
			return id;
		} else {
			return 0;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see vue.exam.core.repo.Repository#getPath()
	 */
	public File getPath() {
		this.checkOpen();
		return this.repoFile;
	}

	public SearchStrategy getSearchStrategy(final ResourceType type) {
		// No search strategy is offered for any type.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see vue.exam.core.repo.Repository#isEncrypted()
	 */
	public boolean isEncrypted() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see vue.exam.core.repo.Repository#isOpen()
	 */
	public boolean isOpen() {
		return null != this.repoFile;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see vue.exam.core.repo.Repository#isWritable()
	 */
	public boolean isWritable() {
		return this.writable;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see vue.exam.core.repo.Repository#listEntryIDs(java.lang.String)
	 */
	public int[] listEntryIDs(final String type) {
		// Setup.
		this.checkOpen();
		if (null == type) {
			throw new IllegalArgumentException("Null: type");
		}
		// Compute.
		final List<Integer> ids = new ArrayList<Integer>(this.entries.size());
		// Type matching ignores case; ids come back in map insertion order, and each entry is left
		// closed after the check.
		for (final ArchiveEntry entry : this.entries.values()) {
			entry.peek();
			if (type.equalsIgnoreCase(entry.getType())) {
				ids.add(entry.getID());
			}
			entry.close();
		}
		// Tabulate.
		final int[] ints = new int[ids.size()];
		for (int index = 0; index < ints.length; index++) {
			ints[index] = ids.get(index);
		}
		// Done.
		return ints;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see vue.exam.core.repo.Repository#listEntryNames(java.lang.String)
	 */
	public String[] listEntryNames(final String type) {
		// Setup.
		this.checkOpen();
		if (null == type) {
			throw new IllegalArgumentException("Null: type");
		}
		// Compute.
		final List<String> names = new ArrayList<String>(this.entries.size());
		// Same matching and ordering as listEntryIDs, returning names as stored rather than
		// lower-cased.
		for (final ArchiveEntry entry : this.entries.values()) {
			entry.peek();
			if (type.equalsIgnoreCase(entry.getType())) {
				names.add(entry.getName());
			}
			entry.close();
		}
		// Done.
		return names.toArray(new String[names.size()]);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see vue.exam.core.repo.Repository#listExternalRepositories()
	 */
	public ExternalRepository[] listExternalRepositories() {
		this.checkOpen();
		return new ExternalRepository[0];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see vue.exam.core.repo.Repository#listExternalResources(vue.exam.core.repo.ResourceType)
	 */
	public ExternalResource[] listExternalResources(final ResourceType type) {
		if (null == type) {
			throw new IllegalArgumentException("Null: type");
		}
		this.checkOpen();
		return new ExternalResource[0];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see vue.exam.core.repo.Repository#listTypes()
	 */
	public String[] listTypes() {
		// Setup.
		this.checkOpen();
		// Compute.
		final Set<String> types = new LinkedHashSet<String>();
		// Types are lower-cased and deduplicated in the order first seen; for example "Image" and
		// "image" give one "image".
		for (final ArchiveEntry entry : this.entries.values()) {
			entry.peek();
			types.add(entry.getType().toLowerCase());
			entry.close();
		}
		// Done.
		return types.toArray(new String[types.size()]);
	}

	/**
	 * For example, type "Image" and name "Logo" give "image-!-logo".
	 */
	private static String makeEntryKey(final String type, final String name) {
		return (type + ArchiveRepository.DELIMITER + name).toLowerCase();
	}

	/**
	 * Copies the stream in 8192-byte chunks until read returns -1; the caller closes the stream.
	 */
	private static byte[] readFully(final InputStream in) throws IOException {
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		final byte[] chunk = new byte[8192];
		int count;
		while ((count = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, count);
		}
		return buffer.toByteArray();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see vue.exam.core.repo.Repository#open(java.io.File, boolean)
	 */
	public void open(final File file, final boolean writable) {
		if (null != this.repoFile) {
			throw new IllegalStateException("Repository already open.");
		}
		if (null == file) {
			throw new IllegalArgumentException("Null: file");
		}
		// The scratch store is created before parsing because every loaded entry copies its bytes
		// into it.
		this.createStore();
		ZipFile repository = null;
		try {
			repository = new ZipFile(file);
			final Enumeration<?> zipEntries = repository.entries();
			while (zipEntries.hasMoreElements()) {
				byte[] entryData;
				// Each member is read fully into memory before its name is checked.
				final ZipEntry zipEntry = (ZipEntry) zipEntries.nextElement();
				try {
					final FilterInputStream bis = new BufferedInputStream(repository.getInputStream(zipEntry));
					try {
						entryData = ArchiveRepository.readFully(bis);
					} finally {
						bis.close();
					}
				} catch (final IOException ex) {
					throw new RepositoryException(ex);
				}
				final String zipKey = zipEntry.getName();
				// The placeholder that close writes for an empty archive holds no entry.
				if (zipKey.equals("noentriesseirtneon")) {
					continue;
				}
				// The limit of three keeps any further "-!-" inside the name part; for example
				// "12-!-image-!-logo.png" gives id 12, type "image" and name "logo.png".
				final String[] parsed = zipKey.split(ArchiveRepository.DELIMITER, 3);
				if (parsed.length < 3) {
					throw new RepositoryException("Invalid entry name: \"" + zipKey + "\".");
				}
				final int id;
				try {
					id = new Integer(parsed[0]).intValue();
				} catch (final NumberFormatException ex) {
					throw new RepositoryException("Invalid entry name: \"" + zipKey + "\".");
				}
				final String type = parsed[1];
				final String name = ArchiveRepository.decodeName(parsed[2]);
				// Moves both counters past each loaded id, so later adds cannot reuse it.
				this.reserveId(name, id);
				final ArchiveEntry entry = new ArchiveEntry(this, this.store, id, type, name, entryData);
				final String key = ArchiveRepository.makeEntryKey(type, name);
				// A later member with the same lower-cased type and name replaces the earlier one
				// in entries.
				this.entries.put(key, entry);
				this.idToKey.put(entry.getID(), key);
			}
		} catch (final IOException ex) {
			// On failure the store is released and repoFile stays null, so the repository stays
			// closed.
			this.releaseStore();
			throw new RepositoryException(ex);
		} catch (final RuntimeException ex) {
			this.releaseStore();
			throw ex;
		} finally {
			try {
				if (null != repository) {
					repository.close();
				}
			} catch (final IOException ex) {
				throw new RepositoryException(ex);
			}
		}
		try {
			// Opened only after the zip has been fully read and closed, because FileOutputStream
			// empties the file at once.
			if (writable) {
				this.archive = new ZipOutputStream(new FileOutputStream(file));
			}
		} catch (final IOException ex) {
			this.releaseStore();
			throw new RepositoryException(ex);
		}
		this.repoFile = file;
		this.writable = writable;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see vue.exam.core.repo.Repository#openEntry(int)
	 */
	public Entry openEntry(final int id) {
		// Setup.
		this.checkOpen();
		if (id <= 0) {
			throw new IllegalArgumentException(id + " <= 0");
		}
		if (!this.idToKey.containsKey(id)) {
			throw new EntryNotFoundException("Entry with id (" + id + ") not found.");
		}
		// Open.
		final ArchiveEntry entry = this.entries.get(this.idToKey.get(id));
		entry.peek();
		return entry;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see vue.exam.core.repo.Repository#openEntry(java.lang.String,
	 * java.lang.String)
	 */
	public Entry openEntry(final String type, final String name) {
		// Setup.
		this.checkOpen();
		if (null == type) {
			throw new IllegalArgumentException("Null: type");
		}
		if (null == name) {
			throw new IllegalArgumentException("Null: name");
		}
		// Open.
		final String key = ArchiveRepository.makeEntryKey(type, name);
		if (!this.entries.containsKey(key)) {
			throw new EntryNotFoundException("Entry with type (" + type + ") and (" + name + ") not found.");
		}
		final ArchiveEntry entry = this.entries.get(key);
		// As with the id lookup, the entry is returned open.
		entry.peek();
		return entry;
	}

	/* (non-Javadoc) @see vue.exam.core.repo.Repository#validate(boolean) */
	public void validate(final boolean recursively) {
		// No validation is performed.
	}

	/**
	 * An entry whose bytes live in the repository's scratch file, contentLength bytes from
	 * storeOffset. The closed flag gates access, and peek and close toggle it.
	 */
	private static final class ArchiveEntry extends Entry {

		/**
		 * Starts false, so a new entry is open.
		 */
		private boolean closed;
		private int contentLength = 0;
		private final Collection<InputStream> inputStreams;
		private ByteArrayOutputStream os;
		private final ArchiveRepository repository;
		private final RandomAccessFile store;
		/**
		 * -1 marks an entry with no bytes; readContents then returns an empty array without
		 * touching the store.
		 */
		private long storeOffset = -1;

		/**
		 * Constructor: creates an empty archive entry.
		 * 
		 * @param repository
		 * @param store
		 * @param id
		 * @param type
		 * @param name
		 */
		ArchiveEntry(final ArchiveRepository repository, final RandomAccessFile store, final int id, final String type,
				final String name) {
			super(id);
			// Initialize.
			super.setType(type.intern());
			super.setName(name);
			this.inputStreams = new ArrayList<InputStream>();
			this.repository = repository;
			this.store = store;
		}

		ArchiveEntry(final ArchiveRepository repository, final RandomAccessFile store, final int id, final String type,
				final String name, final byte[] contents) {
			this(repository, store, id, type, name);
			if (contents == null) {
				throw new IllegalArgumentException("Null: contents");
			}
			try {
				// Loaded bytes are appended to the scratch store straight away; an empty array
				// leaves the entry empty.
				this.writeContents(contents);
			} catch (final IOException ex) {
				throw (IllegalStateException) new IllegalStateException(ex.getMessage()).initCause(ex);
			}
		}

		/**
		 * Check open and throw an {@link IllegalStateException} if closed.
		 */
		protected void checkOpen() {
			if (this.closed) {
				throw new IllegalStateException("Entry closed.");
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see vue.exam.core.repo.Entry#close()
		 */
		@Override
		public void close() {
			// A closed entry is left as is, so a second close does not touch streams.
			if (this.closed) {
				return; // Closing ignored if already closed.
			}
			try {
				if (null != this.os) {
					// Closing the pending output stream commits its bytes through writeContents
					// before the field is dropped.
					this.os.close();
					this.os = null;
				}
				final Iterator<InputStream> streams = this.inputStreams.iterator();
				while (streams.hasNext()) {
					final InputStream stream = streams.next();
					// Removing through the iterator before closing keeps the stream's own remove
					// call from changing the list during iteration.
					streams.remove();
					stream.close();
				}
			} catch (final IOException ex) {
				throw new RepositoryException("Error closing entry streams.", ex);
			}
			this.closed = true;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#finalize()
		 */
		@Override
		protected void finalize() throws Throwable {
			try {
				// An entry dropped without close still has its streams closed and pending output
				// committed.
				this.close();
			} finally {
				super.finalize();
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see vue.exam.core.repo.Entry#getInputStream()
		 */
		public InputStream getInputStream() {
			this.checkOpen();
			// Reading is refused while written bytes are not yet committed.
			if (null != this.os) {
				throw new RepositoryException("Output stream is already open on entry " + this.getName() + '.');
			}
			// The returned stream removes itself from the entry's list of
			// streams when closed.
			final InputStream stream = new ByteArrayInputStream(this.readContents()) {

				@Override
				public void close() throws IOException {
					// Removing itself keeps the list from holding streams the caller has already
					// closed.
					ArchiveEntry.this.inputStreams.remove(this);
					super.close();
				}
			};
			this.inputStreams.add(stream);
			// Done.
			return stream;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see vue.exam.core.repo.Entry#getLength()
		 */
		public int getLength() throws IllegalStateException {
			this.checkOpen();
			// While an output stream is pending, the length is what has been written to it so far,
			// not the committed length.
			return null == this.os ? this.contentLength : this.os.size();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see vue.exam.core.repo.Entry#getOutputStream()
		 */
		public OutputStream getOutputStream() {
			this.checkOpen();
			// Output needs a writable repository, checked on every call.
			this.repository.checkWritable();
			if (null != this.os) {
				throw new IllegalStateException("Stream already open on entry " + this.getName() + '.');
			}
			// The returned stream writes its contents to the entry when
			// closed.
			this.os = new ByteArrayOutputStream() {

				@Override
				public void close() throws IOException {
					// Only the stream still held by the entry commits, so a second close of the
					// same stream writes nothing more.
					if (ArchiveEntry.this.os == this) {
						ArchiveEntry.this.writeContents(this.toByteArray());
						ArchiveEntry.this.os = null;
					}
					super.close();
				}
			};
			// Done.
			return this.os;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see vue.exam.core.repo.Entry#getRepository()
		 */
		public Repository getRepository() {
			this.checkOpen();
			return this.repository;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see vue.exam.core.repo.Entry#peek()
		 */
		public void peek() {
			// Only reopens; no streams or bytes change, and it may be called on an entry that is
			// already open.
			this.closed = false;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see vue.exam.core.repo.Entry#readContents()
		 */
		public byte[] readContents() {
			this.checkOpen();
			final byte[] contents;
			if (this.storeOffset < 0) {
				contents = new byte[0];
			} else {
				// The cached array itself is returned, so repeated reads of the same id share one
				// array until the cache drops it.
				final byte[] cached = this.repository.getCache().get(this.getID());
				if (null != cached) {
					contents = cached;
				} else {
					contents = new byte[this.contentLength];
					try {
						// seek comes first because all entries share one file pointer;
						// contentLength bytes are then read from the entry's offset.
						this.store.seek(this.storeOffset);
						this.store.read(contents);
					} catch (final IOException ex) {
						throw new RepositoryException(ex);
					}
					this.repository.getCache().put(this.getID(), contents);
				}
			}
			// Done.
			return contents;
		}

		@Override
		protected void setName(final String name) {
			throw new UnsupportedOperationException("Changing the name is not permitted.");
		}

		@Override
		protected void setType(final String type) {
			// Type changes are refused too, with the same message as setName.
			throw new UnsupportedOperationException("Changing the name is not permitted.");
		}

		/**
		 * Writes <code>contents</code> if contents array is not empty otherwise
		 * marks the entry as empty.
		 * 
		 * @param contents
		 * @throws IOException
		 */
		private void writeContents(final byte[] contents) throws IOException {
			// Setup.
			if (null == this.store) {
				// store is null once the repository has released it.
				throw new IllegalStateException("Attempt to write to empty store.");
			}
			if (null == contents || contents.length == 0) {
				this.storeOffset = -1;
				this.contentLength = 0;
				return;
			}
			// Dropping the cached copy first keeps readContents from returning the old bytes after
			// a rewrite.
			this.repository.getCache().remove(this.getID());
			// Write contents.
			this.storeOffset = this.store.length();
			this.contentLength = contents.length;
			this.store.seek(this.storeOffset);
			this.store.write(contents);
		}
	}
}
