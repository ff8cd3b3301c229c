package com.dorlera.exam.xfile;

import com.dorlera.util.FileUtil;
import com.dorlera.xfile.ExchangeFile;
import com.dorlera.xfile.ExchangeFileException;
import com.dorlera.xfile.ExchangeFileRecord;
import com.dorlera.xfile.ExchangeFileSection;
import com.dorlera.xfile.SectionDescriptor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

import vue.core.util.ScopedUID;

/**
 * Reads and writes a PIF, a zip archive holding ATTRIBUTES.INF and the exam definition, plus
 * optional scoring.inf and cec.inf entries. Old-format archives store the definition as
 * EXAMDEF.DAT. New-format archives store EXAMDEF.ZIP, itself a zip holding EXAMDEF.DAT and
 * ATTRIBUTES.INF. The format is fixed in the constructor and decides both the definition entry
 * name and which attribute sections are required.
 */
public class PublicationInformationFile {
    
    private static final Logger LOG = Logger.getLogger(PublicationInformationFile.class);
    
    /**
     * write always stores the optional entries under these lowercase names. Reads find them in any
     * case.
     */
    private static final String CEC_ID = "cec.inf";
    private static final String COMPONENT_MAP_COUNT = "NComponents";
    private static final String COMPONENT_MAP_ITEMGUID = "ItemGuid";
    private static final String COMPONENT_MAP_TYPE = "Type";
    private static final String ENTRY_NAME_ATTR = "ATTRIBUTES.INF";
    private static final String ENTRY_NAME_DEF_NEW = "EXAMDEF.ZIP";
    private static final String ENTRY_NAME_DEF_OLD = "EXAMDEF.DAT";
    private static final String EXAM_FILE_NAME = "EXAMDEF.DAT";
    private static final String ITEM_COUNT = "NItems";
    private static final String ITEM_EXPOSURE_LIMIT = "ExposureLimit";
    private static final String ITEM_MASTER_GUID = "ItemMasterGUID";
    private static final String ITEM_SCORED = "Scored";
    private static final String LANGUAGE_LANGUAGE = "Language";
    private static final String LANGUAGE_NAME = "Name";
    private static final String LANGUAGE_XLATED_TITLE = "TranslatedTitle";
    private static final String SCORE_INFO_ID = "scoring.inf";
    private static final String SECTION_CID = "CID";
    private static final String SECTION_COMPONENTMAP = "ComponentMap";
    private static final String SECTION_COUNT = "NSections";
    private static final String SECTION_ITEMS = "Items";
    private static final String SECTION_LANGUAGE = "ExamLanguage";
    private static final String SECTION_OID = "OID";
    private static final String SECTION_SECTION = "Section";
    private static final String SECTION_VERSION = "ExamVersion";
    private static final String SIG_TYPE = "xpub-info";
    private static final int SIG_VERSION = 1;
    private static final String VERSION_CLIENT_VERSION = "ClientVersion";
    private static final String VERSION_FORMS = "Forms";
    private static final String VERSION_GUID = "ExamGUID";
    private static final String VERSION_MEDIAENCRYPTIONKEY = "MediaEncryptionKey";
    
    private static final String[] componentMapFields = new String[] {
        COMPONENT_MAP_ITEMGUID,
        COMPONENT_MAP_TYPE,
    };
    
    private static final String[] itemFields = new String[] {
        ITEM_MASTER_GUID,
        ITEM_SCORED,
        ITEM_EXPOSURE_LIMIT,
    };
    
    /**
     * Every section listed here must be present after readAttributes, or it throws
     * IllegalStateException.
     */
    private static final SectionDescriptor[] newVersionDescriptors = new SectionDescriptor[] {
        new SectionDescriptor(SECTION_LANGUAGE, false, false, null),
        new SectionDescriptor(SECTION_VERSION, false, false, null),
        new SectionDescriptor(SECTION_ITEMS, false, true, ITEM_COUNT),
        new SectionDescriptor(SECTION_COMPONENTMAP, false, true, COMPONENT_MAP_COUNT),
        new SectionDescriptor(SECTION_SECTION, false, true, SECTION_COUNT),
    };
    
    /**
     * Old-format files need only these three sections. ComponentMap and Section are neither
     * required nor created for them.
     */
    private static final SectionDescriptor[] oldVersionDescriptors = new SectionDescriptor[] {
        new SectionDescriptor(SECTION_LANGUAGE, false, false, null),
        new SectionDescriptor(SECTION_VERSION, false, false, null),
        new SectionDescriptor(SECTION_ITEMS, false, true, ITEM_COUNT),
    };
    
    private static final String[] sectionFields = new String[] {
        SECTION_OID,
        SECTION_CID,
    };
    
    /**
     * Not final because readAttributes replaces it with a freshly parsed file.
     */
    private ExchangeFile attributes;
    private final String defEntryName;
    private final SectionDescriptor[] descriptors;
    /**
     * Kept sorted by GUID string by both readAttributes and setItemList.
     */
    private final List<Item> items;
    private final boolean newVersionFile;
    private final File path;
    /**
     * Only the setter assigns this, and it starts as null. write includes scoring.inf only when
     * this is set, so an existing PIF's entry is not carried over by itself.
     */
    private File scoringInformationFile;
    /**
     * Same rule as scoringInformationFile: write includes cec.inf only when this is set.
     */
    private File cecFile;
    
    /**
     * Constructor.
     * 
     * @param path  Path to the PIF.
     */
    public PublicationInformationFile(File path) {
        this.items = new ArrayList<Item>();
        this.path = path;
        
        // A path that does not exist yet is treated as old format, so a PIF created from scratch
        // gets EXAMDEF.DAT.
        if (path.exists()) {
            if (path.isDirectory()) {
                throw new IllegalArgumentException("Is Directory: path");
            }
            
            this.newVersionFile = isNewPIFVersion(path);
        }
        else {
            this.newVersionFile = false;
        }
        
        if (this.newVersionFile) {
            this.descriptors = PublicationInformationFile.newVersionDescriptors;
            this.defEntryName = ENTRY_NAME_DEF_NEW;
        }
        else {
            this.descriptors = PublicationInformationFile.oldVersionDescriptors;
            this.defEntryName = ENTRY_NAME_DEF_OLD;
        }
        
        // Empty sections are created up front so the setters work before, or without,
        // readAttributes.
        this.attributes = new ExchangeFile("Attributes", SIG_TYPE, this.descriptors);
        this.attributes.getSignature().setVersion(SIG_VERSION);
        this.attributes.putSection(new ExchangeFileSection(this.attributes, SECTION_LANGUAGE, null, null));
        this.attributes.putSection(new ExchangeFileSection(this.attributes, SECTION_VERSION, null, null));
        this.attributes.putSection(new ExchangeFileSection(this.attributes, SECTION_ITEMS, ITEM_COUNT, itemFields));
        
        // Only new-format files get these two sections, matching newVersionDescriptors.
        if (this.newVersionFile) {
            this.attributes.putSection(new ExchangeFileSection(this.attributes, SECTION_COMPONENTMAP, COMPONENT_MAP_COUNT, componentMapFields));
            this.attributes.putSection(new ExchangeFileSection(this.attributes, SECTION_SECTION, SECTION_COUNT, sectionFields));
        }
    }
    
    /**
     * Copy the CEC file from the PIF to the given path.
     *
     * @param destination Destination path for the file.
     * @throws IOException on failure.
     */
    public void copyCECFile(File destination) throws IOException {
        // The stored entry name is found ignoring case, since the copy itself matches names
        // exactly.
        copyZipEntryToFile(destination, getCECFilename());
    }
    
    /**
     * Copy the Exam definition from the PIF to the given path.
     * 
     * @param destination Destination path for the file.
     * @throws IOException On failure, such as a read or write problem.
     */
    public void copyExamDefinition(File destination) throws IOException {
        // For a new-format PIF this copies EXAMDEF.ZIP unchanged, not the EXAMDEF.DAT inside it.
        copyZipEntryToFile(destination, this.defEntryName);
    }
    
    /**
     * Copy the Exam Definition file out of the PIF to the given stream.
     * 
     * @param os  Destination stream. 
     * @throws IOException on I/O error.
     */
    public void copyExamDefinition(OutputStream os) throws IOException {
        copyZipEntryToStream(os, this.defEntryName);
    }
    
    /**
     * Copy the exam definition file to a given zip output stream.
     * If the PIF is a new version, then the exam definition
     * zip entry will be of the name given by examDefZipEntryName.
     * 
     * @param zipOutputStream  Destination stream.
     * @param examDefZipEntryName  The name of the sub-entry that holds the exam definition zip.
     * @throws IOException on I/O error.
     */
    private void copyExamDefinition(ZipOutputStream zipOutputStream, String examDefZipEntryName) throws IOException {
        InputStream inputStream = null;
        ZipFile zipFile = null;
        ZipInputStream zipInputStream = null;
        
        try {
            zipFile = new ZipFile(this.path);
            // Content always comes from this PIF. The caller's name is used only for the written
            // entry.
            inputStream = zipFile.getInputStream(zipFile.getEntry(this.defEntryName));
            
            if (this.newVersionFile) {

                /* In the new version of the PIF, there are two files:
                 * - EXAMDEF.ZIP 
                 * - - EXAMDEF.DAT 
                 * - - ATTRIBUTES.INF
                 * 
                 *  If this is a new version of the PIF, we want to copy all 
                 *  the files in the EXAMDEF.ZIP into the new application PIF
                 *  
                 *  The EXAMDEF.DAT file needs to be named examDefZipEntryName, 
                 *  So the copying of EXAMDEF.ZIP happens like this:
                 *  - Copy EXAMDEF.ZIP / EXAMDEF.DAT to examDefZipEntryName. 
                 *  - Copy  EXAMDEF.ZIP / ATTRIBUTES.INF to ATTRIBUTES.INF. 
                 */

                zipInputStream = new ZipInputStream(inputStream);
                
                //Iterate through all the zip entries in the EXAMDEF.ZIP.  
                //We are only interested in "EXAMDEF.DAT" and "ATTRIBUTES.INF".
                ZipEntry zipEntry = zipInputStream.getNextEntry();
                // Entries other than the two named ones are skipped and not copied.
                while (zipEntry != null) {
                    String zipEntryName = zipEntry.getName();
                    
                    //Copy EXAMDEF.ZIP / EXAMDEF.DAT to examDefZipEntryName. 
                    if (EXAM_FILE_NAME.equalsIgnoreCase(zipEntryName)) {
                        writeZipEntry(zipInputStream, zipOutputStream, examDefZipEntryName);
                    }
                    
                    //Copy  EXAMDEF.ZIP / ATTRIBUTES.INF to ATTRIBUTES.INF. 
                    if (ENTRY_NAME_ATTR.equalsIgnoreCase(zipEntryName)) {
                        // The stored name is kept as is, while matching ignores case.
                        writeZipEntry(zipInputStream, zipOutputStream, zipEntryName);
                    }
                    
                    zipEntry = zipInputStream.getNextEntry();
                }
            }
            else {
                //Just copy the exam definition file out of the PIF in to the
                //given stream
                writeZipEntry(inputStream, zipOutputStream, examDefZipEntryName);
            }
        }
        finally {
            // Closed innermost first. The ZipFile goes last because the entry streams read from
            // it.
            if (zipInputStream != null) {
                zipInputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (zipFile != null) {
                zipFile.close();
            }
        }
    }
    
    /**
     * Copy the Scoring Information File from the PIF to the given path.
     *
     * @param destination Destination path for the file.
     * @throws IOException on failure.
     */
    public void copyScoringInformationFile(File destination) throws IOException {
        copyZipEntryToFile(destination, getScoringInformationFilename());
    }
    
    /**
     * Copy the given file in the zip file pointed to by this.path to the
     * given outputPath.
     *  
     * @param outputPath Destination path for the file.
     * @throws IOException
     */
    private void copyZipEntryToFile(File outputPath, String entryName) throws IOException {
        // Missing parent directories are created. The mkdirs result is not checked, so a failure
        // shows up when the FileOutputStream is opened.
        File parent = outputPath.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        
        OutputStream dst = null;
        try {
            dst = new BufferedOutputStream(new FileOutputStream(outputPath));
            this.copyZipEntryToStream(dst, entryName);
        }
        finally {
            // A plain close is used rather than safelyClose, so an error flushing the buffered
            // output reaches the caller.
            if (dst != null) {
                dst.close();
            }
        }
    }
    
    /**
     * Copy the given file in the zip file pointed to by this.path to the
     * given outputPath to the given stream.
     *  
     * @param outputStream Destination stream for the file.
     * @throws IOException
     */
    private void copyZipEntryToStream(OutputStream outputStream, String entryName) throws IOException {
        ZipFile pif = null;
        InputStream src = null;

        try {
            pif = new ZipFile(this.path);
            // getEntry matches the name exactly as stored, so callers pass names found by the
            // case-insensitive lookups.
            src = new BufferedInputStream(pif.getInputStream(pif.getEntry(entryName)));
            byte[] buf = new byte[8192];
            int cnt = src.read(buf);
            // read returns -1 at the end of the entry. With a non-empty buffer it does not return
            // 0 before then.
            while (cnt > 0) {
                outputStream.write(buf, 0, cnt);
                cnt = src.read(buf);
            }
        }
        finally {
            safelyClose(src);
            safelyClose(pif);
        }
    }

    /**
     * ZipFile.getEntry matches case exactly, so this returns the stored name of the entry matching
     * cec.inf in any case. With no match it returns cec.inf itself, which hasCECFile then reports
     * as absent.
     */
    private String getCECFilename() throws IOException {
        ZipFile zipFile = new ZipFile(this.path);
        try
        {
            Enumeration<?> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) enumeration.nextElement();
                String name = entry.getName();
                if (CEC_ID.toLowerCase().equals(name.toLowerCase())) {
                    return name;
                }
            }
        }
        finally
        {
            safelyClose(zipFile);
        }
        return CEC_ID;
    }


    
    /**
     * Get the client version that created the PIF.
     * 
     * @return The version, possibly null.
     */
    public String getClientVersion() {
       return getScalarAttribute(SECTION_VERSION, VERSION_CLIENT_VERSION);
    }
    
    /**
     * Retrieves the GUID for the exam.
     * 
     * @return Exam GUID.
     */
    public ScopedUID getExamGUID() {
        String s = null;
        try {
            s = getScalarAttribute(SECTION_VERSION, VERSION_GUID);
            return new ScopedUID(s);
        }
        catch (IllegalArgumentException ex) {
            // s is declared outside the try so the rejected value appears in the message.
            throw new IllegalStateException("Invalid GUID (" + s + "): " + ex.getMessage());
        }
    }
    
    /**
     * Get the list of forms in the PIF, if any.
     * 
     * @return List of form names, which may be empty.
     */
    public List<String> getFormNames() {
        // Form names are stored as one string split on spaces or tabs. For example, "A B\tC" gives
        // [A, B, C], and a missing value gives an empty list. A name containing a space or tab is
        // therefore read back as several names.
        ArrayList<String> forms = new ArrayList<String>();
        String formsString = getScalarAttribute(SECTION_VERSION, VERSION_FORMS);
        if (formsString != null) {
            Enumeration<?> stok = new StringTokenizer(formsString, " \t");
            while (stok.hasMoreElements()) {
                forms.add((String)stok.nextElement());
            }
            forms.trimToSize();
        }
        return forms;
    }
    
    /**
     * Get the list of items in the PIF, if any.
     * 
     * @return Read-only list of items, which may be empty.
     */
    public List<Item> getItemList() {
        // This is a view, so later readAttributes or setItemList calls show through it.
        return Collections.unmodifiableList(this.items);
    }
    
    /**
     * Get the language code for the exam.
     * This may be an empty string.
     *  
     * @return The code, or null if no value defined.
     */
    public String getLanguageCode() {
        return getScalarAttribute(SECTION_LANGUAGE, LANGUAGE_LANGUAGE);
    }
    
    /**
     * Get the media encryption key for the exam.
     * 
     * @return The key, possibly null.
     */
    public String getMediaEncryptionKey() {
        return getScalarAttribute(SECTION_VERSION, VERSION_MEDIAENCRYPTIONKEY);
    }
    
    /**
     * Read a scalar value from the attribute file. 
     * A scalar value is a record with no subrecords. 
     * This is represented by a record at the beginning of a section.
     * Ex:
     * 
     * # Attribute File
     * SIG V1 xpub-info
     * 
     * [Items]
     * NItems = 0
     * 
     * [ExamLanguage]
     * Language = "its"
     * 
     * In this example, calling getScalarAttribute("ExamLanguage", "Language")
     * would return "its".
     * 
     * @param section Section in attributes file.
     * @param record Scalar record in given section.  A scalar is a record with no subrecords.
     * @return The value of the scalar attribute record, possibly null.
     * @throws IllegalStateException on invalid section or record.
     */
    private String getScalarAttribute(String section, String record) {
        // A scalar section is one declared without fields. The value of each of its records is
        // field 0, and a missing record yields null.
        try {
            ExchangeFileSection s = this.attributes.getSection(section);
            if (s.getFieldCount() != 0) {
                throw new IllegalStateException("Section [" + section + "] has non-scalar records (" + s.getFieldCount() + ").");
            }
            ExchangeFileRecord r = s.getRecord(record);
            return r == null ?
                    null : r.getField(0);
        }
        catch (ExchangeFileException ex) {
            throw new IllegalStateException(ex);
        }
    }
    
    /**
     * Get the name of the scoring information file entry in the PIF.
     *
     * @return The entry name as stored in the PIF, or the default name if absent.
     * @throws IOException on failure.
     */
    private String getScoringInformationFilename() throws IOException {
        ZipFile zipFile = new ZipFile(this.path);
        try {
            Enumeration<?> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) enumeration.nextElement();
                String name = entry.getName();
                if (SCORE_INFO_ID.toLowerCase().equals(name.toLowerCase())) {
                    return name;
                }
            }
        }
        finally
        {
            safelyClose(zipFile);
        }
        return SCORE_INFO_ID;
    }
    
    /**
     * Get a section from the attribute data.
     *
     * @param section Name of section.
     * @return The section object.
     * @throws IllegalStateException on invalid record, often missing.
     */
    private ExchangeFileSection getSection(String section) {
        // Unlike getScalarAttribute, this turns a missing section into an IllegalStateException.
        try {
            ExchangeFileSection s = this.attributes.getSection(section);
            if (s == null) {
                throw new IllegalStateException("Missing section: [" + section + "].");
            }
            return s;
        }
        catch (ExchangeFileException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Get the translated title.
     * 
     * @return The translated title, possibly null.
     */
    public String getTranslatedTitle() {
        return getScalarAttribute(SECTION_LANGUAGE, LANGUAGE_XLATED_TITLE);
    }
    
    /**
     * Get the name of the translation
     * 
     * @return The name, possibly null.
     */
    public String getTranslationName() {
        return getScalarAttribute(SECTION_LANGUAGE, LANGUAGE_NAME);
    }
    
    /**
     * Return true if the PIF has a cec.inf entry.
     */
    public boolean hasCECFile() throws IOException
    {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(this.path);
            String entryName = getCECFilename();
            ZipEntry entry = zipFile.getEntry(entryName);
            // False also when getCECFilename fell back to the default name.
            return (entry == null) ?
                false : true;
        }
        finally {
            safelyClose(zipFile);
        }
    }
    
    /**
     * Check if the PIF has a scoring information file.  
     * 
     * @return True if PIF has scoring info file, false otherwise.
     * @throws IOException on failure.
     */
    public boolean hasScoringInformationFile() throws IOException {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(this.path);
            String entryName = getScoringInformationFilename();
            ZipEntry entry = zipFile.getEntry(entryName);
            return (entry == null) ?
                false : true;
        }
        finally {
            safelyClose(zipFile);
        }
    }
    
    /**
     * Determines if this version of PIF is an old PIF verion or a 
     * new PIF version.  The difference between the two versions is as follows:
     * 
     * OLD VERSION
     * - ATTRIBUTES.INF
     * - EXAMDEF.DAT
     * 
     * NEW VERSION
     * - ATTRIBUTES.INF
     * - EXAMDEF.ZIP
     * - - EXAMDEF.DAT
     *
     * @return True if this is a new PIF version, false otherwise.
     */
    private static boolean isNewPIFVersion(File path) {
        // Entry names are matched ignoring case. Any IOException, such as for a file that is not a
        // zip, is logged, and the file is then treated as old format.
        boolean newVersion = false;
        
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(path);
            
            Enumeration<?> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) enumeration.nextElement();
                
                String name = entry.getName();
                if (ENTRY_NAME_DEF_NEW.equalsIgnoreCase(name)) {
                    newVersion = true;
                    break;
                }
            }
        }
        catch (IOException ex) {
            LOG.error(ex);
        }
        finally {
            safelyClose(zipFile);
        }
        
        return newVersion;
    }
    
    /**
     * Check a scored attribute for an appropriate value.
     * 
     * @return Null if invalid, else the boolean value.
     */
    private static Boolean isScored(String s) {
        // Accepts "true", "1" and "-1" as true, and "false" and "0" as false, with the words
        // matched ignoring case. Anything else, including null or "", gives null, which
        // readAttributes rejects. setItemList writes only "1" and "0".
        Boolean result = null;
        if (s != null) {
            if ("true".equalsIgnoreCase(s) ||
                "-1".equals(s) ||
                "1".equals(s)) {
                result = Boolean.TRUE;
            }
            else if ("false".equalsIgnoreCase(s) ||
                "0".equals(s)) {
                result = Boolean.FALSE;
            }
        }
        return result;
    }
    
    /**
     * Read the attributes file from the PIF and parse the items.
     *
     * @throws IOException on read error.
     */
    public void readAttributes() throws IOException {
        ZipFile pif = null;
        BufferedReader abr = null;
        try {
            pif = new ZipFile(this.path);
            // Unlike the optional entries, this name is matched with exact case.
            ZipEntry entry = pif.getEntry(ENTRY_NAME_ATTR);
            if (entry == null) {
                throw new IllegalStateException("Invalid PIF File, ATTRIBUTES.INF not found.");
            }
            // Uses the platform default charset, the same default the OutputStreamWriter in write
            // uses.
            abr = new BufferedReader(new InputStreamReader(pif.getInputStream(entry)));
            // Parses into a new ExchangeFile, which discards any values set before this call.
            this.attributes = new ExchangeFile("Attributes", SIG_TYPE, this.descriptors);
            this.attributes.getSignature().setVersion(SIG_VERSION);
            this.attributes.read(abr);
        }
        finally {
            safelyClose(abr);
            safelyClose(pif);
        }
        
        //Verify that all the required sections exist in the attributes file.
        for (SectionDescriptor descriptor: this.descriptors) {
            String name = descriptor.getName();
            ExchangeFileSection section = this.attributes.getSection(name);
            if (section == null) {
                throw new IllegalStateException("[" + name + "] missing in \"" + this.path + "\".");
            }
        }
        
        //Get the items and sort them.
        ExchangeFileSection itemsSection = this.attributes.getSection(SECTION_ITEMS);
        // Each record name is an item GUID. The record's fields are read by name through
        // getFieldIndex.
        this.items.clear();
        for (Iterator<ExchangeFileRecord> records = itemsSection.getRecords(); records.hasNext();) {
            ExchangeFileRecord r = records.next();
            ScopedUID scopedUID;
            try {
                scopedUID = new ScopedUID(r.getName());
            }
            catch (IllegalArgumentException ex) {
                throw new IllegalStateException("Bad item GUID (" + r.getName() + "): " + ex.getMessage());
            }
            String s = r.getField(itemsSection.getFieldIndex(ITEM_MASTER_GUID));
            ScopedUID masterScopedUID;
            try {
                masterScopedUID = new ScopedUID(s);
            }
            catch (IllegalArgumentException ex) {
                throw new IllegalStateException("Bad master GUID (" + s + "): " + ex.getMessage());
            }
            
            String itemScored = r.getField(itemsSection.getFieldIndex(ITEM_SCORED));
            Boolean scored = isScored(itemScored);
            if (scored == null) {
                throw new IllegalStateException("Bad scored flag for item " + r.getName() + ": \"" + itemScored + "\".");
            }
            String itemExposureLimit = r.getField(itemsSection.getFieldIndex(ITEM_EXPOSURE_LIMIT));
            Integer exposures;
            // An empty exposure limit means no limit and becomes null, and setItemList writes null
            // back as "". Any other text must parse as an Integer, e.g. "3" gives 3.
            if (itemExposureLimit.length() > 0) {
                try {
                    exposures = new Integer(itemExposureLimit);
                }
                catch (NumberFormatException ex) {
                    throw new IllegalStateException("Bad exposure count for item " + r.getName() + ": \"" + itemExposureLimit + "\".");
                }
            }
            else {
                exposures = null;
            }
            this.items.add(new Item(scopedUID, masterScopedUID, scored.booleanValue(), exposures));
        }
        // Sorted by GUID string, the same order setItemList writes.
        Collections.sort(this.items, new ItemGUIDComparator());
    }
    
    /**
     * Close an object which may be null.
     */
    private static void safelyClose(Closeable closable) {
        if (closable != null) {
            try {
                closable.close();
            }
            catch (IOException ex) {
                /* ignored */
            }
        }
    }
    
    /**
     * Close an object which may be null.
     */
    private static void safelyClose(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            }
            catch (IOException ex) {
                /* ignored */
            }
        }
    }

    /**
     * Set the CEC file.
     * 
     * @param cec Path to the file or null to delete or omit it.
     */
    public void setCECFile(File cec) {
        if (cec == null) {
            this.cecFile = null;
        }
        else {
            if (cec.exists() == false) {
                throw new IllegalArgumentException("CEC File does not exist: " + cec.getAbsolutePath());
            }
            this.cecFile = cec;
        }
    }
    
    /**
     * Set the client version.
     * 
     * @param version Client version string.
     */
    public void setClientVersion(String version) {
        setScalarAttribute(SECTION_VERSION, VERSION_CLIENT_VERSION, version);
    }
    
    /**
     * Set the exam GUID.
     * 
     * @param scopedUID GUID to set.
     */
    public void setExamGUID(ScopedUID scopedUID) {
        setScalarAttribute(SECTION_VERSION, VERSION_GUID, scopedUID.toString());
    }
    
    /**
     * Set the list of form names.
     * 
     * @param forms List of forms.
     */
    public void setFormNames(List<String> forms) {
        // The capacity is only a size hint. Names are joined with one space, so ["A","B"] gives "A
        // B" and an empty list gives "".
        StringBuilder sb = new StringBuilder(forms.size() * 10);
        for (String name: forms) {
            sb.append(name).append(' ');
        }
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);  //Strip last char.
        }
        setScalarAttribute(SECTION_VERSION, VERSION_FORMS, sb.toString());
    }
    
    /**
     * Set the items.
     * 
     * @param theItems Array of items.
     * @throws IllegalStateException on failure.
     */
    public void setItemList(Item[] theItems) {
        this.items.clear();
        // The array's elements are copied into the list, so later changes to the array do not
        // affect it.
        this.items.addAll(Arrays.asList(theItems));
        ExchangeFileSection s = this.getSection(SECTION_ITEMS);
        // Existing records are removed so the section holds exactly the given items.
        s.clear();
        // Sorted before writing so the records appear in GUID order, matching what readAttributes
        // produces.
        Collections.sort(items, new ItemGUIDComparator());
        try {
            for (Item item: this.items) {
                // The scored flag is written as "1" or "0", and a null exposure limit as "".
                // readAttributes accepts both forms.
                s.appendRecord(
                    item.getGUID().toString(), 
                    new String[] {
                        item.getMasterGUID().toString(),
                        item.isScored() ?
                            "1" : "0",
                        item.getExposures() == null ?
                            "" : item.getExposures().toString(),
                    });
            }
        }
        catch (ExchangeFileException ex) {
            throw new IllegalStateException(ex);
        }
    }
    
    /**
     * Set the language code.
     * 
     * @param code Language code to set.
     */
    public void setLanguageCode(String code) {
        setScalarAttribute(SECTION_LANGUAGE, LANGUAGE_LANGUAGE, code);
    }
    
    /**
     * Set the media encryption key.
     */
    public void setMediaEncryptionKey(String mediaEncryptionKey) {
        setScalarAttribute(SECTION_VERSION, VERSION_MEDIAENCRYPTIONKEY, mediaEncryptionKey);
    }
    
    /**
     * Write a scalar value in the attribute file. 
     * A scalar value is a record with no subrecords. 
     * This is represented by a record at the beginning of a section.
     * Ex:
     * 
     * # Attribute File
     * SIG V1 xpub-info
     * 
     * [Items]
     * NItems = 0
     * 
     * [ExamLanguage]
     * Language = "its"
     * 
     * In this example, calling setScalarAttribute(
     *                                  "ExamLanguage", "Language", "hr")
     * would set the language code to "hr".
     *  
     * @param section Section in attributes file.
     * @param record Scalar record in given section.  A scalar is a record with no subrecords.
     * @param value String value to write in the scalar attribute record, possibly null.
     * @throws IllegalStateException on invalid section or record.
     */
    private void setScalarAttribute(String section, String record, String value) {
        try {
            ExchangeFileSection s = this.attributes.getSection(section);
            // The same scalar-section rule as getScalarAttribute applies.
            if (s.getFieldCount() != 0) {
                throw new IllegalStateException("Section [" + section + "] has non-scalar records (" + s.getFieldCount() + ").");
            }
            s.putRecord(record, value);
        }
        catch (ExchangeFileException ex) {
            throw new IllegalStateException(ex);
        }
    }
    
    /**
     * Set the scoring info file.
     * 
     * @param sif Path to the file or null to delete or omit it.
     */
    public void setScoringInformationFile(File sif) {
        if (sif == null) {
            this.scoringInformationFile = null;
        }
        else {
            if (sif.exists() == false) {
                throw new IllegalArgumentException("Scoring Information File does not exist: " + sif.getAbsolutePath());
            }
            this.scoringInformationFile = sif;
        }
    }
    
    /**
     * Set the translated title.
     * 
     * @param title Translated title to set.
     */
    public void setTranslatedTitle(String title) {
        setScalarAttribute(SECTION_LANGUAGE, LANGUAGE_XLATED_TITLE, title);
    }
    
    /**
     * Set the translation name.
     * 
     * @param name Translation name.
     */
    public void setTranslationName(String name) {
        setScalarAttribute(SECTION_LANGUAGE, LANGUAGE_NAME, name);
    }
    
    /**
     * Write the file.
     * The file is written in a safe fashion, so if the operation fails
     * the original file is left unmodified.
     * 
     * @param xdef Pointer to the new exam definition.
     * @throws IllegalStateException on failure.
     */
    public void write(File xdef) {
        InputStream xdefStream = null;
        try {
            // Opening failures become IllegalStateException, matching what write(InputStream)
            // throws.
            xdefStream = new BufferedInputStream(new FileInputStream(xdef));
            write(xdefStream);
        }
        catch (IOException ex) {
            throw new IllegalStateException("Failed to open \"" + xdef + "\" (" + ex.getClass().getName() + ": " + ex.getMessage() + ").");
        }
        finally {
            safelyClose(xdefStream);
        }
    }
    
    /**
     * Write the file.
     * The file is written in a safe fashion, so if the operation fails
     * the original file is left unmodified.
     * 
     * @param xdef Stream for the exam definition.
     * @throws IllegalStateException on failure.
     */
    public void write(InputStream xdef) {
        // The temporary file is created beside the target so the final rename stays within one
        // directory.
        File tmp = FileUtil.createTemporaryFile(this.path.getAbsoluteFile().getParentFile(), "zip");
        if (tmp == null) {
            throw new IllegalStateException("Failed to create temporary destination file.");
        }
        BufferedWriter attrWriter = null;
        ZipOutputStream zip = null;
        InputStream sif = null;
        InputStream cec = null;
        boolean written = false;
        try
        {
            try {
                zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)));
                zip.setMethod(ZipEntry.DEFLATED);
                // The level applies because every entry uses DEFLATED.
                zip.setLevel(Deflater.BEST_COMPRESSION);
            }
            catch (IllegalArgumentException ex) {
                throw new IllegalStateException(ex);
            }
            catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
            try {
                // ATTRIBUTES.INF goes first, then the definition, then the optional scoring.inf
                // and cec.inf.
                zip.putNextEntry(new ZipEntry(ENTRY_NAME_ATTR));
                attrWriter = new BufferedWriter(new OutputStreamWriter(zip));
                this.attributes.write(attrWriter);
                // Flushed before the next putNextEntry so buffered characters land in
                // ATTRIBUTES.INF and not in the following entry. It is not closed here because
                // that would also close the zip.
                attrWriter.flush();
            }
            catch (IOException ex) {
                throw new IllegalStateException("Failed to write attributes (" + ex.getClass().getName() + ": " + ex.getMessage() + ").");
            }
            try {
                // The stream is stored under the format's entry name, so for a new-format PIF xdef
                // must hold EXAMDEF.ZIP content. xdef is not closed here.
                writeZipEntry(xdef, zip, this.defEntryName);
            }
            catch (IOException ex) {
                throw new IllegalStateException("Failed to write exam definition (" + ex.getClass().getName() + ": " + ex.getMessage() + ").");
            }
            try {
                if (this.scoringInformationFile != null) {
                    sif = new BufferedInputStream(new FileInputStream(this.scoringInformationFile));
                    writeZipEntry(sif, zip, SCORE_INFO_ID);
                }
            }
            catch (IOException ex) {
                throw new IllegalStateException("Failed to write scoring information file (" + ex.getClass().getName() + ": " + ex.getMessage() + ").");
            }
            try {
                if (this.cecFile != null) {
                    cec = new BufferedInputStream(new FileInputStream(this.cecFile));
                    writeZipEntry(cec, zip, CEC_ID);
                }
            }
            catch (IOException ex) {
                throw new IllegalStateException("Failed to write CEC file (" + ex.getClass().getName() + ": " + ex.getMessage() + ").");
            }
            written = true;
        }
        finally
        {
            safelyClose(sif);
            safelyClose(cec);
            // Closing attrWriter also closes zip, which finishes the archive. zip is closed next
            // as well for the case where attrWriter was never created.
            safelyClose(attrWriter);
            safelyClose(zip);
            if (!written) {
                tmp.delete();
            }
        }
        
        // The target is replaced only after the zip is fully closed. It is deleted first because
        // File.renameTo may fail when the destination exists.
        if (this.path.exists() &&
            !this.path.delete()) {
            tmp.delete();
            throw new IllegalStateException("Failed to overwrite destination file.");
        }
        if (!tmp.renameTo(this.path)) {
            throw new IllegalStateException("Failed to rename temporary output file.");
        }
    }
    
    /**
     * Write the contents of inputStream into the outputStream in zip format.
     * 
     * @param inputStream 
     * @param zipOutputStream
     * @param zipEntryName 
     */
    private static void writeZipEntry(
            InputStream inputStream, ZipOutputStream zipOutputStream,
            String zipEntryName) throws IOException {

        // A ZipOutputStream rejects a second entry with the same name, so each name may be used
        // once per stream.
        zipOutputStream.putNextEntry(new ZipEntry(zipEntryName));
        FileUtil.transferStream(inputStream, zipOutputStream);
    }
    
    /** 
     * Write the exam definition into it own zip file.
     * @param path the original exam definition path.
     * @return The zip file path.
     */
    public File zipExamDefinition(File path) throws IOException
    {
        ZipOutputStream zip = null;
        // Only path's name and location are used. The new zip sits beside path with a zip
        // extension, and its entry is named path.getName(). The content comes from this PIF's own
        // definition.
        File zipPath = FileUtil.substituteExtension(path, "zip");
        try {
            zip = new ZipOutputStream(new FileOutputStream(zipPath));
            zip.setMethod(ZipEntry.DEFLATED);
            zip.setLevel(Deflater.BEST_COMPRESSION);
            copyExamDefinition(zip, path.getName());
        }
        catch (IllegalArgumentException ex) {
            // setMethod and setLevel report bad arguments this way, and the method declares only
            // IOException.
            throw new IOException("Failed to set compression mode (" + ex.getMessage() + ").");
        }
        finally
        {
            safelyClose(zip);
        }
        return zipPath;
    }

    
    /**
     * Exam item.
     */
    public static class Item {
        
        private final Integer exposures;
        private final ScopedUID masterScopedUID; 
        private final ScopedUID scopedUID;
        private final boolean scored;
        
        /**
         * Constructor.
         * 
         * @param scopedUID Unique identifier of this item.
         * @param masterScopedUID Master item identifier, i.e., the base item from which this item derives.
         * @param scored Flag indicating item is scored.
         * @param exposures Number of exposures of item, or null if no limit defined.
         */
        public Item(ScopedUID scopedUID, ScopedUID masterScopedUID, boolean scored, Integer exposures) {
            this.scopedUID = scopedUID;
            this.masterScopedUID = masterScopedUID;
            this.scored = scored;
            this.exposures = exposures;
        }

        /**
         * Equality uses only the item GUID. Master GUID, scored flag and exposures are ignored, so
         * two items with the same GUID are equal.
         */
        public boolean equals(Object o) {
            return o == this ||
                o != null &&
                o.getClass().equals(this.getClass()) &&
                this.scopedUID.equals(((Item)o).scopedUID);
        }
        /**
         * Get the number of exposures allowed.
         * 
         * @return The value or null if no limit specified.
         */
        public Integer getExposures() {
            return this.exposures;
        }
        
        /**
         * Get the GUID for this item.
         * 
         * @return GUID.
         */
        public ScopedUID getGUID() {
            return this.scopedUID;
        }
        
        /**
         * Get the GUID for the master item associated with this item
         * 
         * @return GUID
         */
        public ScopedUID getMasterGUID() {
            return this.masterScopedUID;
        }

        public int hashCode() {
            // Hashes the GUID's string form, the same form ItemGUIDComparator orders by.
            return this.scopedUID.toString().hashCode();
        }
        /**
         * Flag indicating if this item is scored.
         *
         * @return True if the item is scored.
         */
        public boolean isScored() {
            return this.scored;
        }
        
        public String toString() {
            return this.scopedUID.toString();
        }
    }

    /**
     * Compare two items by their GUIDs.
     */
    private static class ItemGUIDComparator implements Comparator<Item> {
        public int compare(Item i1, Item i2) {
            // String.compareTo is case-sensitive and compares character codes, so "B..." sorts
            // before "a...".
            return i1.getGUID().toString().compareTo(i2.getGUID().toString());
        }
    }
}
