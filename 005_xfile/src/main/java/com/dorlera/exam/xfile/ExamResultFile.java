/*
 * Defines the section names, field keys and coded values used in exam result exchange files, and a
 * subclass of ExchangeFile that reads and exposes such files. The stream constructor decodes bytes
 * as ISO-8859-1 and hands them to the inherited read, which does the parsing. selectFormat accepts
 * only the two signature types "xmd-exception" and "xmd-results" and supplies the shared
 * descriptors table for both. Typed accessors fetch sections by name after a read, and
 * makeExamResultsFile builds an empty "xmd-results" instance to fill and write. Every instance
 * shares the static descriptors table, the static field-name arrays and defaultDateFormat, so
 * callers must not modify them.
 */
package com.dorlera.exam.xfile;

import com.dorlera.xfile.ExchangeFile;
import com.dorlera.xfile.ExchangeFileException;
import com.dorlera.xfile.ExchangeFileSection;
import com.dorlera.xfile.ExchangeFileSignature;
import com.dorlera.xfile.SectionDescriptor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Adds no instance fields of its own: all parsed content lives in the ExchangeFile base, and this
 * class supplies only names, the descriptor table and signature checking.
 */
public class ExamResultFile
        extends ExchangeFile
{
    /**
     * PrimaryAddress and AlternateAddress share the same ADDRESS_ keys below; in descriptors these
     * two, together with Candidate, are the only entries whose first flag is true, and
     * AlternateAddress is read as a list through getAlternateAddressSections.
     */
    public static final String AlternateAddressSectionName = "AlternateAddress";
    public static final String PrimaryAddressSectionName = "PrimaryAddress";
    public static final String ADDRESS_Address1 = "Address1";
    public static final String ADDRESS_Address2 = "Address2";
    public static final String ADDRESS_Address3 = "Address3";
    public static final String ADDRESS_City = "City";
    public static final String ADDRESS_CompanyName = "CompanyName";
    public static final String ADDRESS_Country = "Country";
    public static final String ADDRESS_Fax = "Fax";
    public static final String ADDRESS_FaxCountryCode = "FaxCountryCode";
    public static final String ADDRESS_MailStop = "MailStop";
    public static final String ADDRESS_Phone = "Phone";
    public static final String ADDRESS_PhoneCountryCode = "PhoneCountryCode";
    public static final String ADDRESS_PhoneExt = "PhoneExt";
    public static final String ADDRESS_PostalCode = "PostalCode";
    public static final String ADDRESS_State = "State";
    public static final String ADDRESS_Type = "Type";
    public static final String CandidateSectionName = "Candidate";
    /**
     * CANDIDATE_CandidateID and EXAM_CandidateID hold the same string "CandidateID", as do the two
     * ClientCandidateID constants; which one applies depends on the section being read, not on the
     * key.
     */
    public static final String CANDIDATE_CandidateID = "CandidateID";
    public static final String CANDIDATE_ClientCandidateID = "ClientCandidateID";
    public static final String CANDIDATE_Email = "Email";
    public static final String CANDIDATE_FirstName = "FirstName";
    public static final String CANDIDATE_Initial = "Initial";
    public static final String CANDIDATE_LastName = "LastName";
    public static final String CANDIDATE_MiddleName = "MiddleName";
    public static final String CANDIDATE_Operator = "Operator";
    public static final String CANDIDATE_PotentiallyInvalid = "PotentiallyInvalid";
    public static final String CANDIDATE_Salutation = "Salutation";
    public static final String CANDIDATE_Suffix = "Suffix";
    public static final String CANDIDATE_SSNumber = "SSNumber";
    /**
     * Holds "X-Canceled", the same string as RESULT_Canceled, so the same key can appear in both
     * the Candidate and TestResults sections.
     */
    public static final String CANDIDATE_Cancel = "X-Canceled";
    /**
     * The pattern gives a four-digit year and a 24-hour clock with seconds, separated by slashes
     * and colons. SimpleDateFormat keeps mutable parsing state, so threads that share this single
     * static instance must synchronize around format and parse calls.
     */
    public static final DateFormat defaultDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    public static final String CustomComponentSectionName = "CustomComponent";
    /**
     * Count keys like this one must match the fourth argument of the matching entry in
     * descriptors, which repeats the literal "NCustomComponents" rather than referring to this
     * constant.
     */
    public static final String CUSTOM_COMPONENT_RecordCount = "NCustomComponents";
    public static final String CUSTOM_COMPONENT_Organization = "Organization";
    public static final String CUSTOM_COMPONENT_Name = "Name";
    public static final String CUSTOM_COMPONENT_Version = "Version";
    public static final String CUSTOM_COMPONENT_ReportedType = "ReportedType";
    /**
     * Lists the same values as the four CUSTOM_COMPONENT_ key constants, in the same order, but as
     * literal copies; changing a constant's value means changing this array to match.
     */
    public static final String[] CUSTOM_COMPONENT_FIELDS = {
        "Organization", "Name", "Version", "ReportedType"
    };
    public static final String CustomDefinitionDataSectionName = "CustomDefinitionData";
    /**
     * CUS_DEF_RecordCount and DEF_RecordCount are both "NDefinitions", so CustomDefinitionData and
     * DefinitionData use one count key name in separate sections.
     */
    public static final String CUS_DEF_RecordCount = "NDefinitions";
    public static final String DefinitionDataSectionName = "DefinitionData";
    public static final String DEF_RecordCount = "NDefinitions";
    public static final String DEF_Name = "Name";
    public static final String DEF_Version = "Version";
    public static final String DEF_Path = "Path";
    public static final String DEF_GUID = "GUID";
    public static final String DemographicsSectionName = "Demographics";
    /**
     * Demographics keys vary in spelling and case as written: SSN contains spaces, ETHNICITY is
     * all capitals; keys must be used exactly as spelled. The Demographics descriptor has no count
     * key.
     */
    public static final String SSN = "Social Security Number";
    public static final String BIRTHDATE = "DateOfBirth";
    public static final String CANDIDATE_LANGUAGE = "NativeLanguage";
    public static final String CITIZENSHIP = "CountryCitizenship";
    public static final String ETHNICITY = "ETHNICITY";
    public static final String GENDER = "Gender";
    public static final String UNDER_GRAD_GPA = "GPA";
    public static final String YEARS_EMPLOYED = "YearsWorkExperience";
    public static final String HIGHEST_EDUCATION_LEVEL = "HighestEducationLevel";
    public static final String UNDER_GRAD_MAJOR = "UndergradPrimaryFieldOfStudy";
    public static final String MBA_DEGREE_PURSUED = "MBADegreePursued";
    public static final String ExamSectionName = "Exam";
    public static final String EXAM_Aborted = "Aborted";
    public static final String EXAM_ExmApptTime = "ExamAppointmentTime";
    public static final String EXAM_Attempt = "Attempt";
    public static final String EXAM_Action = "Action";
    public static final String EXAM_ClientAuthorizationID = "ClientAuthorizationID";
    public static final String EXAM_CandidateID = "CandidateID";
    public static final String EXAM_ClientCandidateID = "ClientCandidateID";
    public static final String EXAM_ClientCode = "ClientCode";
    public static final String EXAM_ClientID = "ClientID";
    public static final String EXAM_ClientName = "ClientName";
    public static final String EXAM_ClientRegNo = "ClientRegNo";
    public static final String EXAM_ClientScoreReportNumber = "ClientScoreReportNumber";
    public static final String EXAM_Disposition = "Disposition";
    public static final String EXAM_ExamLanguageID = "ExamLanguageID";
    public static final String EXAM_ExamVersionID = "ExamVersionID";
    public static final String EXAM_IsBeta = "IsBeta";
    public static final String EXAM_Language = "Language";
    /**
     * EXAM_Name holds "ExamName" rather than "Name"; RESULT_ExamName uses the same string for the
     * TestResults section.
     */
    public static final String EXAM_Name = "ExamName";
    public static final String EXAM_ProctorID = "ProctorID";
    public static final String EXAM_RegNo = "RegNo";
    public static final String EXAM_Revision = "Revision";
    public static final String EXAM_SeriesCode = "SeriesCode";
    public static final String EXAM_Sequence = "Sequence";
    public static final String EXAM_TCID = "TCID";
    public static final String EXAM_TimeLimitAdjustment = "TimeLimitAdjustment";
    public static final String EXAM_Title = "Title";
    /**
     * Starts with a lower-case letter, unlike the other Exam keys around it.
     */
    public static final String SPECIAL_CONDITIONS = "specialConditions";
    public static final String ExamVariablesSectionName = "ExamVariables";
    /**
     * ExamVariables keys are upper-case after the "X-" prefix; the constant name and the stored
     * string differ, so FinalAdjustedScore is looked up as "X-TOTALTRUESCORE".
     */
    public static final String EXAMVARIABLES_FinalAdjustedScore = "X-TOTALTRUESCORE";
    public static final String EXAMVARIABLES_TotalScore = "X-TOTALSCORE";
    public static final String IRTParametersSectionName = "IRTParameters";
    /**
     * "NItems" is the count key for four sections in descriptors: IRTParameters, ItemData,
     * ItemVariables and ItemVariableHistory.
     */
    public static final String IRT_RecordCount = "NItems";
    public static final String IRT_Difficulty = "Difficulty";
    public static final String IRT_Discrimination = "Discrimination";
    public static final String IRT_Guessing = "Guessing";
    /**
     * These two keys use lower-case words joined by underscores, unlike the other IRT keys.
     */
    public static final String IRT_CONTENT_AREA = "content_area";
    public static final String IRT_CONTENT_AREAS = "content_areas";
    public static final String ItemDataSectionName = "ItemData";
    public static final String ITEMF_RecordCount = "NItems";
    public static final String ITEMF_AltResponse = "AltResponse";
    public static final String ITEMF_Definition = "Definition";
    public static final String ITEMF_Distracters = "Distracters";
    /**
     * The outcome of an item is keyed by "IsCorrect", not by "Outcome"; the ITEM_OUTCOME_ codes
     * further down are strings, not booleans.
     */
    public static final String ITEMF_Outcome = "IsCorrect";
    public static final String ITEMF_Key = "Key";
    public static final String ITEMF_Name = "Name";
    public static final String ITEMF_Objective = "Objective";
    public static final String ITEMF_Response = "Response";
    public static final String ITEMF_Score = "Score";
    public static final String ITEMF_Scored = "Scored";
    public static final String ITEMF_Section = "Section";
    public static final String ITEMF_Time = "Time";
    public static final String ITEMF_Type = "Type";
    public static final String ITEMF_Weight = "Weight";
    public static final String ITEMF_XCommentTime = "X-CommentTime";
    public static final String ITEMF_XElapsedItemTime = "X-ElapsedItemTime";
    public static final String ITEMF_XItemTime = "X-ItemTime";
    public static final String ITEMF_ItemOrder = "X-ItmOrd";
    public static final String ITEMF_Number = "X-Number";
    public static final String ITEMF_PlotTime = "X-PlotTime";
    public static final String ITEMF_XPostScoreReivewTime = "X-PostScoreReviewTime";
    public static final String ITEMF_XPreScoreReivewTime = "X-PreScoreReviewTime";
    public static final String ITEMF_XRawScore = "X-RawScore";
    public static final String ITEMF_XReivewTime = "X-ReviewTime";
    public static final String ITEMF_Sem = "X-sem";
    public static final String ITEMF_Theta = "X-theta";
    public static final String ITEMF_XTimeAdjustment = "X-TimeAdjustment";
    public static final String ITEMF_VTSType = "X-vtsType";
    /**
     * Holds 24 item keys as literal copies of the ITEMF_ constant values. Not every ITEMF_
     * constant is listed: Score, X-RawScore, X-PreScoreReviewTime and X-PostScoreReviewTime are
     * defined above but absent from this array, so code iterating it does not visit those keys.
     */
    public static final String[] ITEMF_FIELDS = {
        "Definition", "Distracters", "X-ItmOrd", "Key", "Name", "X-Number",
        "Objective", "IsCorrect", "X-PlotTime", "Response",  "AltResponse", "Scored",
        "Section", "X-sem", "X-theta", "Time", "Type", "X-vtsType", "Weight",
        "X-ElapsedItemTime", "X-ReviewTime", "X-CommentTime", "X-ItemTime", "X-TimeAdjustment"
    };
    public static final String EventsSectionName = "Events";
    public static final String Events_RecordCount = "NEntries";
    public static final String Events_Timestamp = "TimeStamp";
    /**
     * Events_Timestamp is "TimeStamp" with a capital S, whereas ITEM_HISTORY_Timestamp further
     * down is "Timestamp"; the two sections use different spellings for their time keys.
     */
    public static final String EVENTS_CompTye = "ComponentType";
    public static final String EVENTS_CompName = "ComponentName";
    public static final String EVENTS_Trigger = "Trigger";
    public static final String EVENTS_Code = "EventCode";
    public static final String EVENTS_Data = "EventData";
    /**
     * Lists the six Events keys in the same order as the constants above, as literal copies.
     */
    public static final String[] EVENTS_FIELDS = {
        "TimeStamp", "ComponentType", "ComponentName", "Trigger", "EventCode",  "EventData"
    };
    public static final String ItemHistorySectionName = "ItemHistory";
    /**
     * ItemHistory keys overlap item data keys only in part: ITEM_HISTORY_Response is lower-case
     * "response" and ITEM_HISTORY_SEM and ITEM_HISTORY_Theta are "X-SEM" and "X-Theta", while
     * ItemData uses "Response", "X-sem" and "X-theta".
     */
    public static final String ITEM_HISTORY_RecordCount = "NEntries";
    public static final String ITEM_HISTORY_AltResponse = "AltResponse";
    public static final String ITEM_HISTORY_ExamState = "ExamState";
    public static final String ITEM_HISTORY_GUID = "GUID";
    public static final String ITEM_HISTORY_IsCorrect = "IsCorrect";
    public static final String ITEM_HISTORY_PlotTime = "X-PlotTime";
    public static final String ITEM_HISTORY_Response = "response";
    public static final String ITEM_HISTORY_SEM = "X-SEM";
    public static final String ITEM_HISTORY_Theta = "X-Theta";
    public static final String ITEM_HISTORY_Time = "Time";
    public static final String ITEM_HISTORY_Timestamp = "Timestamp";
    public static final String ITEM_HISTORY_Weight = "Weight";
    /**
     * Outcome codes are the strings "0" to "5", so comparisons must use String equality on these
     * constants; for example a skipped item compares equal to "2", not to the int 2.
     */
    public static final String ITEM_OUTCOME_INCORRECT = "0";
    public static final String ITEM_OUTCOME_CORRECT = "1";
    public static final String ITEM_OUTCOME_SKIPPED = "2";
    public static final String ITEM_OUTCOME_INCOMPLETE = "3";
    public static final String ITEM_OUTCOME_NOT_PRESENTED = "4";
    public static final String ITEM_OUTCOME_INACTIVE = "5";
    /**
     * Item types are single lower-case letters; "u" marks an item with no answer.
     */
    public static final String ITEMTYPE_SINGLE_RESPONSE = "s";
    public static final String ITEMTYPE_MULTIPLE_RESPONSE = "m";
    public static final String ITEMTYPE_FREE_FORM = "f";
    public static final String ITEMTYPE_UNANSWERED = "u";
    /**
     * Both "Objectives" and "Objectives1" are registered in descriptors, but only "Objectives1"
     * carries a count key ("NObjectives"); getObjectivesSection reads "Objectives1" only.
     */
    public static final String OLD_OBJECTIVES_SECTION_NAME = "Objectives";
    public static final String ObjectivesSectionName = "Objectives1";
    public static final String OBJECTIVES_RecordCount = "NObjectives";
    public static final String OBJECTIVES_Definition = "Definition";
    public static final String OBJECTIVES_Name = "Name";
    public static final String OBJECTIVES_Text = "Text";
    /**
     * OrderItemAnswers has no key constants here and its descriptor has no count key.
     */
    public static final String OrderItemAnswersSectionName = "OrderItemAnswers";
    public static final String TimeAdjustmentDataSectionName = "TimeAdjustmentData";
    /**
     * TimeAdjustmentData keys start with lower-case letters, for example "timeStamp", which
     * differs from both the Events and ItemHistory time keys.
     */
    public static final String TIME_ADJUSTMENT_RecordCount = "NAdjustments";
    public static final String TIME_ADJUSTMENT_Time = "timeStamp";
    public static final String TIME_ADJUSTMENT_Type = "type";
    public static final String TIME_ADJUSTMENT_Source = "source";
    public static final String TIME_ADJUSTMENT_Section = "section";
    public static final String TIME_ADJUSTMENT_Adjustment = "adjustment";
    public static final String TIME_ADJUSTMENT_ActualAdjustment = "actualAdjustment";
    public static final String TIME_ADJUSTMENT_PageTime = "pageTime";
    public static final String TIME_ADJUSTMENT_ReviewTime = "reviewTime";
    public static final String TIME_ADJUSTMENT_CommentTime = "commentTime";
    public static final String TIME_ADJUSTMENT_DurationAdjustment = "durationAdjustment";
    public static final String TIME_ADJUSTMENT_ElapsedTimeAdjustment = "elapsedTimeAdjustment";
    public static final String TIME_ADJUSTMENT_DurationAdjustmentPool = "durationAdjustmentPool";
    public static final String ResponseDataSectionName = "ResponseData";
    public static final String RESPONSE_RecordCount = "NResponses";
    /**
     * The stored key contains a space ("Cheating Detected"), so it must be passed exactly as
     * given.
     */
    public static final String RESPONSE_CheatingDetected = "Cheating Detected";
    public static final String RESPONSE_Distracters = "Distracters";
    public static final String RESPONSE_Item = "Item";
    public static final String RESPONSE_ShuffleOrder = "ShuffleOrder";
    public static final String RESPONSE_Response = "Response";
    public static final String RESPONSE_Type = "Type";
    /**
     * Lists the six ResponseData keys as literal copies, in an order different from the constant
     * declarations above: Item, Type, Response, Distracters, ShuffleOrder, then Cheating Detected.
     */
    public static final String[] RESPONSE_FIELDS = {
        "Item", "Type", "Response", "Distracters", "ShuffleOrder", "Cheating Detected"
    };
    public static final String ResponseFilesSectionName = "ResponseFiles";
    public static final String RESPONSE_FILES_RecordCount = "NFiles";
    public static final String RESPONSE_FILES_Response = "Response";
    public static final String RESPONSE_FILES_FileName = "FileName";
    /**
     * ResponseFiles uses hyphenated keys for the file and content types.
     */
    public static final String RESPONSE_FILES_FileType = "File-Type";
    public static final String RESPONSE_FILES_ContentType = "Content-Type";
    public static final String[] RESPONSE_FILES_FIELDS = {
        "Response", "FileName", "File-Type", "Content-Type"
    };
    public static final String SectionDataSectionName = "SectionData";
    /**
     * "NSections" is the count key for both SectionData and SectionVariables.
     */
    public static final String SECTION_RecordCount = "NSections";
    public static final String SECTION_Algorithm = "Algorithm";
    public static final String SECTION_AuxItems = "X-AuxItems";
    public static final String SECTION_CommentTime = "X-CommentTime";
    public static final String SECTION_Correct = "Correct";
    public static final String SECTION_Definition = "Definition";
    public static final String SECTION_DurtionAdjustment = "X-DurationAdjustment";
    public static final String SECTION_ElapsedTimeAdjustment = "X-ElapsedTimeAdjustment";
    /**
     * Several SectionData keys begin with lower-case letters ("grade", "parentSection",
     * "passingScore", "stdErr", "title") while most others are capitalised or carry "X-";
     * TestResults uses capitalised "Grade" for its own grade.
     */
    public static final String SECTION_Grade = "grade";
    public static final String SECTION_Incorrect = "Incorrect";
    public static final String SECTION_InitialAbilityEstimate = "X-InitialAbilityEstimate";
    public static final String SECTION_IntroTime = "X-IntroTime";
    public static final String SECTION_ItemTime = "X-ItemTime";
    public static final String SECTION_ItemsAnswered = "ItemsAnswered";
    public static final String SECTION_MaxAdjustedDuration = "X-MaxAdjustedDuration";
    public static final String SECTION_MaxItems = "X-MaxItems";
    public static final String SECTION_MaxScore = "X-MaxScore";
    public static final String SECTION_MaxTheta = "X-MaxTheta";
    public static final String SECTION_MeanTheta = "X-MeanTheta";
    public static final String SECTION_MinAdjustedDuration = "X-MinAdjustedDuration";
    public static final String SECTION_MinItems = "X-MinItems";
    public static final String SECTION_MinScore = "X-MinScore";
    public static final String SECTION_ParentSection = "parentSection";
    public static final String SECTION_PassingScore = "passingScore";
    public static final String SECTION_RawScore = "X-RawScore";
    public static final String SECTION_ReportElapsedTime = "X-ReportElapsedTime";
    public static final String SECTION_ReviewTime = "X-ReviewTime";
    public static final String SECTION_Score = "Score";
    public static final String SECTION_Scored = "Scored";
    public static final String SECTION_ScriptID = "ScriptID";
    public static final String SECTION_SectionOrdinal = "X-SOrd";
    public static final String SECTION_SectionTime = "X-SectionTime";
    public static final String SECTION_Skipped = "Skipped";
    public static final String SECTION_StandardDeviation = "X-StandardDeviation";
    public static final String SECTION_StdErr = "stdErr";
    public static final String SECTION_TimeLimit = "X-TimeLimit";
    public static final String SECTION_TimeLimitAdjustment = "X-TimeLimitAdjustment";
    public static final String SECTION_TimeRemaining = "X-TimeRemaining";
    public static final String SECTION_Title = "title";
    public static final String SECTION_Unscored = "Unscored";
    public static final String SECTION_VTSType = "X-vtsType";
    /**
     * Holds 40 SectionData keys as literal copies, in the same order as the SECTION_ constants
     * from SECTION_Algorithm to SECTION_VTSType; SECTION_RecordCount is not included.
     */
    public static final String[] SECTION_FIELDS = {
    "Algorithm", "X-AuxItems", "X-CommentTime", "Correct", "Definition",
    "X-DurationAdjustment", "X-ElapsedTimeAdjustment", "grade", "Incorrect",
    "X-InitialAbilityEstimate", "X-IntroTime", "X-ItemTime", "ItemsAnswered", "X-MaxAdjustedDuration",
    "X-MaxItems", "X-MaxScore", "X-MaxTheta", "X-MeanTheta",
    "X-MinAdjustedDuration", "X-MinItems", "X-MinScore", "parentSection", "passingScore", "X-RawScore",
    "X-ReportElapsedTime", "X-ReviewTime", "Score", "Scored", "ScriptID", "X-SOrd",
    "X-SectionTime", "Skipped", "X-StandardDeviation", "stdErr", "X-TimeLimit",
    "X-TimeLimitAdjustment", "X-TimeRemaining", "title", "Unscored", "X-vtsType"
    };
    public static final String SectionTimeoutSectionName = "SectionTimeout";
    /**
     * SectionTimeout defines only its count key here; its descriptor uses "NEntries", shared with
     * Events, ItemHistory and ConsistencyChecks.
     */
    public static final String SECTION_TO_RecordCount = "NEntries";
    public static final String SectionVariablesSectionName = "SectionVariables";
    public static final String SECTION_VARIABLES_RecordCount = "NSections";
    /**
     * SectionVariables keys are upper-case after "X-", like the ExamVariables keys.
     */
    public static final String SECTION_VARIABLES_FinalScore = "X-FINALSCORE";
    public static final String SECTION_VARIABLES_IntrimScore = "X-INTERIMSCORE";
    public static final String SECTION_VARIABLES_TrueScore = "X-TRUESCORE";
    public static final String SECTION_VARIABLES_ScaledScore = "X-SCALEDSCORE";
    public static final String SECTION_VARIABLES_UnadjustedTrueScore = "X-UNADJUSTEDTRUESCORE";
    public static final String SECTION_VARIABLES_InatialAbility = "X-INITIALABILITY";
    public static final String ItemVariablesSectionName = "ItemVariables";
    public static final String ITEM_VARIABLES_RecordCount = "NItems";
    public static final String TestResultsSectionName = "TestResults";
    /**
     * TestResults keys mix plain names (Correct, Score, StartTime) with "X-" names;
     * RESULT_Canceled shares "X-Canceled" with CANDIDATE_Cancel.
     */
    public static final String RESULT_AutomaticTimeAdjust = "X-AutomaticTimeAdjustment";
    public static final String RESULT_Canceled = "X-Canceled";
    public static final String RESULT_CommentTimeLimitAdjust = "X-CommentTimeLimitAdjust";
    public static final String RESULT_CommentTimeLimit = "X-CommentTimeLimit";
    public static final String RESULT_CommentTimeRemaining = "X-CommentTimeRemaining";
    public static final String RESULT_Correct = "Correct";
    public static final String RESULT_DriverID = "DriverID";
    public static final String RESULT_DriverVersion = "DriverVersion";
    public static final String RESULT_ElapsedCommentTime = "X-ElapsedCommentTime";
    public static final String RESULT_ElapsedItemTime = "X-ElapsedItemTime";
    public static final String RESULT_ElapsedReviewTime = "X-ElapsedReviewTime";
    public static final String RESULT_ElapsedSectionTime = "X-ElapsedSectionTime";
    public static final String RESULT_ElapsedTime = "X-ElapsedTime";
    public static final String RESULT_EndTime = "EndTime";
    public static final String RESULT_ExamFile = "ExamFile";
    public static final String RESULT_ExamForm = "ExamForm";
    public static final String RESULT_ExamName = "ExamName";
    public static final String RESULT_ExamVersion = "ExamVersion";
    public static final String RESULT_Grade = "Grade";
    public static final String RESULT_Incorrect = "Incorrect";
    public static final String RESULT_MaxScore = "X-MaxScore";
    public static final String RESULT_MinScore = "X-MinScore";
    public static final String RESULT_OutcomeType = "OutcomeType";
    public static final String RESULT_RawScore = "X-RawScore";
    public static final String RESULT_Restarts = "Restarts";
    public static final String RESULT_Score = "Score";
    public static final String RESULT_PassingScore = "PassingScore";

	public static final String RESULT_SessionTimeEnabled = "X-SessionTimeEnabled";
	public static final String RESULT_SessionTimeOverride = "X-SessionTimeOverride";
    public static final String RESULT_Skipped = "Skipped";
    public static final String RESULT_StartTime = "StartTime";
    public static final String RESULT_StdError = "X-StdError";
    public static final String RESULT_TimeAdjust = "X-TimeAdjustment";
    public static final String RESULT_TimeExpired = "X-TimeExpired";
    public static final String RESULT_TimeLimit = "X-TimeLimit";
    public static final String RESULT_TimeRemaining = "X-TimeRemaining";
    public static final String RESULT_TimeUsed = "TimeUsed";
    public static final String RESULT_TimeZoneOffset = "TimeZoneOffset";
    public static final String RESULT_Title = "Title";
    public static final String RESULT_Unscored = "Unscored";
    public static final String RESULT_ValidationCode = "X-ValidationCode";
    public static final String ReviewScreenDataSectionName = "ReviewScreenData";
    /**
     * The stored count key begins with a lower-case "n" ("nReviewScreens"), unlike the other count
     * keys, and descriptors repeats that exact spelling.
     */
    public static final String REVIEWF_RecordCount = "nReviewScreens";
    public static final String REVIEWF_Section = "Section";
    public static final String REVIEWF_Type = "Type";
    public static final String REVIEWF_Time = "Time";
    public static final String REVIEWF_PlotTime = "PlotTime";
    /**
     * Lists the four ReviewScreenData keys in declaration order as literal copies.
     */
    public static final String[] REVIEW_FIELDS = {
        "Section", "Type", "Time", "PlotTime"
    };
    public static final String UserCommentsSectionName = "UserComments";
    public static final String USERCOMMENT_RecordCount = "NComments";
    public static final String USERCOMMENT_Comment = "Comment";
    public static final String USERCOMMENT_Item = "Item";
    public static final String USERCOMMENT_Source = "Source";
    public static final String ItemVariableHistorySectionName = "ItemVariableHistory";
    public static final String ITEM_VAR_HISTORY_RecordCount = "NItems";
    /**
     * ItemVariableHistory also counts its records with "NItems"; its item reference key is
     * hyphenated ("Item-ID").
     */
    public static final String ITEM_VAR_HISTORY_ItemID = "Item-ID";
    public static final String ITEM_VAR_HISTORY_Name = "Name";
    public static final String ITEM_VAR_HISTORY_Score = "Score";
    public static final String ITEM_VAR_HISTORY_Scorer = "Scorer";
    public static final String ITEM_VAR_HISTORY_Type = "Type";
    public static final String ITEM_VAR_HISTORY_Order = "Order";
    public static final String ITEM_VAR_HISTORY_Adjudicator = "Adjudicator";
    public static final String ITEM_VAR_HISTORY_Source = "Source";
    /**
     * Lists the eight ItemVariableHistory keys in declaration order as literal copies.
     */
    public static final String[] ITEM_VAR_HISTORY_FIELDS = {
        "Item-ID", "Name", "Score", "Scorer", "Type", "Order", "Adjudicator", "Source"
    };
    public static final String ConsistencyChecksSectionName = "ConsistencyChecks";
    public static final String CONSISTENCY_CHECKS_RecordCount = "NEntries";
    public static final String CONSISTENCY_CHECKS_Type = "Type";
    public static final String CONSISTENCY_CHECKS_Result = "Result";
    public static final String CONSISTENCY_CHECKS_Remarks = "Remarks";
    public static final String CONSISTENCY_CHECKS_Override = "Override";
    /**
     * Lists the four ConsistencyChecks keys in declaration order as literal copies.
     */
    public static final String[] CONSISTENCY_CHECKS_FIELDS = {
        "Type", "Result", "Remarks", "Override"
    };
    public static final String ALGORITHM_Adaptive = "A";
    public static final String ALGORITHM_Percentage = "P";
    /**
     * Grade values are all lower-case words.
     */
    public static final String GRADE_Fail = "fail";
    public static final String GRADE_Incomplete = "incomplete";
    public static final String GRADE_Pass = "pass";
    public static final String GRADE_Taken = "taken";
    public static final String GRADE_Unfinished = "unfinished";
    public static final String GRADE_Refused = "refused";
    /**
     * Used by the stream constructor to decode input; ISO-8859-1 maps each byte to exactly one
     * character.
     */
    public static final String MFT_CHARSET = "iso-8859-1";
    public static final String MFT_CONTENT = "text/X-Exam-Result";
    public static final String MFT_TYPE = "Exam-Result";
    /**
     * selectFormat and makeExamResultsFile use literal copies of these two strings rather than
     * these constants, so the values must stay equal to those literals.
     */
    public static final String SIG_DeliveryException = "xmd-exception";
    public static final String SIG_Results = "xmd-results";
    /**
     * Three-letter codes; both ITEMF_VTSType and SECTION_VTSType use the key "X-vtsType".
     */
    public static final String VTS_TYPE_ACT_Adaptive = "act";
    public static final String VTS_TYPE_NCLEX_Adaptive = "ncl";
    public static final String VTS_TYPE_NCS_Adaptive = "ncs";
    public static final String VTS_TYPE_Scripted = "scr";
    public static final String VTS_TYPE_Standard = "std";
    public static final String VTS_TYPE_RESCORE = "rsc";
    public static final String VTS_TYPE_VUE_ADAPTIVE = "vao";
    public static final String VTS_TYPE_LOFT = "lft";
    /**
     * Shared table of every section name this class accepts, returned by selectFormat and passed
     * by makeExamResultsFile. The fourth argument is each section's count key and is non-null
     * exactly where the third argument is true; the second argument is true only for
     * AlternateAddress, Candidate and PrimaryAddress. Section names here are literal copies of the
     * SectionName constants and must stay in step with them and with the accessors.
     */
    public static final SectionDescriptor[] descriptors = {
        new SectionDescriptor("AlternateAddress", true, false, null),
        new SectionDescriptor("Candidate", true, false, null),
        new SectionDescriptor("CustomComponent", false, true, "NCustomComponents"),
        new SectionDescriptor("CustomDefinitionData", false, true, "NDefinitions"),
        new SectionDescriptor("DefinitionData", false, true, "NDefinitions"),
        new SectionDescriptor("Demographics", false, false, null),
        new SectionDescriptor("Events", false, true, "NEntries"),
        new SectionDescriptor("Exam", false, false, null),
        new SectionDescriptor("ExamVariables", false, false, null),
        new SectionDescriptor("IRTParameters", false, true, "NItems"),
        new SectionDescriptor("ItemData", false, true, "NItems"), new SectionDescriptor("ItemVariables", false, true, "NItems"),
        new SectionDescriptor("ItemHistory", false, true, "NEntries"), new SectionDescriptor("ItemVariableHistory", false, true, "NItems"), new SectionDescriptor("Objectives", false, false, null),
        new SectionDescriptor("Objectives1", false, true, "NObjectives"), new SectionDescriptor("OrderItemAnswers", false, false, null), new SectionDescriptor("PrimaryAddress", true, false, null),
        new SectionDescriptor("ResponseData", false, true, "NResponses"), new SectionDescriptor("ReviewScreenData", false, true, "nReviewScreens"), new SectionDescriptor("SectionData", false, true, "NSections"),
        new SectionDescriptor("SectionTimeout", false, true, "NEntries"),
        new SectionDescriptor("SectionVariables", false, true, "NSections"), new SectionDescriptor("TestResults", false, false, null),
        new SectionDescriptor("TimeAdjustmentData", false, true, "NAdjustments"), new SectionDescriptor("UserComments", false, true, "NComments"), new SectionDescriptor("ResponseFiles", false, true, "NFiles"),
        new SectionDescriptor("ConsistencyChecks", false, true, "NEntries")
    };

    /**
     * Builds an instance from the name alone and leaves everything else to the base constructor;
     * the stream constructor chains through this one before reading.
     */
    public ExamResultFile(String name)
    {
        super(name);
    }

    /**
     * Parses the whole stream during construction, so a malformed file fails here with
     * ExchangeFileException and no object is returned. Bytes are decoded with MFT_CHARSET. This
     * constructor does not close the stream.
     */
    public ExamResultFile(String name, InputStream is)
            throws ExchangeFileException
    {
        this(name);
        // Charset.forName cannot fail here because ISO-8859-1 is a standard charset that every
        // Java platform supports; any parse failure comes from read.
        read(new BufferedReader(new InputStreamReader(is, Charset.forName(MFT_CHARSET))));
    }

    /**
     * Lets the caller fix the signature type and the allowed sections up front;
     * makeExamResultsFile uses it with "xmd-results" and the shared descriptors table.
     */
    public ExamResultFile(String name, String type, SectionDescriptor[] allowedSections)
    {
        super(name, type, allowedSections);
    }

    /**
     * The only accessor that returns a list, fetched through the inherited getSections with a true
     * flag, matching the AlternateAddress descriptor's first flag.
     */
    public List getAlternateAddressSections()
            throws ExchangeFileException
    {
        return getSections("AlternateAddress", true);
    }

    /**
     * This and the single-section accessors after it pass a literal section name to the inherited
     * getSection; each literal equals the matching SectionName constant and descriptors entry, so
     * a change to one must be made in all three places.
     */
    public ExchangeFileSection getCandidateSection()
            throws ExchangeFileException
    {
        return getSection("Candidate");
    }

    public ExchangeFileSection getCustomComponentSection()
            throws ExchangeFileException
    {
        return getSection("CustomComponent");
    }

    public ExchangeFileSection getCustomDefinitionDataSection()
            throws ExchangeFileException
    {
        return getSection("CustomDefinitionData");
    }

    public ExchangeFileSection getDefinitionDataSection()
            throws ExchangeFileException
    {
        return getSection("DefinitionData");
    }

    public ExchangeFileSection getDemographicsSection()
            throws ExchangeFileException
    {
        return getSection("Demographics");
    }

    public ExchangeFileSection getEventsSection()
            throws ExchangeFileException
    {
        return getSection("Events");
    }

    public ExchangeFileSection getExamSection()
            throws ExchangeFileException
    {
        return getSection("Exam");
    }

    public ExchangeFileSection getExamVariablesSection()
            throws ExchangeFileException
    {
        return getSection("ExamVariables");
    }

    public ExchangeFileSection getIRTParametersSection()
            throws ExchangeFileException
    {
        return getSection("IRTParameters");
    }

    public ExchangeFileSection getItemDataSection()
            throws ExchangeFileException
    {
        return getSection("ItemData");
    }

    public ExchangeFileSection getItemHistorySection()
            throws ExchangeFileException
    {
        return getSection("ItemHistory");
    }

    public ExchangeFileSection getItemVariablesSection()
            throws ExchangeFileException
    {
        return getSection("ItemVariables");
    }

    /**
     * Delegates to the base class unchanged.
     */
    @Override
    public String getName()
    {
        return super.getName();
    }

    /**
     * Reads "Objectives1", the section registered with the "NObjectives" count key; the section
     * named by OLD_OBJECTIVES_SECTION_NAME is not reached through this method.
     */
    public ExchangeFileSection getObjectivesSection()
            throws ExchangeFileException
    {
        return getSection("Objectives1");
    }

    public ExchangeFileSection getPrimaryAddressSection()
            throws ExchangeFileException
    {
        return getSection("PrimaryAddress");
    }

    public ExchangeFileSection getResponseDataSection()
            throws ExchangeFileException
    {
        return getSection("ResponseData");
    }

    public ExchangeFileSection getResponseFilesSection()
            throws ExchangeFileException
    {
        return getSection("ResponseFiles");
    }

    public ExchangeFileSection getSectionDataSection()
            throws ExchangeFileException
    {
        return getSection("SectionData");
    }

    public ExchangeFileSection getSectionVariablesSection()
            throws ExchangeFileException
    {
        return getSection("SectionVariables");
    }

    public ExchangeFileSection getTestResultsSection()
            throws ExchangeFileException
    {
        return getSection("TestResults");
    }

    public ExchangeFileSection getTimeAdjustmentDataSection()
            throws ExchangeFileException
    {
        return getSection("TimeAdjustmentData");
    }

    public ExchangeFileSection getUserCommentsSection()
            throws ExchangeFileException
    {
        return getSection("UserComments");
    }

    /**
     * Builds an empty results file typed "xmd-results" with the shared descriptors table, for
     * filling with sections and then writing; it reads nothing.
     */
    public static ExamResultFile makeExamResultsFile(String name)
    {
        return new ExamResultFile(name, "xmd-results", descriptors);
    }

    /**
     * Delegates to the base parser. The stream constructor calls this method, so a subclass that
     * overrides read changes how construction parses input, and its override runs before the
     * subclass's own fields are initialised.
     */
    @Override
    public void read(BufferedReader in)
            throws ExchangeFileException
    {
        super.read(in);
    }

    /**
     * Returns the shared descriptors table when the signature type is "xmd-exception" or
     * "xmd-results", so both kinds of file accept the same sections. Any other type raises
     * ExchangeFileException; for example a type of "xmd-other" gives the message "Invalid
     * ResultFile Signature: xmd-other".
     */
    protected SectionDescriptor[] selectFormat()
            throws ExchangeFileException
    {
        ExchangeFileSignature sig = getSignature();
        // Calling equals on the literal keeps a null type from throwing here: a null type fails
        // both tests and reaches the exception, whose message then ends in "null".
        if (("xmd-exception".equals(sig.getType())) || ("xmd-results".equals(sig.getType()))) {
            return descriptors;
        }
        throw new ExchangeFileException("Invalid ResultFile Signature: " + sig.getType());
    }

    /**
     * Delegates to the base writer unchanged.
     */
    @Override
    public void write(BufferedWriter out)
            throws ExchangeFileException
    {
        super.write(out);
    }
}
