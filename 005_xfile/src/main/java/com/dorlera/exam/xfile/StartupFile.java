/*
 * Wraps a startup exchange file and turns its text values into typed results; the file is opened
 * with the signature "xmd-start" and a fixed table of twelve section descriptors. Most getters
 * read field 0 of a keyed record in the Exam or Candidate section through getKeyValueAsString. The
 * Integer, Long and Boolean helpers then parse that string, so an unset key comes back as null.
 * List sections such as fonts, color schemes, item masks and support files are read by walking
 * their records and picking fields by position. isValid calls the getters again to check the whole
 * startup data and logs each problem, while setExamForm writes a value back into the Exam section.
 */
package com.dorlera.exam.xfile;

import com.dorlera.util.StringUtil;
import com.dorlera.xfile.ExchangeFile;
import com.dorlera.xfile.ExchangeFileException;
import com.dorlera.xfile.ExchangeFileRecord;
import com.dorlera.xfile.ExchangeFileSection;
import com.dorlera.xfile.SectionDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 ******************************************************************************
 * Processing the contents of a Startup StartupFile file.
 */
public final class StartupFile extends ExchangeFile {
    // CLASS DATA PROPERTIES -------------------------------------------------
    private final static Logger LOG = Logger.getLogger(StartupFile.class);

    /**
     * Field names of a custom definition record, gathered in this order into CUS_DEF_FIELDS below;
     * the path name has the same text as DEF_FLD_PATH.
     */
    public static final String CUS_DEF_FLD_PATH = "Path";
    public static final String CUS_DEF_FLD_TYPE = "Type";
    public static final String DEFAULT_RESTART_MASK_FILE_NAME = "RestartExam.mask";
    /**
     * Field names of a definition record; together with the private form, series and GUID names
     * they make up DEF_FIELDS. DEF_FLD_EXAM_LANGUAGE_ID and the series field have the same text as
     * the Exam section keys EXAM_LANGUAGE_ID_KEY and EXAM_SERIES_CODE_KEY, but they describe
     * definition records rather than Exam keys.
     */
    public static final String DEF_FLD_EXAM_LANGUAGE_ID = "ExamLanguageID";
    public static final String DEF_FLD_NAME = "Name";
    public static final String DEF_FLD_PATH = "Path";
    public static final String DEF_FLD_VERSION = "Version";
    /**
     * Name of the section-break section; it is public while its count key stays private, and both
     * are paired in SECTION_DESCRIPTOR.
     */
    public static final String SECTION_BREAKS_SECTION = "SectionBreaks";

    /**
     * Keys read from the Candidate section. Every other value key below is read from the Exam
     * section, the candidate ID included.
     */
    private static final String ADDRESS1_KEY = "Address1";
    private static final String ADDRESS2_KEY = "Address2";
    private static final String ADDRESS3_KEY = "Address3";
    /**
     * The administrator ID is stored under the key text "ProctorID", so the constant name and the
     * key text differ; search for the key text when matching getters to the file format.
     */
    private static final String ADMINISTRATOR_ID_KEY = "ProctorID";
    private static final String APPLICATION_DIRECTORY_KEY = "AppDir";
    private static final String ATTEMPT_KEY = "Attempt";
    /**
     * Read as a Long through getKeyValueAsLong, unlike the other numeric keys, which are read as
     * Integer.
     */
    private static final String POOLED_BREAK_TIME_REMAINING = "pooledBreakTimeRemaining";
    private static final String CANDIDATE_ID_KEY = "CandidateID";
    private static final String CANDIDATE_SECTION = "Candidate";
    private static final String CENTER_DIRECTORY_KEY = "CenterDir";
    private static final String CITY_KEY = "City";
    private static final String CLIENT_CANDIDATE_ID_KEY = "ClientCandidateID";
    private static final String CLIENT_ID_KEY = "ClientID";
    private static final String CLIENT_NAME_KEY = "ClientName";
    private static final String CLIENT_OWNER_CODE_KEY = "ClientOwnerCode";
    private static final String CLIENT_REGISTRATION_NUMBER_KEY = "ClientRegNo";
    private static final String CLIENT_SCORE_REPORT_NUMBER = "ClientScoreReportNumber";
    private static final String COUNTRY_KEY = "Country";
    private static final String CUSTOM_DEFINITION_SECTION = "CustomDefinitionData";
    private static final String CUSTOM_STRINGS_SECTION = "CustomStrings";
    /**
     * Record-count keys are only handed to SECTION_DESCRIPTOR next to the section they belong to;
     * none of the accessors here reads them directly.
     */
    private static final String CUS_DEF_RECORD_COUNT = "NCustomDefinitions";
    private static final String DEFINITION_SECTION = "DefinitionData";
    private static final String DEF_FLD_FORM = "Form";
    private static final String DEF_FLD_GUID = "GUID";
    private static final String DEF_FLD_SERIES = "SeriesCode";
    private static final String DEF_RECORD_COUNT = "NDefinitions";
    private static final String DELIVERY_MANAGER_COMMUNICATION_FILE_KEY = "ReturnCommunicationsFile";
    private static final String DRIVER_CODE_KEY = "DriverCode";
    private static final String DRIVER_ID_KEY = "DriverID";
    private static final String DRIVER_SCRIPT_KEY = "DriverScript";
    private static final String EVENT_DIRECTORY_KEY = "EventDir";
    private static final String EXAM_FILE_KEY = "ExamFile";
    private static final String EXAM_FORM_KEY = "ExamForm";
    private static final String EXAM_LANGUAGE_ID_KEY = "ExamLanguageID";
    private static final String EXAM_LANGUAGE_KEY = "Language";
    private static final String EXAM_NAME_KEY = "ExamName";
    private static final String EXAM_SECTION = "Exam";
    private static final String EXAM_SERIES_CODE_KEY = "SeriesCode";
    private static final String EXAM_SERIES_TYPE_KEY = "ExamSeriesType";
    private static final String EXAM_TITLE_KEY = "TestTitle";
    private static final String EXAM_VERSION_ID_KEY = "ExamVersionID";
    private static final String WAIVERS_SECTION = "Waivers";
    /**
     * Waivers and PreviousResults share the count key text "Count"; each is paired with its own
     * section name in SECTION_DESCRIPTOR.
     */
    private static final String WAIVER_RECORD_COUNT = "Count";
    private static final String PREVIOUS_RESULTS_SECTION = "PreviousResults";
    private static final String PREVIOUS_RESULTS_RECORD_COUNT = "Count";
    private static final String FIRST_NAME_KEY = "FirstName";
    private static final String COLOR_RECORD_COUNT = "ColorCount";
    private static final String COLOR_SCHEME_SECTION = "CustomColorScheme";
    private static final String FONT_RECORD_COUNT = "FontCount";
    private static final String FONT_SIZE_SECTION = "CustomFontSize";
    private static final String INITIAL_KEY = "Initial";
    private static final String ITEM_MASKING_SECTION = "ItemMasking";
    private static final String LAST_NAME_KEY = "LastName";
    private static final String LOG_FILE_KEY = "LogFile";
    private static final String MANIFEST_FILE_KEY = "ManifestFile";
    private static final String MEDIA_DIRECTORY_KEY = "MediaDir";

    /**
     * Local directory keys are only read by their getters; isValid neither requires them nor
     * checks that they exist on disk.
     */
    private static final String LOCAL_APPLICATION_DIRECTORY_KEY = "LocalAppDir";
    private static final String LOCAL_MEDIA_DIRECTORY_KEY = "LocalMediaDir";
    private static final String LOCAL_EVENT_DIRECTORY_KEY = "LocalEventDir";
    private static final String LOCAL_RESULT_DIRECTORY_KEY = "LocalResultsDir";
    private static final String LOCAL_TEMP_DIRECTORY_KEY = "LocalTempDir";

    private static final String POSTAL_CODE_KEY = "PostalCode";
    private static final String REGISTRATION_ID_KEY = "RegNo";
    private static final String REPRINT_KEY = "Reprint";
    /**
     * Rescore options. When the key is absent, the getter for RescoreApplyTimeAdjustments falls
     * back to false and the four validation getters fall back to true.
     */
    private static final String RESCORE_APPLY_TIME_ADJUSTMENTS = "RescoreApplyTimeAdjustments";
    private static final String RESCORE_KEY = "Rescore";
    private static final String RESCORE_VALIDATE_DISTRACTOR_COUNT = "RescoreValidateDistractorCount";
    private static final String RESCORE_VALIDATE_ITEMS = "RescoreValidateItems";
    private static final String RESCORE_VALIDATE_RESPONSE = "RescoreValidateResponse";
    private static final String RESCORE_VALIDATE_SECTIONS = "RescoreValidateSections";
    private static final String RESTART_MASK_FILE_KEY = "RestartMaskFile";
    private static final String RESULT_DIRECTORY_KEY = "ResultsDir";
    private static final String RESULT_FILE_KEY = "ResultsFile";
    private static final String RESULT_TYPE_KEY = "ResultsType";
    private static final String RESUME_KEY = "ResumeExam";
    private static final String REVIEW_DISTRACTOR_OPTION_KEY = "ReviewDistractorOption";
    private static final String REVIEW_TYPE_KEY = "ReviewType";
    private static final String SALUTATION_KEY = "Salutation";
    private static final String SECTION_BREAKS_RECORD_COUNT = "SectionBreaksCount";
    private static final String SUPPORT_FILES_RECORD_COUNT = "NFiles";
    private static final String SUPPORT_FILES_SECTION = "SupportFiles";
    /**
     * Section table passed to the base constructor, in this order. The second argument is false in
     * every entry. The third is true for exactly the eight entries that also name a record-count
     * key. Exam, Candidate, ItemMasking and CustomStrings have neither.
     */
    private static final SectionDescriptor[] SECTION_DESCRIPTOR = new SectionDescriptor[] {
            new SectionDescriptor(EXAM_SECTION, false, false, null),
            new SectionDescriptor(CANDIDATE_SECTION, false, false, null),
            new SectionDescriptor(CUSTOM_DEFINITION_SECTION, false, true, CUS_DEF_RECORD_COUNT),
            new SectionDescriptor(DEFINITION_SECTION, false, true, DEF_RECORD_COUNT),
            new SectionDescriptor(FONT_SIZE_SECTION, false, true, FONT_RECORD_COUNT),
            new SectionDescriptor(COLOR_SCHEME_SECTION, false, true, COLOR_RECORD_COUNT),
            new SectionDescriptor(ITEM_MASKING_SECTION, false, false, null),
            new SectionDescriptor(SECTION_BREAKS_SECTION, false, true, SECTION_BREAKS_RECORD_COUNT),
            new SectionDescriptor(CUSTOM_STRINGS_SECTION, false, false, null),
            new SectionDescriptor(SUPPORT_FILES_SECTION, false, true, SUPPORT_FILES_RECORD_COUNT),
            new SectionDescriptor(WAIVERS_SECTION, false, true, WAIVER_RECORD_COUNT),
            new SectionDescriptor(PREVIOUS_RESULTS_SECTION, false, true, PREVIOUS_RESULTS_RECORD_COUNT)
    };
    private static final String SEQUENCE_KEY = "Sequence";
    private static final String SESSION_TIME_OVERRIDE_KEY = "SessionTimeOverride";
    /**
     * Signature type handed to the base constructor together with the section table.
     */
    private static final String SIGNATURE_TYPE = "xmd-start";
    private static final String STATE_FILE_KEY = "StateFile";
    private static final String STATE_KEY = "State";
    private static final String SYSTEM_DIRECTORY_KEY = "SystemDir";
    private static final String TEMP_DIRECTORY_KEY = "TempDir";
    private static final String TEST_CENTER_ID_KEY = "TCID";
    private static final String TEST_DRIVER_COMMUNICATION_FILE_KEY = "CommunicationsFile";
    /**
     * Current key for the time-limit adjustment. getTimeLimitAdjustment also falls back to a
     * legacy key, whose value it multiplies by 60.
     */
    private static final String TIME_LIMIT_ADJUSTMENT_KEY = "TimeLmtAdjustment";
    private static final String WORKSTATION_ID_KEY = "WorkStationID";

    /**
     * Key value to determine if the current delivery is archived
     */
    private static final String DELIVERY_ARCHIVE_ENABLED = "IsDeliveryArchiveEnabled";
    /**
     * Order of the custom definition field names: path first, then type.
     */
    public static final String[] CUS_DEF_FIELDS = new String[] {
            CUS_DEF_FLD_PATH, CUS_DEF_FLD_TYPE };
    /**
     * Order of the seven definition field names: path, name, form, version, exam language ID,
     * series code and GUID.
     */
    public static final String[] DEF_FIELDS = new String[] {
            DEF_FLD_PATH, DEF_FLD_NAME, DEF_FLD_FORM, DEF_FLD_VERSION,
            DEF_FLD_EXAM_LANGUAGE_ID, DEF_FLD_SERIES, DEF_FLD_GUID };
    // Key of the candidate photo record in the support files section
    private static final String CANDIDATE_PHOTO = "Candidate-photo";


    // CONSTRUCTORS ----------------------------------------------------------

    public StartupFile(final String fileIn) {
        // Hands the path, the "xmd-start" signature and the section table to ExchangeFile. This
        // class declares no instance fields, so every getter reads from state held by the base
        // class.
        super(fileIn, SIGNATURE_TYPE, SECTION_DESCRIPTOR);
    }

    // INSTANCE METHODS -------------------------------------------------------

    public Integer getAdministratorID() {
        // Parsed with Integer.valueOf, so a non-numeric ProctorID throws NumberFormatException out
        // of this getter instead of returning null.
        return getKeyValueAsInteger(EXAM_SECTION, ADMINISTRATOR_ID_KEY);
    }

    public String getApplicationDirectory() {
        return getKeyValueAsString(EXAM_SECTION, APPLICATION_DIRECTORY_KEY);
    }

    /**
     * Attempt count from the Exam section; isValid accepts zero and above.
     */
    public Integer getAttempts() {
        return getKeyValueAsInteger(EXAM_SECTION, ATTEMPT_KEY);
    }

    /**
     * Collects field 0 of each CustomColorScheme record in file order. An absent section gives an
     * empty list because getCustomColorSchemes supplies an empty iterator. A failure to read the
     * section propagates as ExchangeFileException.
     */
    public List<String> getAvailableCustomColorSchemes() throws ExchangeFileException {
        List<String> colorSchemes = new ArrayList<String>();
        Iterator i = getCustomColorSchemes();
        while (i.hasNext()) {
            ExchangeFileRecord record = (ExchangeFileRecord)i.next();
            colorSchemes.add(record.getField(0));
        }
        return colorSchemes;
    }

    /**
     * Maps font name (field 0) to size (field 1) in a LinkedHashMap, so iteration follows file
     * order. A repeated name keeps its first position but takes the later size: records
     * ("Title","18") then ("Title","20") yield {Title=20}.
     */
    public Map<String, Integer> getAvailableCustomFonts() throws ExchangeFileException {
        Map<String, Integer> nameToSize = new LinkedHashMap<String, Integer>();
        String name = null;
        String size = null;

        // The loop sits inside the try so that name and size still hold the failing record when
        // Integer.valueOf rejects the size. For example, a record ("Body","12pt") becomes the
        // ExchangeFileException message: Size for "Body" not an integer: 12pt.
        try {
            Iterator i = getCustomFonts();
            while (i.hasNext()) {
                ExchangeFileRecord record = (ExchangeFileRecord)i.next();
                name = record.getField(0);
                size = record.getField(1);
                nameToSize.put(name, Integer.valueOf(size));
            }
        } catch (NumberFormatException ignore) {
            throw new ExchangeFileException("Size for \"" + name +
                                            "\" not an integer: " + size);
        }

        return nameToSize;
    }

    /**
     * Field 0 of each ItemMasking record, in file order; the list is empty when the section is
     * absent.
     */
    public List<String> getAvailableMaskFiles() throws ExchangeFileException {
        List<String> maskFiles = new ArrayList<String>();
        Iterator i = getMaskRecords();
        while (i.hasNext()) {
            maskFiles.add(((ExchangeFileRecord)i.next()).getField(0));
        }
        return maskFiles;
    }

    public String getCandidateAddress1() {
        return getKeyValueAsString(CANDIDATE_SECTION, ADDRESS1_KEY);
    }

    public String getCandidateAddress2() {
        return getKeyValueAsString(CANDIDATE_SECTION, ADDRESS2_KEY);
    }

    public String getCandidateAddress3() {
        return getKeyValueAsString(CANDIDATE_SECTION, ADDRESS3_KEY);
    }

    public String getCandidateCity() {
        return getKeyValueAsString(CANDIDATE_SECTION, CITY_KEY);
    }

    public String getCandidateCountry() {
        return getKeyValueAsString(CANDIDATE_SECTION, COUNTRY_KEY);
    }

    public String getCandidateFirstName() {
        return getKeyValueAsString(CANDIDATE_SECTION, FIRST_NAME_KEY);
    }

    /**
     * Unlike the other candidate values, the candidate ID is read from the Exam section.
     */
    public Integer getCandidateID() {
        return getKeyValueAsInteger(EXAM_SECTION, CANDIDATE_ID_KEY);
    }

    public String getCandidateInitial() {
        return getKeyValueAsString(CANDIDATE_SECTION, INITIAL_KEY);
    }

    public String getCandidateLastName() {
        return getKeyValueAsString(CANDIDATE_SECTION, LAST_NAME_KEY);
    }

    /**
     * This can be either an Image or String, and it has to be instantiated first,
     * before acting upon it.
     *
     * @return an instance of ImageIcon if possible. Null otherwise.
     */
    public ImageIcon getCandidatePhoto() {

        // A missing photo record or an empty location gives null here. The IllegalStateException
        // for a location that does not exist is thrown before the try below, so it reaches the
        // caller.
        File photoFile = getCandidatePhotoFile();
        if (photoFile == null) {
            return null;
        }
        try {
            // If reading or wrapping the image throws, the catch falls back to ImageIcon's own
            // loading from the absolute path, so a file ImageIO cannot decode may still yield an
            // icon.
            return new ImageIcon(ImageIO.read(photoFile));
        } catch (Exception ignore) {
            return new ImageIcon(photoFile.getAbsolutePath());
        }

    }
    /**
     * Scans SupportFiles for the record whose field 0 is "Candidate-photo" and treats its field 2
     * as a file path. It returns null when the section cannot be read or is absent, when no record
     * matches, or when the path is empty. It throws IllegalStateException when a path is given but
     * nothing exists there.
     */
    public File getCandidatePhotoFile() {

        ExchangeFileSection supportFiles;
        try {
            supportFiles = getSection(SUPPORT_FILES_SECTION);
        } catch (ExchangeFileException ignore) {
            return null;
        }

        if(supportFiles != null) {
            Iterator<ExchangeFileRecord> records = supportFiles.getRecords();
            while(records.hasNext()) {
                ExchangeFileRecord exchangeFileRecord = records.next();
                // The first matching record decides the result; later records with the same name
                // are never examined.
                if(CANDIDATE_PHOTO.equals(exchangeFileRecord.getField(0))) {
                    String photoLocation = exchangeFileRecord.getField(2);
                    if (StringUtil.isEmpty(photoLocation)) {
                         return null;
                    }
                    File photoFile = new File(photoLocation);
                    if (!photoFile.exists()) {
                        // The other failure cases yield null, but a path that points nowhere is
                        // reported as an error in the startup data.
                        throw new IllegalStateException("The Candidate Photo was not found at this location: " + photoLocation);
                    }
                    return photoFile;
                }
            }
        }
        return null;
    }

    public String getCandidatePostalCode() {
        return getKeyValueAsString(CANDIDATE_SECTION, POSTAL_CODE_KEY);
    }

    public String getCandidateSalutation() {
        return getKeyValueAsString(CANDIDATE_SECTION, SALUTATION_KEY);
    }

    public String getCandidateState() {
        return getKeyValueAsString(CANDIDATE_SECTION, STATE_KEY);
    }

    public String getCenterDirectory() {
        return getKeyValueAsString(EXAM_SECTION, CENTER_DIRECTORY_KEY);
    }

    public String getClientCandidateID() {
        return getKeyValueAsString(EXAM_SECTION, CLIENT_CANDIDATE_ID_KEY);
    }

    public Integer getClientID() {
        return getKeyValueAsInteger(EXAM_SECTION, CLIENT_ID_KEY);
    }

    public String getClientName() {
        return getKeyValueAsString(EXAM_SECTION, CLIENT_NAME_KEY);
    }

    public String getClientOwnerCode() {
        return getKeyValueAsString(EXAM_SECTION, CLIENT_OWNER_CODE_KEY);
    }

    public String getClientRegistrationID() {
        return getKeyValueAsString(EXAM_SECTION, CLIENT_REGISTRATION_NUMBER_KEY);
    }

    public String getClientScoreReportNumber() {
        return getKeyValueAsString(EXAM_SECTION, CLIENT_SCORE_REPORT_NUMBER);
    }

    /**
     * Returns an empty iterator rather than null when the section is absent, so callers can loop
     * without a null check.
     */
    public Iterator<ExchangeFileRecord> getCustomColorSchemes() throws ExchangeFileException {
        ExchangeFileSection section = getSection(COLOR_SCHEME_SECTION);
        return section == null
                ? Collections.<ExchangeFileRecord>emptyList().iterator()
                : section.getRecords();
    }

    /**
     * Returns the section object exactly as getSection gives it, without the empty-iterator
     * substitution used for the record lists.
     */
    public ExchangeFileSection getCustomDefinitionData() throws ExchangeFileException {
        return getSection(CUSTOM_DEFINITION_SECTION);
    }

    /**
     * Same pattern as getCustomColorSchemes, for the CustomFontSize section, whose records carry a
     * name and a size.
     */
    public Iterator<ExchangeFileRecord> getCustomFonts() throws ExchangeFileException {
        ExchangeFileSection section = getSection(FONT_SIZE_SECTION);
        return section == null
                ? Collections.<ExchangeFileRecord>emptyList().iterator()
                : section.getRecords();
    }

    public ExchangeFileSection getDefinitionData() throws ExchangeFileException {
        return getSection(DEFINITION_SECTION);
    }

    public String getDeliveryManagerCommunicationFile() {
        return getKeyValueAsString(EXAM_SECTION, DELIVERY_MANAGER_COMMUNICATION_FILE_KEY);
    }

    public String getDriverCode() {
        return getKeyValueAsString(EXAM_SECTION, DRIVER_CODE_KEY);
    }

    public Integer getDriverID() {
        return getKeyValueAsInteger(EXAM_SECTION, DRIVER_ID_KEY);
    }

    /**
     * Falls back to an empty "<DriverScript/>" element when StringUtil.isEmpty accepts the stored
     * value, so a blank script yields a minimal element rather than blank text.
     */
    public String getDriverScript() {
        String result = getKeyValueAsString(EXAM_SECTION, DRIVER_SCRIPT_KEY);
        if (StringUtil.isEmpty(result)) {
            result = "<DriverScript/>";
        }
        return result;
    }

    public String getEventDirectory() {
        return getKeyValueAsString(EXAM_SECTION, EVENT_DIRECTORY_KEY);
    }

    public String getExamFile() {
        return getKeyValueAsString(EXAM_SECTION, EXAM_FILE_KEY);
    }

    public String getExamForm() {
        return getKeyValueAsString(EXAM_SECTION, EXAM_FORM_KEY);
    }

    /**
     * Numeric language ID; the text language code comes separately from getLanguageCode under the
     * key "Language".
     */
    public Integer getExamLanguageID() {
        return getKeyValueAsInteger(EXAM_SECTION, EXAM_LANGUAGE_ID_KEY);
    }

    public String getExamName() {
        return getKeyValueAsString(EXAM_SECTION, EXAM_NAME_KEY);
    }

    public String getExamSeriesCode() {
        return getKeyValueAsString(EXAM_SECTION, EXAM_SERIES_CODE_KEY);
    }

    public String getExamSeriesType() {
        return getKeyValueAsString(EXAM_SECTION, EXAM_SERIES_TYPE_KEY);
    }

    public String getExamTitle() {
        return getKeyValueAsString(EXAM_SECTION, EXAM_TITLE_KEY);
    }

    public Integer getExamVersionID() {
        return getKeyValueAsInteger(EXAM_SECTION, EXAM_VERSION_ID_KEY);
    }

    /**
     * Boolean.valueOf gives true only for "true" in any letter case and false for every other
     * text, so "yes" or "1" read as false. A null result is simply passed through from
     * getKeyValueAsString.
     */
    private Boolean getKeyValueAsBoolean(final String sectionName, final String keyName) {
        String keyValue = getKeyValueAsString(sectionName, keyName);
        Boolean returnValue = null;

        if(keyValue != null) {
            returnValue = Boolean.valueOf(keyValue);
        }

        return returnValue;
    }

    /**
     * Primitive form for flags that have a default. The default applies only when the key yields
     * null, not when the text is something other than true or false.
     */
    private boolean getKeyValueAsBoolean(final String sectionName, final String keyName,
                                         final boolean defaultValue) {
        Boolean keyValue = getKeyValueAsBoolean(sectionName, keyName);

        return keyValue == null
                ? defaultValue
                : keyValue.booleanValue();
    }

    /**
     * Integer.valueOf is not guarded, so text such as "abc" or " 5" throws NumberFormatException
     * to the caller. The session time override check in isValid catches this to report bad text.
     */
    private Integer getKeyValueAsInteger(String sectionName, String keyName) {
        String keyValue = getKeyValueAsString(sectionName, keyName);
        Integer returnValue = null;

        if(keyValue != null) {
            returnValue = Integer.valueOf(keyValue);
        }

        return returnValue;
    }

    /**
     * Same as the Integer helper but with Long.valueOf; it is used for the pooled break time.
     */
    private Long getKeyValueAsLong(String sectionName, String keyName) {
        String keyValue = getKeyValueAsString(sectionName, keyName);
        Long returnValue = null;

        if(keyValue != null) {
            returnValue = Long.valueOf(keyValue);
        }

        return returnValue;
    }

    /**
     * Central lookup for every keyed value: takes field 0 of the record named keyName in the given
     * section. A missing record, or an ExchangeFileException from the lookup, gives null, which
     * the typed helpers and getters treat as "not set".
     */
    private String getKeyValueAsString(String sectionName, String keyName) {
        String keyValue = null;

        try {
            ExchangeFileRecord tempRecord = getSection(sectionName).getRecord(keyName);
            if(tempRecord != null) {
                keyValue = tempRecord.getField(0);
            }
        } catch (ExchangeFileException ignore) {
            // Ignore because a null value is meaningful.
        }
        return keyValue;
    }

    /**
     * Text language code under the key "Language", separate from the numeric ExamLanguageID.
     */
    public String getLanguageCode() {
        return getKeyValueAsString(EXAM_SECTION, EXAM_LANGUAGE_KEY);
    }

    public String getLocalApplicationDirectory() {
        return getKeyValueAsString(EXAM_SECTION, LOCAL_APPLICATION_DIRECTORY_KEY);
    }

    public String getLocalEventDirectory() {
        return getKeyValueAsString(EXAM_SECTION, LOCAL_EVENT_DIRECTORY_KEY);
    }

    public String getLocalMediaDirectory() {
        return getKeyValueAsString(EXAM_SECTION, LOCAL_MEDIA_DIRECTORY_KEY);
    }

    public String getLocalResultsDirectory() {
        return getKeyValueAsString(EXAM_SECTION, LOCAL_RESULT_DIRECTORY_KEY);
    }

    public String getLocalTempDirectory() {
        return getKeyValueAsString(EXAM_SECTION, LOCAL_TEMP_DIRECTORY_KEY);
    }

    public String getLogFileName() {
        return getKeyValueAsString(EXAM_SECTION, LOG_FILE_KEY);
    }

    public String getManifestFileName() {
        return getKeyValueAsString(EXAM_SECTION, MANIFEST_FILE_KEY);
    }

    /**
     * Uses ExchangeFileSection.EMPTY_RECORDS for an absent section, where the font and color
     * getters build an empty list iterator instead.
     */
    public Iterator<ExchangeFileRecord> getMaskRecords() throws ExchangeFileException {
        ExchangeFileSection maskSection = getSection(ITEM_MASKING_SECTION);
        return maskSection == null
                ? ExchangeFileSection.EMPTY_RECORDS.iterator()
                : maskSection.getRecords();
    }

    public String getMediaDirectory() {
        return getKeyValueAsString(EXAM_SECTION, MEDIA_DIRECTORY_KEY);
    }

    /**
     * Nullable; isValid only warns on null or zero and rejects negative values.
     */
    public Long getPooledBreakTimeRemaining() {
        return getKeyValueAsLong(EXAM_SECTION, POOLED_BREAK_TIME_REMAINING);
    }

    public Integer getRegistrationID() {
        return getKeyValueAsInteger(EXAM_SECTION, REGISTRATION_ID_KEY);
    }

    /**
     * Defaults to false when absent, while the four rescore validation getters below default to
     * true.
     */
    public boolean getRescoreApplyTimeAdjustments() {
        return getKeyValueAsBoolean(EXAM_SECTION, RESCORE_APPLY_TIME_ADJUSTMENTS, false);
    }

    public boolean getRescoreValidateDistractorCount() {
        return getKeyValueAsBoolean(EXAM_SECTION, RESCORE_VALIDATE_DISTRACTOR_COUNT, true);
    }

    public boolean getRescoreValidateItems() {
        return getKeyValueAsBoolean(EXAM_SECTION, RESCORE_VALIDATE_ITEMS, true);
    }

    public boolean getRescoreValidateResponse() {
        return getKeyValueAsBoolean(EXAM_SECTION, RESCORE_VALIDATE_RESPONSE, true);
    }

    public boolean getRescoreValidateSections() {
        return getKeyValueAsBoolean(EXAM_SECTION, RESCORE_VALIDATE_SECTIONS, true);
    }

    public String getRestartMaskFileName() {
        return getKeyValueAsString(EXAM_SECTION, RESTART_MASK_FILE_KEY);
    }

    public String getResultType() {
        return getKeyValueAsString(EXAM_SECTION, RESULT_TYPE_KEY);
    }

    public String getResultsDirectory() {
        return getKeyValueAsString(EXAM_SECTION, RESULT_DIRECTORY_KEY);
    }

    public String getResultsFileName() {
        return getKeyValueAsString(EXAM_SECTION, RESULT_FILE_KEY);
    }

    /**
     * isValid accepts this option only in the range 0 to 3.
     */
    public Integer getReviewDistractorOption() {
        return getKeyValueAsInteger(EXAM_SECTION, REVIEW_DISTRACTOR_OPTION_KEY);
    }

    /**
     * isValid accepts the review type only in the range 0 to 2.
     */
    public Integer getReviewType() {
        return getKeyValueAsInteger(EXAM_SECTION, REVIEW_TYPE_KEY);
    }

    /**
     * Sequence number; isValid accepts zero and above.
     */
    public Integer getSequence() {
        return getKeyValueAsInteger(EXAM_SECTION, SEQUENCE_KEY);
    }

    /**
     * Optional. When present, isValid rejects negative values and, by catching
     * NumberFormatException, non-numeric text.
     */
    public Integer getSessionTimeOverride() {
        return getKeyValueAsInteger(EXAM_SECTION, SESSION_TIME_OVERRIDE_KEY);
    }

    public String getStateFileName() {
        return getKeyValueAsString(EXAM_SECTION, STATE_FILE_KEY);
    }

    public String getSystemDirectory() {
        return getKeyValueAsString(EXAM_SECTION, SYSTEM_DIRECTORY_KEY);
    }

    public String getTempDirectory() {
        return getKeyValueAsString(EXAM_SECTION, TEMP_DIRECTORY_KEY);
    }

    /**
     * Test center ID; isValid requires a value of 1 or more.
     */
    public Integer getTestCenterID() {
        return getKeyValueAsInteger(EXAM_SECTION, TEST_CENTER_ID_KEY);
    }

    public String getTestDriverCommunicationFile() {
        return getKeyValueAsString(EXAM_SECTION, TEST_DRIVER_COMMUNICATION_FILE_KEY);
    }

    /**
     * Reads the same TestTitle key as getExamTitle, so both return the same value.
     */
    public String getTestTitle() {
        return getKeyValueAsString(EXAM_SECTION, EXAM_TITLE_KEY);
    }

    /**
     * Uses TimeLmtAdjustment as stored. Only when that key yields null does it try the legacy key
     * and scale that value by 60. A legacy value of 5 gives 300, while a current value of 5 stays
     * 5. The multiplication is int arithmetic, so legacy values above 35791394 overflow.
     */
    public Integer getTimeLimitAdjustment() {
        Integer result = getKeyValueAsInteger(EXAM_SECTION, TIME_LIMIT_ADJUSTMENT_KEY);
        if (result == null) {
            // Fall back to the legacy key, whose value is scaled by 60.
            result = getKeyValueAsInteger(EXAM_SECTION, "TimeLmt" + "Adjust");
            if (result != null) {
                result = result * 60;
            }
        }
        return result;
    }

    /**
     * isValid only requires the workstation ID to be present; any integer value passes.
     */
    public Integer getWorkstationID() {
        return getKeyValueAsInteger(EXAM_SECTION, WORKSTATION_ID_KEY);
    }

    /**
     * Never returns null despite the Boolean return type, because the three-argument helper
     * unboxes with a default of false.
     */
    public Boolean isDeliveryArchivingEnabled() {
        return getKeyValueAsBoolean(EXAM_SECTION, DELIVERY_ARCHIVE_ENABLED, false);
    }

    /**
     * Nullable, and any text other than true in some letter case reads as false. isValid
     * separately requires Reprint to be spelled true or false.
     */
    public Boolean isReprint() {
        return getKeyValueAsBoolean(EXAM_SECTION, REPRINT_KEY);
    }

    /**
     * Nullable in the same way; Rescore may be absent in a file that passes isValid.
     */
    public Boolean isRescore() {
        return getKeyValueAsBoolean(EXAM_SECTION, RESCORE_KEY);
    }

    /**
     * Nullable in the same way, but isValid fails when Resume is absent.
     */
    public Boolean isResume() {
        return getKeyValueAsBoolean(EXAM_SECTION, RESUME_KEY);
    }

    /**
     * Validates that the startup file has valid data.
     *
     * @return valid/invalid
     */
    public boolean isValid() {
        // Starts true and is only ever switched to false, so every check runs and logs its own
        // error instead of stopping at the first problem. The nested if before each assignment has
        // the same effect as setting false directly. Most checks call their getter several times,
        // repeating the lookup each time.
        boolean isValid = true;

        // The administrator ID must be present and not negative. Zero is allowed here, unlike the
        // IDs below that must be at least 1.
        if (getAdministratorID() == null || getAdministratorID() < 0) {
            LOG.error("Encountered a null or less than zero administrator ID: " + getAdministratorID());
            if (isValid) {
                isValid = false;
            }
        }

        // Each directory key must name a directory that exists when isValid runs; a non-empty
        // string alone is not enough.
        if (getApplicationDirectory() == null || !new File(getApplicationDirectory()).isDirectory()) {
            LOG.error("Encountered a null application directory or the directory does not exist: " + getApplicationDirectory());
            if (isValid) {
                isValid = false;
            }
        }

        if (getAttempts() == null || getAttempts() < 0) {
            LOG.error("Encountered a null or less then zero attempt value: " + getAttempts());
            if (isValid) {
                isValid = false;
            }
        }

        // Can be null we dont care. Only care about a numeric value if it's present
        if (getPooledBreakTimeRemaining() == null || getPooledBreakTimeRemaining() == 0) {
            LOG.warn("Encountered a null or less then zero remaining pooled break time value: " + getPooledBreakTimeRemaining());
        } else if (getPooledBreakTimeRemaining() < 0) {
            // Only a negative remaining time fails validation. Null or zero merely logs a warning,
            // so -5 is invalid while 0 passes.
            LOG.error("Encountered a less then zero remaining pooled break time value: " + getPooledBreakTimeRemaining());
            if (isValid) {
                isValid = false;
            }
        }

        if (getCandidateFirstName() == null || getCandidateFirstName().length() == 0) {
            LOG.error("Encountered a null or zero length candidate first name: " + getCandidateFirstName());
            if (isValid) {
                isValid = false;
            }
        }

        // The initial must be present but may be empty, unlike the first and last name.
        if (getCandidateInitial() == null) {
            LOG.error("Encountered a null candidate initial: " + getCandidateInitial());
            if (isValid) {
                isValid = false;
            }
        }

        if (getCandidateLastName() == null || getCandidateLastName().length() == 0) {
            LOG.error("Encountered a null or zero length candidate last name: " + getCandidateLastName());
            if (isValid) {
                isValid = false;
            }
        }

        // Candidate, client, driver, exam language, exam version, registration and test center IDs
        // each require a value of at least 1.
        if (getCandidateID() == null || getCandidateID() < 1) {
            LOG.error("Encountered a null or less than one candidate ID: " + getCandidateID());
            if (isValid) {
                isValid = false;
            }
        }

        if (getCenterDirectory() == null || !new File(getCenterDirectory()).isDirectory()) {
            LOG.error("Encountered a null center directory or the directory does not exist: " + getCenterDirectory());
            if (isValid) {
                isValid = false;
            }
        }

        if (getClientID() == null || getClientID() < 1) {
            LOG.error("Encountered a null or less than one client ID: " + getClientID());
            if (isValid) {
                isValid = false;
            }
        }

        // Optional: an absent key passes, but a present key must hold non-empty text. The same
        // rule applies to the exam form and the restart mask file name.
        if (getClientCandidateID() != null && getClientCandidateID().length() == 0) {
            LOG.error("Encountered a zero length client candidate ID: " + getClientCandidateID());
            if (isValid) {
                isValid = false;
            }
        }

        if (getClientName() == null || getClientName().length() == 0) {
            LOG.error("Encountered a null or zero length client name: " + getClientName());
            if (isValid) {
                isValid = false;
            }
        }

        // Logged as an error but does not change the result, so a missing score report number
        // still lets validation pass.
        if (getClientScoreReportNumber() == null) {
            LOG.error("Encountered a null client score report number");
        }

        if (getDeliveryManagerCommunicationFile() == null || getDeliveryManagerCommunicationFile().length() == 0) {
            LOG.error("Encountered a null or zero length delivery manager communication file name: " + getDeliveryManagerCommunicationFile());
            if (isValid) {
                isValid = false;
            }
        }

        if (getDriverID() == null || getDriverID() < 1) {
            LOG.error("Encountered a null or less than one driver ID: " + getDriverID());
            if (isValid) {
                isValid = false;
            }
        }

        if (getDriverCode() == null || getDriverCode().length() == 0) {
            LOG.error("Encountered a null or zero length driver code: " + getDriverCode());
            if (isValid) {
                isValid = false;
            }
        }

        if (getEventDirectory() == null || !new File(getEventDirectory()).isDirectory()) {
            LOG.error("Encountered a null event directory or the directory does not exist: " + getEventDirectory());
            if (isValid) {
                isValid = false;
            }
        }

        // The exam file must exist as a regular file, not a directory.
        if (getExamFile() == null || !new File(getExamFile()).isFile()) {
            LOG.error("Encountered a null exam file or the file does not exist: " + getExamFile());
            if (isValid) {
                isValid = false;
            }
        }

        if (getExamForm() != null && getExamForm().length() == 0) {
            LOG.error("Encountered a zero length exam form: " + getExamForm());
            if (isValid) {
                isValid = false;
            }
        }

        if (getExamLanguageID() == null || getExamLanguageID() < 1) {
            LOG.error("Encountered a null or less than one exam language ID: " + getExamLanguageID());
            if (isValid) {
                isValid = false;
            }
        }

        if (getExamName() == null || getExamName().length() == 0) {
            LOG.error("Encountered a null or zero length exam name: " + getExamName());
            if (isValid) {
                isValid = false;
            }
        }

        // The series code must be present but may be empty, unlike the series type just below.
        if (getExamSeriesCode() == null) {
            LOG.error("Encountered a null exam series code: " + getExamSeriesCode());
            if (isValid) {
                isValid = false;
            }
        }

        if (getExamSeriesType() == null || getExamSeriesType().length() == 0) {
            LOG.error("Encountered a null or zero length exam series type: " + getExamSeriesType());
            if (isValid) {
                isValid = false;
            }
        }

        if (getExamTitle() == null || getExamTitle().length() == 0) {
            LOG.error("Encountered a null or zero length exam title: " + getExamTitle());
            if (isValid) {
                isValid = false;
            }
        }

        if (getExamVersionID() == null || getExamVersionID() < 1) {
            LOG.error("Encountered a null or less than one exam version ID: " + getExamVersionID());
            if (isValid) {
                isValid = false;
            }
        }

        if (getLanguageCode() == null || getLanguageCode().length() == 0) {
            LOG.error("Encountered a null or zero length language code: " + getLanguageCode());
            if (isValid) {
                isValid = false;
            }
        }

        if (getLogFileName() == null || getLogFileName().length() == 0) {
            LOG.error("Encountered a null or zero length log file name: " + getLogFileName());
            if (isValid) {
                isValid = false;
            }
        }

        if (getManifestFileName() == null || getManifestFileName().length() == 0) {
            LOG.error("Encountered a null or zero length manifest file name: " + getManifestFileName());
            if (isValid) {
                isValid = false;
            }
        }

        if (getRegistrationID() == null || getRegistrationID() < 1) {
            LOG.error("Encountered a null or less than one registration ID: " + getRegistrationID());
            if (isValid) {
                isValid = false;
            }
        }

        if (getRestartMaskFileName() != null && getRestartMaskFileName().length() == 0) {
            LOG.error("Encountered a zero length restart mask file name: " + getRestartMaskFileName());
            if (isValid) {
                isValid = false;
            }
        }

        if (getResultsDirectory() == null || !new File(getResultsDirectory()).isDirectory()) {
            LOG.error("Encountered a null result directory or the directory does not exist: " + getResultsDirectory());
            if (isValid) {
                isValid = false;
            }
        }

        if (getResultsFileName() == null || getResultsFileName().length() == 0) {
            LOG.error("Encountered a null or zero length result file name: " + getResultsFileName());
            if (isValid) {
                isValid = false;
            }
        }

        if (getResultType() == null || getResultType().length() == 0) {
            LOG.error("Encountered a null or zero length result type: " + getResultType());
            if (isValid) {
                isValid = false;
            }
        }

        // The review type must lie between 0 and 2. The reprint and rescore conflicts are checked
        // only when it is in range: a non-zero type combined with either flag true fails. For
        // example, type 1 with Reprint "TRUE" is invalid, while type 0 with Reprint true passes.
        if (getReviewType() == null || getReviewType() < 0 || getReviewType() > 2) {
            LOG.error("Encountered a null, less than zero or greater than two review type: " + getReviewType());
            if (isValid) {
                isValid = false;
            }
        } else {
            if (getReviewType() != 0 && isReprint() != null && isReprint()) {
                LOG.error("Encountered a review type greater than zero and a reprint value of true.");
                if (isValid) {
                    isValid = false;
                }
            }
            if (getReviewType() != 0 && isRescore() != null && isRescore()) {
                LOG.error("Encountered a review type greater than zero and a rescore value of true.");
                if (isValid) {
                    isValid = false;
                }
            }
        }

        // Same rule for the review distractor option, with the range 0 to 3.
        if (getReviewDistractorOption() == null || getReviewDistractorOption() < 0 || getReviewDistractorOption() > 3) {
            LOG.error("Encountered a null, less than zero or greater than three review distractor option: " + getReviewDistractorOption());
            if (isValid) {
                isValid = false;
            }
        } else {
            if (getReviewDistractorOption() != 0 && isReprint() != null && isReprint()) {
                LOG.error("Encountered a review distracter option greater than zero and a reprint value of true.");
                if (isValid) {
                    isValid = false;
                }
            }
            if (getReviewDistractorOption() != 0 && isRescore() != null && isRescore()) {
                LOG.error("Encountered a review distracter option greater than zero and a rescore value of true.");
                if (isValid) {
                    isValid = false;
                }
            }
        }

        // This is the only check wrapped for NumberFormatException. Text such as "abc" in
        // SessionTimeOverride is logged from the raw string and marks the data invalid.
        // Non-numeric text under the other numeric keys makes isValid itself throw.
        try {
            // Session time override can be null. Check for a value with a value then check if it's valid
            if (getSessionTimeOverride() != null && getSessionTimeOverride() < 0) {
                LOG.error("Encountered a null, less than one, or invalid session time override: " + getSessionTimeOverride());
                if (isValid) {
                    isValid = false;
                }
            }
        } catch (NumberFormatException ignore) {
            LOG.error("Encountered a null, less than one, or invalid session time override: " + getKeyValueAsString(EXAM_SECTION, SESSION_TIME_OVERRIDE_KEY));
            if (isValid) {
                isValid = false;
            }
        }

        if (getSequence() == null || getSequence() < 0) {
            LOG.error("Encountered a null or less than zero sequence: " + getSequence());
            if (isValid) {
                isValid = false;
            }
        }

        if (getStateFileName() == null || getStateFileName().length() == 0) {
            LOG.error("Encountered a null or zero length state file name: " + getStateFileName());
            if (isValid) {
                isValid = false;
            }
        }

        if (getSystemDirectory() == null || !new File(getSystemDirectory()).isDirectory()) {
            LOG.error("Encountered a null system directory or the directory does not exist: " + getSystemDirectory());
            if (isValid) {
                isValid = false;
            }
        }

        if (getTempDirectory() == null || !new File(getTempDirectory()).isDirectory()) {
            LOG.error("Encountered a null temp directory or the directory does not exist: " + getTempDirectory());
            if (isValid) {
                isValid = false;
            }
        }

        // Passes if either the current or the legacy time-limit key is present; the value itself
        // is not range-checked.
        if (getTimeLimitAdjustment() == null) {
            LOG.error("Encountered a null time limit adjustment.");
            if (isValid) {
                isValid = false;
            }
        }

        if (getTestCenterID() == null || getTestCenterID() < 1) {
            LOG.error("Encountered a null or less than one test center ID: " + getTestCenterID());
            if (isValid) {
                isValid = false;
            }
        }

        // Any integer is accepted; only a missing value fails.
        if (getWorkstationID() == null) {
            LOG.error("Encountered a null workstation ID: " + getWorkstationID());
            if (isValid) {
                isValid = false;
            }
        }

        if (getTestDriverCommunicationFile() == null || getTestDriverCommunicationFile().length() == 0) {
            LOG.error("Encountered a null or zero length test driver communications file name: " + getTestDriverCommunicationFile());
            if (isValid) {
                isValid = false;
            }
        }

        // Checked on the raw text because isReprint turns unknown text into false. Reprint must be
        // present and spelled true or false in any letter case, so "yes" fails here.
        String reprintValue = getKeyValueAsString(EXAM_SECTION, REPRINT_KEY);
        if (reprintValue == null || (!"true".equalsIgnoreCase(reprintValue) && !"false".equalsIgnoreCase(reprintValue))) {
            LOG.error("Encountered a null or invalid reprint value: " + reprintValue);
            if (isValid) {
                isValid = false;
            }
        }

        String rescoreValue = getKeyValueAsString(EXAM_SECTION, RESCORE_KEY);
        // Rescore may be absent, but when present it must be true or false in any letter case.
        if (rescoreValue != null && (!"true".equalsIgnoreCase(rescoreValue) && !"false".equalsIgnoreCase(rescoreValue))) {
            LOG.error("Encountered an invalid rescore value: " + rescoreValue);
            if (isValid) {
                isValid = false;
            }
        }

        // Resume is required and follows the same true-or-false spelling rule as Reprint.
        String resumeValue = getKeyValueAsString(EXAM_SECTION, RESUME_KEY);
        if (resumeValue == null || (!"true".equalsIgnoreCase(resumeValue) && !"false".equalsIgnoreCase(resumeValue))) {
            LOG.error("Encountered a null or invalid resume value: " + resumeValue);
            if (isValid) {
                isValid = false;
            }
        }

        // Resume cannot be combined with rescore or reprint: either pair with both values true
        // fails, while a null on either side skips the check.
        if (isResume() != null && isRescore() != null && isResume() && isRescore()) {
            LOG.error("Encountered an invalid combination of resume and rescore equals true.");
            if (isValid) {
                isValid = false;
            }
        }

        if (isResume() != null && isReprint() != null && isResume() && isReprint()) {
            LOG.error("Encountered an invalid combination of resume and reprint equals true.");
            if (isValid) {
                isValid = false;
            }
        }

        try {
            // Names within CustomFontSize must be unique. Each name already seen is logged and
            // fails, so the names "A","B","A" give one error, for A. An ExchangeFileException
            // while reading the section also fails validation.
            if (getCustomFonts() != null) {
                List<String> nameList = new ArrayList<String>();
                Iterator i = getCustomFonts();
                while (i.hasNext()) {
                    ExchangeFileRecord record = (ExchangeFileRecord)i.next();
                    String name = record.getField(0);
                    if (nameList.contains(name)) {
                        LOG.error("Encountered a duplicate name (" + name + ") within CustomFontSize.");
                        if (isValid) {
                            isValid = false;
                        }
                    } else {
                        nameList.add(name);
                    }
                }
            }
        } catch (ExchangeFileException ignore) {
            LOG.error("CustomFontSize section could not be read.");
            if (isValid) {
                isValid = false;
            }
        }

        try {
            // Same uniqueness check for CustomColorScheme names, with the same handling of read
            // failures.
            if (getCustomColorSchemes() != null) {
                List<String> nameList = new ArrayList<String>();
                Iterator i = getCustomColorSchemes();
                while (i.hasNext()) {
                    ExchangeFileRecord record = (ExchangeFileRecord)i.next();
                    String name = record.getField(0);
                    if (nameList.contains(name)) {
                        LOG.error("Encountered a duplicate name (" + name + ") within CustomColorScheme.");
                        if (isValid) {
                            isValid = false;
                        }
                    } else {
                        nameList.add(name);
                    }
                }
            }
        } catch (ExchangeFileException ignore) {
            LOG.error("CustomColorScheme section could not be read.");
            if (isValid) {
                isValid = false;
            }
        }

        try {
            // Every SupportFiles record, the candidate photo included, must point through field 2
            // to something that exists on disk. Each missing path is logged with the record name
            // from field 0.
            ExchangeFileSection supportFiles = getSection(SUPPORT_FILES_SECTION);
            if(supportFiles!=null){
                Iterator<ExchangeFileRecord> records = supportFiles.getRecords();
                while(records.hasNext()){
                    ExchangeFileRecord exchangeFileRecord = records.next();
                    String URL = exchangeFileRecord.getField(2);
                    if (!new File(URL).exists()) {
                        LOG.error("The support file \"" + exchangeFileRecord.getField(0) + "\" was not found at this location: " + URL);
                        if (isValid) {
                            isValid = false;
                        }
                    }
                }
            }
        } catch (ExchangeFileException ignore) {
            LOG.error("SupportFiles section could not be read.");
            if (isValid) {
                isValid = false;
            }
        }

        return isValid;
    }

    /**
     * Rejects a null name with NullPointerException before touching the section. It then stores
     * the name as the ExamForm record of the Exam section through putRecord; this is the only
     * setter in the class.
     */
    public void setExamForm(String name) throws ExchangeFileException {
        if (name == null) {
            throw new NullPointerException("Null: name");
        }
        getSection(EXAM_SECTION).putRecord(EXAM_FORM_KEY, name);
    }
}
