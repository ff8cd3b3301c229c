package com.dorlera.exam.xfile;

import com.dorlera.util.CollectionsUtil;
import com.dorlera.xfile.ExchangeFile;
import com.dorlera.xfile.ExchangeFileException;
import com.dorlera.xfile.ExchangeFileRecord;
import com.dorlera.xfile.ExchangeFileSection;
import com.dorlera.xfile.SectionDescriptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** The manifest listing the files contained in a ZIP file.
 */
public class ManifestFile
	extends ExchangeFile
{
	//
	//	Constants
	//
		/** The field specifying the character set for a textual file.
		 */
		public static final String CHARSET		= "Charset";
		/** The field specifying the content type.
		 */
		public static final String CONTENT_TYPE	= "Content-Type";
		/** The count field name in the section.
		 */
		public static final String COUNT_NAME	= "NFiles";
		/** The field specifying the creator of the file.
		 */
		public static final String CREATOR		= "Creator";
		/** The name of the manifest entry in the ZIP file.
		 */
		public static final String FILE_NAME		= "Manifest.mft";
		/** The field specifying the file type.
		 */
		public static final String FILE_TYPE	= "File-Type";
		/** Optional field specifying the number of times the file is repeated.
		 */
		public static final String REPEAT		= "Repeat";
		/** The prefix for the file list section.
		 */
		public static final String SECTION_PREFIX		= "Files";
		/** The suffix for the biometrics section.
		 */
		public static final String SECTION_SUFFIX_BIOMETRICS	= " - Biometric";
		/** The suffix for the Delivery Manager section.
		 */
		public static final String SECTION_SUFFIX_DELIVERY_MGR	= " - DM";
		/** The signature type of the exchange file.
		 */
		public static final String SIG_TYPE	= "xmd-manifest";
		/** The signature version of the exchange file.
		 */
		public static final int SIG_VERSION	= 1;
	//
	//	Static variables
	//
		/** The sections of the exchange file.
		 */
		private static final SectionDescriptor[] descriptors	= new SectionDescriptor[] {
			new SectionDescriptor(SECTION_PREFIX, true, true, COUNT_NAME)
		};
	public ManifestFile(String name) {
		super(name, SIG_TYPE, descriptors);
		getSignature().setVersion(SIG_VERSION);
	}
	/** Adds the section for the Delivery Manager to this file.
	 * @return The created section.
	 */
	public ExchangeFileSection addDeliveryManagerSection() {
		//
		//	These sections carry the repeat field as well.
		String[] flds			= new String[] {
									FILE_TYPE, CONTENT_TYPE, CHARSET, CREATOR, REPEAT
								};
		//
		//	Make the section.
		ExchangeFileSection ret	= new ExchangeFileSection(
									this, SECTION_PREFIX + SECTION_SUFFIX_DELIVERY_MGR, COUNT_NAME, flds
								);
		// The section is named "Files - DM" and, like result sections, carries the extra Repeat
		// field.
		putSection(ret);
		return ret;
	}
	/** Adds a new section containing result files to this manifest.
	 * @param suffix The (optional) suffix on the section name.
	 * @return The created section.
	 */
	public ExchangeFileSection addResultSection(String suffix) {
		//
		//	These sections carry the repeat field as well.
		String[] flds			= new String[] {
									FILE_TYPE, CONTENT_TYPE, CHARSET, CREATOR, REPEAT
								};
		//
		//	Make the section.
		ExchangeFileSection ret	= new ExchangeFileSection(
									this, SECTION_PREFIX + ((suffix == null)? "" : suffix), COUNT_NAME, flds
								);
		// A null suffix gives the plain name "Files", the same name as the required section in
		// descriptors.
		putSection(ret);
		return ret;
	}
	/** Adds a new section to this manifest.
	 * @param suffix The (optional) suffix on the section name.
	 * @return The created section.
	 */
	public ExchangeFileSection addSection(String suffix) {
		//
		//	Everything on this section has the same four fields.
		String[] flds			= new String[] {
									FILE_TYPE, CONTENT_TYPE, CHARSET, CREATOR
								};
		//
		//	Make the section.
		ExchangeFileSection ret	= new ExchangeFileSection(
									this, SECTION_PREFIX + ((suffix == null)? "" : suffix), COUNT_NAME, flds
								);
		// Unlike result and Delivery Manager sections, these sections have no Repeat field.
		putSection(ret);
		return ret;
	}
	/** Returns a set of all the file types in the file, as strings.
	 * @return The unique file types used in the file. If the file is empty,
	 * the set is empty, rather than null.
	 */
	public Set getFileTypes() {
		// A type listed on many records appears once in the set.
		Set types					= new HashSet();
		Iterator<ExchangeFileRecord> recs;
		for (ExchangeFileSection s : getSections(null, true)) {
			int typeIndex	= s.getFieldIndex(FILE_TYPE);
			recs			= s.getRecords();
			while (recs.hasNext()) types.add((recs.next()).getField(typeIndex));
		}
		return types;
	}
	/** Returns a Vector of all Zip entries specified in the Manifest with
	 * the requested file type.
	 * @param zf The Zip file containing the entries.
	 * @param fileType The type of Zip entries to return.
	 * @return A Vector of all Zip entries specified in the Manifest with
	 * the requested file type. If there are none, the Vector is empty.
	 * @throws IOException If the entry cannot be located in the Zip file.
	 */
	public Vector<ZipEntry> getZipEntries(ZipFile zf, String fileType)
		throws IOException {
		Iterator<ExchangeFileRecord> records;
		Vector<ZipEntry> zipEntries	= new Vector<ZipEntry>();
		ExchangeFileRecord rec;
		String recType, recName;
		for (ExchangeFileSection sect : getSections(null, true)) {
			records				= sect.getRecords();
			int typeIndex		= sect.getFieldIndex(FILE_TYPE);
			while (records.hasNext()) {
				rec				= records.next();
				recType			= rec.getField(typeIndex);
				recName			= rec.getName();
				// fileType must not be null. Types match case-sensitively, while record names
				// below match ZIP entry names ignoring case.
				if (fileType.equals(recType)) {
					ZipEntry ze	= null;
					//
					//	Find the matching ZIP entry, ignoring case.
					for (Enumeration<? extends ZipEntry> eEntries = zf.entries(); eEntries.hasMoreElements(); ) {
						ZipEntry entry	= eEntries.nextElement();
						if (recName.equalsIgnoreCase(entry.getName())) {
							ze			= entry;
							break;
						}
					}
					//
					//	Was the entry found?
					if (ze == null) {
						// One missing entry aborts the whole call, and entries already collected
						// are discarded.
						throw new IOException("Unable to find manifest entry " + recName + " in ZIP file " + zf.getName());
					} else {
						// A name listed on two matching records is added twice.
						zipEntries.addElement(ze);
					}
				}
			}
		}
		//
		//	We've gone through every entry in the ManifestFile, and
		//	the zipEntries Vector should have all the requested entries.
		return zipEntries;
	}
	/** Reads the manifest from the specified file.
	 * @param zf The file to read.
	 * @return The manifest.
	 * @throws ExchangeFileException If the manifest could not be read.
	 * @throws IOException If the manifest cannot be read.
	 */
	public static ManifestFile readManifest(ZipFile zf)
		throws ExchangeFileException, IOException
	{
		ZipEntry manifestEntry	= null;
		//
		//	Look for the manifest in the file.
		Iterator entries	= CollectionsUtil.asIterator(zf.entries());
		while (entries.hasNext()) {
			ZipEntry ze	= (ZipEntry)(entries.next());
			if (FILE_NAME.equalsIgnoreCase(ze.getName())) {
				manifestEntry	= ze;
				break;
			}
		}
		//
		//	Was it found?
		if (manifestEntry == null) {
			// A missing manifest is reported as IOException, not ExchangeFileException.
			throw new IOException("Manifest missing from file \"" + zf.getName() + "\"");
		}
		//
		//	Read it...
		ManifestFile mft				= new ManifestFile(zf.getName() + " manifest");
		BufferedReader reader	= null;
		try {
			// Decoded with the platform default charset. If getInputStream fails, reader stays
			// null and only that exception propagates.
			reader	= new BufferedReader(new InputStreamReader(zf.getInputStream(manifestEntry)));
			mft.read(reader);
		} finally {
			if (reader != null) {
				// A close failure is dropped so it cannot replace the read result or an exception
				// thrown by read.
				try {reader.close();}
				catch (IOException ex) {
					//	Ignore.
				}
			}
		}
		return mft;
	}
}
