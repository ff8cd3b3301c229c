package com.dorlera.exam.xfile;

import com.dorlera.security.HazeInputStream;
import com.dorlera.xfile.ExchangeFile;
import com.dorlera.xfile.ExchangeFileException;
import com.dorlera.xfile.ExchangeFileRecord;
import com.dorlera.xfile.ExchangeFileSection;
import com.dorlera.xfile.ExchangeFileSignature;
import com.dorlera.xfile.SectionDescriptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import vue.core.util.ScopedUID;

/** The file containing an item mask. The file consists of a single section,
 * where each record is one masked item. Records may also carry the exam
 * version for which the item is masked; this field is optional.
 */
public class ItemMaskFile
extends ExchangeFile {
	//
	//	Constants
	//
		/** The extension for files of this type.
		 */
		public static final String EXT = "mask";
		/** The field containing the count of items.
		 */
		public static final String COUNT_NAME = "NItems";
		/** The item-level field containing a flag indicating whether or not the item is
		 * not a permanent mask.
		 */
		public static final String ITEMS_OVERRIDE = "OverrideAllowed";
		/** The field containing the reason for excluding the item.
		 */
		public static final String ITEMS_REASON = "Reason";
		/** The optional item-level field specifying the exam version ID for which the
		 * item is masked. If a mask file contains such a field, all items added to it
		 * must supply a value for the field.
		 */
		public static final String ITEMS_XVID = "X-ExamVersionID";
		/** The name of the section containing the list of items.
		 */
		public static final String SECTION_ITEMS = "Items";
		/** The preferred signature type.
		 */
		public static final String SIG_TYPE = "xmd-mask";
		/** An alternate signature type (that is also supported).
		 */
		public static final String SIG_TYPE_X = "xmd-itemmask";
		/** The version of the file described by this class.
		 */
		public static final int SIG_VERSION = 1;
	//
	//	Static variables
	//
		/** The required sections on the file.
		 */
		private static final SectionDescriptor[] descriptors = {
			new SectionDescriptor(SECTION_ITEMS, true, true, COUNT_NAME)
		};
	//
	//	Internal variables
	//
		/** The items section.
		 */
		private ExchangeFileSection items = null;
		/** A flag indicating whether or not the format of this file expects an exam
		 * version ID field.
		 */
		private boolean xvIDRequired = false;

	/** Creates a new, empty mask file.
	 * @param path The path to the mask file.
	 * @param xvIDField A flag indicating whether or not the mask file must contain an exam
	 * version ID record field.
	 */
	public ItemMaskFile(String path, boolean xvIDField) {
		// Used for writing. The file is stamped with the preferred signature type, never the
		// alternate one, which is accepted only when reading.
		super(path, SIG_TYPE, descriptors);
		getSignature().setVersion(SIG_VERSION);
		//
		//	Make the mask fields.
		ArrayList flds = new ArrayList(5);
		// The order of fields here fixes the order of values that addItem joins into each record,
		// so the two must change together. The exam version field, when present, is always last.
		flds.add(ITEMS_REASON);
		flds.add(ITEMS_OVERRIDE);
		if (xvIDField) {
			flds.add(ITEMS_XVID);
			xvIDRequired = true;
		}
		//
		//	Create the section.
		putSection(
			items = new ExchangeFileSection(
				this, SECTION_ITEMS, COUNT_NAME, (String[]) flds.toArray(new String[0])
			)
		);
	}
	/** Creates an empty instance of this class for reading.
	 * @param path The path to the file.
	 */
	public ItemMaskFile(String path) {
		// Used for reading. No section exists until read runs, so items stays null until then.
		// Only getRecords copes with that; the other accessors need a completed read.
		super(path);
		getSignature().setVersion(SIG_VERSION);
	}
	/** Adds a new item to this file.
	 * @param iguid The item GUID.
	 * @param reason The reason the item is masked.
	 * @param allowOverride A flag indicating whether or not the mask automatically
	 * expires or if the mask is viewed as being more permanent.
	 * @param xvid The optional exam version ID on which the item is masked.
	 * @throws ExchangeFileException If the process failed.
	 */
	public void addItem(
		ScopedUID iguid, ItemMaskReason reason, boolean allowOverride, Integer xvid
	) throws ExchangeFileException {
		// Once a file carries the exam version field, every record must fill it.
		if (xvIDRequired && (xvid == null)) {
			throw logException("Required exam version field value not supplied.");
		}
		// Values follow the constructor's field order. For example, MISC, false and 42 give
		// "MISC,false,42". A null version gives "MISC,false," with an empty last value, which
		// getExamVersionID reads back as null.
		items.putRecord(
			iguid.toString(), reason + "," + allowOverride + "," + (xvid == null? "" : xvid.toString())
		);
	}
	/** Returns the exam version ID for the item on the specified record.
	 * @param rec The record on which the item is contained.
	 * @return The exam version ID for the item. If this file does not indicate
	 * an exam version ID, the returned value is <code>null</code>.
	 * @throws ExchangeFileException If the exam version ID value is illegal.
	 */
	public Integer getExamVersionID(ExchangeFileRecord rec)
	throws ExchangeFileException {
		String s	= null;
		try {
			int fldNo	= items.getFieldIndex(ITEMS_XVID);
			Integer xvid= null;
			// A file without the field yields null for every record; so does a record whose value
			// is empty.
			if (fldNo < 0) return null;
			if (((s = rec.getField(fldNo))).length() > 0) {
				// Only signed decimal digits within int range are accepted. Anything else,
				// including overflow, raises NumberFormatException and is reported with the raw
				// text.
				xvid = new Integer(s);
			}
			return xvid;
		} catch (NumberFormatException ex) {
			throw logException("Illegal exam version ID: " + s);
		}
	}
	/** Returns the item GUID from the specified record
	 * @param rec The record on which the item is contained.
	 * @return The item GUID.
	 * @throws ExchangeFileException If the item name is not a GUID.
	 */
	public ScopedUID getItemGUID(ExchangeFileRecord rec)
	throws ExchangeFileException {
		try {
			// The record name is the item GUID, written by addItem through toString.
			return new ScopedUID(rec.getName());
		} catch (IllegalArgumentException ex) {
			throw logException("Item name is not a GUID: " + rec.getName());
		}
	}
	/** Returns the reason the test item is to be masked.
	 * @param rec The record from which the reason is to be returned.
	 * @return The mask reason.
	 * @throws ExchangeFileException If the reason is illegal, or the
	 * reason field is missing from the file.
	 */
	public ItemMaskReason getMaskedReason(ExchangeFileRecord rec)
	throws ExchangeFileException {
		int fldNo	= -1;
		String s	= null;
		try {
			if ((fldNo = items.getFieldIndex(ITEMS_REASON)) < 0) {
				throw logException("Missing field: " + ITEMS_REASON);
			}
			// The stored text must match a constant name exactly, case included, so "cand" is
			// rejected.
			return ItemMaskReason.valueOf(s = rec.getField(fldNo));
		} catch (NoSuchElementException | IllegalArgumentException ex) {
			throw logException("Illegal reason: " + s);
		}
	}
	/** Returns an iterator of all the records in this file. If the file has not been
	 * loaded, an empty iterator is returned.
	 * @return All the records in this file.
	 */
	public Iterator<ExchangeFileRecord> getRecords() {
		return (items == null)? ExchangeFileSection.EMPTY_RECORDS.iterator() : items.getRecords();
	}
	/** Returns a flag indicating whether the mask reason is a temporary override.
	 * @param rec The record from which the flag is to be returned.
	 * @return <code>true</code> if the mask is a temporary override, i.e., is not
	 * permanent.
	 * @throws ExchangeFileException If the override field is missing from the file.
	 */
	public boolean isOverrideAllowed(ExchangeFileRecord rec)
	throws ExchangeFileException {
		//
		//	Get the field
		int fldNo	= items.getFieldIndex(ITEMS_OVERRIDE);
		if (fldNo < 0) {
			throw logException("Missing field: " + ITEMS_OVERRIDE);
		}
		// This parse never fails. Only "true", in any case, gives true; an empty or malformed
		// value gives false.
		return new Boolean(rec.getField(fldNo)).booleanValue();
	}
	/** Reads this file and records a flag indicating whether or not the
	 * file contains an exam version field. This method is inherited
	 * from <code>ExchangeFile</code> and fully documented there.
	 * @param bfr The reader to read from.
	 * @throws ExchangeFileException If the file cannot be read.
	 */
	@Override
	public void read(BufferedReader bfr)
	throws ExchangeFileException {
		super.read(bfr);
		// A file without the items section leaves items null, so getRecords returns nothing and
		// the exam version check stays off.
		items = getSection(SECTION_ITEMS);
		// For a file that has been read, adding items enforces the exam version field exactly when
		// the file's own section declares it.
		xvIDRequired = (items == null)? false : (items.getFieldIndex(ITEMS_XVID) >= 0);
	}
	/** Reads an item mask file from a file that is presumed to exist and be valid.
	 * @param src The file from which the item mask file is to be read.
	 * @return The instantiated file.
	 * @throws ExchangeFileException If the file cannot be read.
	 */
	public static ItemMaskFile retrieve(File src)
	throws ExchangeFileException {
		ItemMaskFile imf	= new ItemMaskFile(src.getPath());
		BufferedReader br	= null;
		try {
			// Bytes pass through HazeInputStream and are then decoded with the platform default
			// charset. The stream overload below skips the HazeInputStream layer.
			imf.read(
				br = new BufferedReader(
					new InputStreamReader(
						new HazeInputStream(new FileInputStream(src))
					)
				)
			);
		} catch (IOException ex) {
			// Only I/O errors are wrapped here; an ExchangeFileException from read propagates
			// unchanged. If the FileInputStream cannot be created, br is still null and nothing is
			// closed.
			throw imf.logIOException("Failed to open file: " + ex.getMessage());
		} finally {
			if (br != null) {
				try {br.close();}
				catch (Exception ex) {
				}
			}
		}
		return imf;
	}
	/** Reads an item mask file from a plain stream, which is closed afterwards.
	 * @param inputStream The stream to read from.
	 * @param path The name of the file.
	 * @return The instantiated file.
	 * @throws ExchangeFileException If the file cannot be read.
	 */
	public static ItemMaskFile retrieve
		(InputStream inputStream, String path) throws ExchangeFileException {
		ItemMaskFile imf = new ItemMaskFile(path);
		// Closing this reader also closes the caller's stream, whether or not reading succeeded.
		// The stream is decoded with the platform default charset.
		BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

		try {
			imf.read(br);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception ex) {}
			}
		}
		return imf;
	}
	/** Selects and returns the format appropriate to the signature in
	 * this file.
	 * @return The appropriate format for reading this file.
	 * @throws ExchangeFileException If the signature type is not valid
	 * for this file.
	 * @see com.dorlera.xfile.ExchangeFile#selectFormat
	 */
	protected SectionDescriptor[] selectFormat()
	throws ExchangeFileException {
		ExchangeFileSignature sig	= getSignature();
		if (
			(!(SIG_TYPE.equals(sig.getType()))) &&
			(!(SIG_TYPE_X.equals(sig.getType())))
		) {
			// Both signature types map to the same single-section layout, so files of either type
			// read the same way.
			throw new ExchangeFileException("Invalid Item Mask File Signature: " + sig.getType());
		}
		return descriptors;
	}
}
