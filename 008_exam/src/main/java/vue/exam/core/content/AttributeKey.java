/*
 * Defines a registry of attribute keys. Each key pairs a numeric id, a name with no whitespace, a
 * display label, the Java type of the value it stands for and an optional default value. While the
 * class initializes, each public constant is built in source order, and then the static block uses
 * reflection to register every AttributeKey-typed public field in an id map and a name map. The
 * static block rejects the whole set if any id, name or label appears twice, with names and labels
 * compared in lower case. addAttributeKey extends the same registry at run time after checking the
 * new key against every registered one. selectorFromID and selectorFromString read the two maps
 * and throw NoSuchElementException on a miss, and getMembers returns a snapshot of everything
 * registered.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;

import vue.exam.core.util.CaseInsensitiveMap;
import vue.exam.core.util.FilterType;
import vue.exam.core.util.ForceCaseType;
import vue.exam.core.util.ResponseValidatorType;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.ui.util.Anchor;
import vue.type.SelectorEnumeration;

/**
 * Instances come only from the private constructor, either as the public constants below or
 * through addAttributeKey. The name and label are handed to SelectorEnumeration, while the id,
 * value type and default are kept in this class. Many constants pass null as their default, so
 * code that reads getDefault must be ready for null.
 */
public class AttributeKey extends SelectorEnumeration
{
	/**
	 * The id is negative. That is allowed, because ids are only used as map keys and compared for
	 * equality in checkForDuplicates. getDefault on this key returns the String "Accepted".
	 */
	public static final AttributeKey ACCEPTED_VALUE = new AttributeKey(-413861159, String.class, "Accepted", "accepted_value", "Accepted Value");
	/**
	 * Among the ContentNode[] keys, only GRAPH_TICK_LIST and OBJECTIVE_REFERENCES supply an empty
	 * array as default. This one and the rest default to null, so readers of the default must
	 * treat null as having no entries.
	 */
	public static final AttributeKey ACCOMMODATIONS = new AttributeKey(-542799263, ContentNode[].class, null, "accommodations", "Accommodations");
	public static final AttributeKey ACTIONS = new AttributeKey(-1161803523, ContentNode[].class, null, "actions", "Actions");
	/**
	 * Deprecated constants are still public AttributeKey fields, so the static block registers
	 * them like any other. selectorFromID(5) and selectorFromString("action") still resolve this
	 * key.
	 */
	@Deprecated
	public static final AttributeKey ACTION_TYPE = new AttributeKey(5, ResponseActionType.class, null, "action", "Action");
	/**
	 * Flag keys like this one declare the primitive boolean.class as value type, but the default
	 * is stored as the wrapper Boolean.FALSE because defaultValue is an Object. getDefault
	 * therefore returns a Boolean that callers must unbox.
	 */
	public static final AttributeKey ADJUSTMENT_ALLOWED = new AttributeKey(661, boolean.class, Boolean.FALSE, "adjustment_allowed", "Adjustment Allowed");
	/**
	 * The default is a constant of the same type that is declared as the value type, so getDefault
	 * returns an ElapsedTimeAdjustmentType without any conversion.
	 */
	public static final AttributeKey ALLOWED_ELAPSED_TIME_ADJUSTMENT = new AttributeKey(294, ElapsedTimeAdjustmentType.class, ElapsedTimeAdjustmentType.ALL, "allowed_elapsed_time_adjustment", "Allowed Elapsed Time Adjustment");
	/**
	 * Unlike most flags, the default here is Boolean.TRUE. A reader that falls back to getDefault
	 * gets true whenever no other value is supplied.
	 */
	public static final AttributeKey ALLOW_CHOICE_FOCUS = new AttributeKey(145866224, boolean.class, Boolean.TRUE, "allow_choice_focus", "Allow Choice Focus");
	public static final AttributeKey ALLOW_COMMENTS = new AttributeKey(298, boolean.class, Boolean.FALSE, "allow_comments", "Allow Comments");
	/**
	 * This comparator key holds a single ContentNode rather than an array.
	 * ALL_INCORRECT_COMPARATOR and MIXED_COMPARATOR share that shape, with consecutive ids 2000,
	 * 2001 and 2016.
	 */
	public static final AttributeKey ALL_CORRECT_COMPARATOR = new AttributeKey(2000, ContentNode.class, null, "all_correct_comparator", "All Correct Response Item Comparator");
	public static final AttributeKey ALL_INCORRECT_COMPARATOR = new AttributeKey(2001, ContentNode.class, null, "all_incorrect_comparator", "All Incorrect Response Item Comparator");
	/**
	 * Small literal ids such as this 1 and the ten-digit negative ids elsewhere all live in the
	 * one idToMember map. Only checkForDuplicates keeps them from colliding.
	 */
	public static final AttributeKey ANCHOR = new AttributeKey(1, Anchor.class, null, "anchor", "Anchor");
	/**
	 * This deprecated flag keeps a TRUE default and is still registered under id 12 and the name
	 * "answer_final".
	 */
	@Deprecated
	public static final AttributeKey ANSWER_FINAL = new AttributeKey(12, boolean.class, Boolean.TRUE, "answer_final", "Answers Final");
	/**
	 * The name is mixed case. Because checkForDuplicates lower-cases names, a later key named
	 * "appconfig" or "APPCONFIG" would be reported as a duplicate of this one.
	 */
	public static final AttributeKey APP_CONFIG = new AttributeKey(1037044931, ContentNode.class, null, "appConfig", "Application Configuration");
	public static final AttributeKey APPLICATIONS = new AttributeKey(3004, ContentNode[].class, null, "applications", "Applications");
	/**
	 * This deprecated key declares String[] as value type and has no default. Both it and
	 * APPLICATIONS (id 3004) stay in the registry.
	 */
	@Deprecated
	public static final AttributeKey APPLICATION_NAMES = new AttributeKey(3003, String[].class, null, "application_names", "Application Names");
	public static final AttributeKey ARGUMENT = new AttributeKey(-1589682499, String.class, null, "argument", "Argument");
	public static final AttributeKey ASSESSMENT_METADATA = new AttributeKey(697, ContentNode[].class, null, "assessment_metadata", "Assessment Metadata");
	/**
	 * The registered name is "auto_advance_timeout", not a form of the field name.
	 * selectorFromString must be given that string; "auto_advance_dialog" would throw
	 * NoSuchElementException.
	 */
	public static final AttributeKey AUTO_ADVANCE_DIALOG = new AttributeKey(28476580, boolean.class, Boolean.FALSE, "auto_advance_timeout", "Auto Advance Timeout");
	/**
	 * The value type is boolean.class but the default is null, so getDefault returns null here,
	 * not false. Unboxing the default without a null check would throw NullPointerException.
	 * AUTO_LOOP, PAUSE_AVAILABLE and the other media flags follow the same pattern.
	 */
	public static final AttributeKey AUTO_PLAY = new AttributeKey(1183080243, boolean.class, null, "auto_play", "Auto Play Media");
	public static final AttributeKey AUTO_LOOP = new AttributeKey(23910938, boolean.class, null, "auto_loop", "Auto Loop Media");
	/**
	 * Color, Insets and Point come from java.awt, so callers of getValueType may receive AWT
	 * classes as well as primitives, arrays and content classes.
	 */
	public static final AttributeKey BACKGROUND_COLOR = new AttributeKey(10, Color.class, null, "background_color", "Back Color");
	public static final AttributeKey BAR_COLOR = new AttributeKey(6665, Color.class, null, "bar_color", "Bar Color");
	public static final AttributeKey BLOCK_IDENT = new AttributeKey(735898527, String.class, null, "block_ident", "Block Identity");
	public static final AttributeKey BOOLEAN_OPERATION = new AttributeKey(15, BooleanOperation.class, null, "boolean_operation", "Boolean Operation");
	/**
	 * BORDER and INSETS both use java.awt.Insets as value type. Their distinct ids, names and
	 * labels keep them as separate registry entries.
	 */
	public static final AttributeKey BORDER = new AttributeKey(2938298, Insets.class, null, "border", "Border");
	public static final AttributeKey BORDER_COLOR = new AttributeKey(220382193, Color.class, null, "border_color", "Border Color");
	public static final AttributeKey BOUND_THETA_ESTIMATE = new AttributeKey(291038, boolean.class, Boolean.TRUE, "bound_theta_estimate", "Bound Theta Estimate");
	public static final AttributeKey BREAKABLE = new AttributeKey(20, boolean.class, Boolean.FALSE, "breakable", "Breakable");
	public static final AttributeKey BUTTONS = new AttributeKey(26, ContentNode[].class, null, "buttons", "Buttons");
	public static final AttributeKey BUTTON_ACTIONS = new AttributeKey(1433978096, ContentNode[].class, null, "button_actions", "Button Actions");
	/**
	 * A null default means an absent list of modes is read as null, not as an empty array.
	 */
	public static final AttributeKey CALCULATOR_PERMITTED_MODES = new AttributeKey(781476762, String[].class, null, "calculatorPermittedModes", "Calculator Permitted Modes");
	public static final AttributeKey CALCULATOR_START_MODE = new AttributeKey(-828610493, String.class, null, "calculatorStartMode", "Calculator Start Mode");
	/**
	 * The literal false is autoboxed to Boolean.FALSE when passed as the Object default, so it
	 * behaves like the Boolean.FALSE defaults used elsewhere. The registered name is just "case".
	 */
	public static final AttributeKey CASE_SENSITIVE = new AttributeKey(-2039584410, boolean.class, false, "case", "Case Sensitive");
	/**
	 * The int default Integer.MAX_VALUE is boxed to an Integer. Together with
	 * CASE_STUDY_MIN_POSITION's default of 0, the two defaults span 0 through 2147483647 when
	 * neither is set otherwise.
	 */
	public static final AttributeKey CASE_STUDY_MAX_POSITION = new AttributeKey(-1113006647, int.class, Integer.MAX_VALUE, "case_study_max_position", "Case Study Maximum Position");
	public static final AttributeKey CASE_STUDY_MIN_POSITION = new AttributeKey(-638580581, int.class, 0, "case_study_min_position", "Case Study Minimum Position");
	/**
	 * This int key has a null default, so unlike the min/max pairs around it, getDefault yields
	 * null rather than a number.
	 */
	public static final AttributeKey CASE_STUDY_SELECT_COUNT = new AttributeKey(1783705772, int.class, null, "case_study_select_count", "Case Study Select Count");
	public static final AttributeKey CASE_STUDY_TYPES = new AttributeKey(1200955380, ContentNode[].class, null, "case_study_types", "Case Study Types");
	public static final AttributeKey CASE_STUDY_TYPE_KEY = new AttributeKey(583660159, String.class, null, "case_study_type_key", "Case Study Type Key");
	/**
	 * This is the same MAX_VALUE/0 default pairing as the position keys. CONTENT_AREA_MAX/MIN and
	 * RANK_ADJUSTER_MAX/MIN repeat it.
	 */
	public static final AttributeKey CASE_STUDY_TYPE_MAX = new AttributeKey(583661956, int.class, Integer.MAX_VALUE, "case_study_type_max", "Case Study Type Maximum");
	public static final AttributeKey CASE_STUDY_TYPE_MIN = new AttributeKey(583662194, int.class, 0, "case_study_type_min", "Case Study Type Minimum");
	public static final AttributeKey CHEATING_ALGORITHMS = new AttributeKey(12046052, ContentNode[].class, null, "cheating_algorithms", "Cheating Algorithms");
	public static final AttributeKey CHILD_METADATA = new AttributeKey(40, ContentNode[].class, null, "child_metadata", "Child Metadata");
	/**
	 * The value type is the Map interface, whereas METADATA_VALUEMAP names the concrete HashMap.
	 * Code comparing getValueType() with a class must expect the interface here. The registered
	 * name carries a prefix that the field name lacks.
	 */
	public static final AttributeKey CHILD_PRECONDITIONS = new AttributeKey(158690148, Map.class, null, "pearsonvue_child_precondition", "Child Preconditions");
	public static final AttributeKey CLASSES = new AttributeKey(853620774, String[].class, null, "classes", "Classes");
	public static final AttributeKey COMMENT_REVIEWABLE = new AttributeKey(50215, boolean.class, Boolean.FALSE, "comment_reviewable", "Comment Reviewable");
	public static final AttributeKey COMPARATOR_NAME = new AttributeKey(2028, String.class, null, "comparator_name", "Comparator Name");
	public static final AttributeKey COMPARISON_TEST = new AttributeKey(55, ComparisonTest.class, null, "comparison_test", "Comparison Test");
	public static final AttributeKey COM_CORRECT_RESPONSE = new AttributeKey(-1640994956, String.class, null, "com_correct_response", "COM Correct Response");
	@Deprecated
	public static final AttributeKey COM_INITIAL_RESPONSE = new AttributeKey(-861155878, String.class, null, "com_initial_response", "COM Initial Response");
	public static final AttributeKey COM_ITEM_COUNT = new AttributeKey(-707142047, int.class, null, "com_item_count", "COM Item Count");
	public static final AttributeKey COM_SCORED_COUNT = new AttributeKey(682857632, int.class, null, "com_scored_count", "COM Scored Count");
	public static final AttributeKey COM_UNSCORED_COUNT = new AttributeKey(1633484345, int.class, null, "com_unscored_count", "COM Unscored Count");
	public static final AttributeKey CONTENT_AREAS = new AttributeKey(2002, ContentNode[].class, null, "content_areas", "Content Areas");
	/**
	 * The default is 0, whereas the related GDT key below has a null default. Reading both
	 * defaults gives an Integer 0 for this one and null for the other.
	 */
	public static final AttributeKey CONTENT_AREA_GDT_ITEM_COUNT = new AttributeKey(2003, int.class, 0, "content_area_gdt_item_count", "Content Area GDT Item Count");
	public static final AttributeKey CONTENT_AREA_KEY = new AttributeKey(2004, String.class, null, "content_area_key", "Content Area Key");
	public static final AttributeKey CONTENT_AREA_MAX = new AttributeKey(-1460368456, int.class, Integer.MAX_VALUE, "content_area_max", "Content Area Maximum");
	public static final AttributeKey CONTENT_AREA_MIN = new AttributeKey(-1460368218, int.class, 0, "content_area_min", "Content Area Minimum");
	/**
	 * For double-typed keys with a null default, getDefault returns null, not 0.0.
	 */
	public static final AttributeKey CONTENT_AREA_PERCENTAGE = new AttributeKey(2005, double.class, null, "content_area_percentage", "Content Area Percentage");
	public static final AttributeKey CONTENT_BALANCER = new AttributeKey(-1719377380, ContentNode.class, null, "content_balancer", "Content Balancer");
	public static final AttributeKey CONTINUE = new AttributeKey(70, boolean.class, Boolean.FALSE, "continue", "Continue");
	/**
	 * AvailabilityOption.NEVER is the default here and also for IS_CORRECT_AVAILABLE and
	 * SOLUTION_AVAILABLE, so all three share one default object.
	 */
	public static final AttributeKey CORRECT_RESPONSE_AVAILABLE = new AttributeKey(85, AvailabilityOption.class, AvailabilityOption.NEVER, "correct_response_available", "Correct Response Available");
	public static final AttributeKey CORRECT_RESPONSE_MODE = new AttributeKey(86, ModeOption.class, ModeOption.ON_DEMAND, "correct_response_mode", "Correct Response Mode");
	public static final AttributeKey CUT_SCORE = new AttributeKey(2006, double.class, null, "cut_score", "Cut Score");
	/**
	 * The label differs from the name. Uniqueness is enforced on each separately and
	 * case-insensitively, so "text decorators" is now reserved as a label.
	 */
	public static final AttributeKey DECORATIONS = new AttributeKey(90, ContentNode[].class, null, "decorations", "Text Decorators");
	public static final AttributeKey DEDUCT_OVERTIME_FROM_SECTION = new AttributeKey(295, boolean.class, Boolean.TRUE, "deduct_overtime_from_section", "Deduct Overtime From Section");
	public static final AttributeKey DEFAULT_HOTKEYS_ENABLED = new AttributeKey(3266, boolean.class, null, "default_hotkeys_enabled", "Default Hotkeys Enabled");
	public static final AttributeKey DELAY = new AttributeKey(32237804, int.class, null, "delay", "Delay");
	@Deprecated
	public static final AttributeKey DELIVERY_HISTORY_ENABLED = new AttributeKey(14410104, boolean.class, Boolean.FALSE, "delivery_history_enabled", "Delivery History Enabled");
	public static final AttributeKey DIFFERENCE = new AttributeKey(1728361789, int.class, null, "difference", "Difference");
	public static final AttributeKey DIMENSIONS = new AttributeKey(3267, ContentNode[].class, null, "dimensions", "Vantage Intellimetric Web API Dimensions");
	/**
	 * The id is the name's String.hashCode. That hash is defined by the Java language, so the id
	 * is the same on every JVM. If it ever equalled a literal id or another name's hash,
	 * checkForDuplicates would throw during class initialization.
	 */
	public static final AttributeKey DISPLAY_COMPONENT_IDENTIFIER = new AttributeKey("display_component_identifier".hashCode(), String.class, null, "display_component_identifier", "Display Component Identifier");
	public static final AttributeKey DISPLAY_TITLE = new AttributeKey(-1466137445, boolean.class, null, "display_title", "Display item title in review/navigator");
	public static final AttributeKey DROP_DOWN_OPTION_IDENT = new AttributeKey(-1832331053, String.class, null, "drop_down_option_ident", "Drop Down Option Ident");
	/**
	 * The default 0L is boxed to a Long, so getDefault returns a Long even though getValueType
	 * reports long.class.
	 */
	public static final AttributeKey DURATION = new AttributeKey(154, long.class, 0L, "duration", "Duration");
	public static final AttributeKey DURATION_ACTIONS = new AttributeKey(-1719178926, ContentNode[].class, null, "duration_actions", "Duration Actions");
	/**
	 * 0.D is the double literal 0.0, boxed to a Double default.
	 */
	public static final AttributeKey DURATION_ADJUSTMENT_RATIO = new AttributeKey(10283, double.class, 0.D, "duration_adjustment_ratio", "Duration Adjustment Ratio");
	public static final AttributeKey DURATION_EVENTS = new AttributeKey(1600184868, ContentNode[].class, null, "duration_events", "Duration Events");
	/**
	 * The long default 0L matches DURATION's, so a caller that falls back to defaults sees zero
	 * for both.
	 */
	public static final AttributeKey DURATION_TRIGGER = new AttributeKey(-1617267187, long.class, 0L, "duration_trigger", "Duration Trigger");
	/**
	 * END_ASSESSMENT defaults to TRUE while END_ASSESSMENT_RESUMABLE defaults to FALSE, so the two
	 * flags start out opposite.
	 */
	public static final AttributeKey END_ASSESSMENT = new AttributeKey(160, boolean.class, Boolean.TRUE, "end_assessment", "End Assessment");
	public static final AttributeKey END_ASSESSMENT_RESUMABLE = new AttributeKey(164, boolean.class, Boolean.FALSE, "end_assessment_resumable", "Assessment Resumable");
	public static final AttributeKey END_FRAME = new AttributeKey(6740524, int.class, null, "end_frame", "End Frame");
	public static final AttributeKey ENTRY_URL = new AttributeKey(352951, String.class, null, "entry_url", "Entry URL");
	/**
	 * The registered name is "enumerated" and the label is a phrase. Only the name is restricted
	 * against whitespace.
	 */
	public static final AttributeKey ENUMERATE_ITEM = new AttributeKey(-920660352, boolean.class, Boolean.TRUE, "enumerated", "Item given an ordinal");
	public static final AttributeKey ERROR_TOLERANCE = new AttributeKey(-949988714, double.class, null, "error_tolerance", "Error Tolerance");
	public static final AttributeKey ERROR_URL = new AttributeKey(352953, String.class, null, "error_url", "Error URL");
	/**
	 * The default is the String "responseUpdated", and the registered name is the camel-case
	 * "evaluatedWhen".
	 */
	public static final AttributeKey EVALUATED_WHEN = new AttributeKey(56, String.class, "responseUpdated", "evaluatedWhen", "Point at which Response Condition Evaluated");
	/**
	 * The registered name is "toolbar". The hyphen in the default "edit-only" is irrelevant to
	 * validation, since only names are checked, and only for whitespace.
	 */
	public static final AttributeKey ESSAY_TOOLBAR = new AttributeKey(-1140094085, String.class, "edit-only", "toolbar", "Essay Toolbar");
	public static final AttributeKey EVALUATION_ENGINE = new AttributeKey(170, EvaluationEngineType.class, null, "evaluation_engine", "Evaluation Engine");
	public static final AttributeKey EVALUATION_PARAMETERS = new AttributeKey(172, ContentNode.class, null, "evaluation_parameters", "Evaluation Parameters");
	/**
	 * selectorFromString must receive the name string exactly as registered here, which is not
	 * derived from the field name.
	 */
	public static final AttributeKey EVALUATOR = new AttributeKey(175, ContentNode[].class, null, "evaulator", "Evaluator");
	public static final AttributeKey EXAM_COMPONENT_COMPILED_VERSION = new AttributeKey(-314297780, String.class, null, "exam_component_compiled_version", "Plugin Component Compiled Version");
	public static final AttributeKey EXAM_COMPONENT_CONFIGURATION = new AttributeKey(2034005268, String.class, null, "exam_component_configuration", "Plugin Component Configuration");
	public static final AttributeKey EXAM_COMPONENT_NAME = new AttributeKey(-1909833555, String.class, null, "exam_component_name", "Plugin Component Name");
	public static final AttributeKey EXAM_COMPONENT_ORGANIZATION = new AttributeKey(489451861, String.class, null, "exam_component_organization", "Plugin Component Organization");
	public static final AttributeKey EXAM_COMPONENT_REFERENCE = new AttributeKey(-1640694167, ContentNode.class, null, "exam_component_reference", "Plugin Component Reference");
	public static final AttributeKey EXAM_COMPONENT_TARGET_VERSION = new AttributeKey(-103016500, String.class, null, "exam_component_target_version", "Plugin Component Target Version");
	public static final AttributeKey EXHIBIT_WINDOW_NAME = new AttributeKey(-53428780, String.class, null, "exhibit_window_name", "Exhibit Window Name");
	public static final AttributeKey EXIT_CONFIRMATION = new AttributeKey(-1029669450, boolean.class, Boolean.FALSE, "exit_confirmation", "Exit Confirmation");
	public static final AttributeKey EXIT_CONFIRMATIONS = new AttributeKey(-1029669454, ContentNode[].class, null, "exit_confirmations", "Exit Confirmation Messages");
	public static final AttributeKey EXIT_URL = new AttributeKey(352952, String.class, null, "exit_url", "Exit URL");
	public static final AttributeKey EXPECT_NEXT_ASSESSMENT = new AttributeKey(2112105384, boolean.class, Boolean.FALSE, "expect_next_assessment", "Expect Next Assessment");
	public static final AttributeKey EXPERIMENTAL_CONTENT = new AttributeKey(2007, ContentNode.class, null, "experimental_content", "Experimental Content");
	/**
	 * This key and the experimental keys after it register short unprefixed names such as
	 * "select_count", "positions" and "interval". Since names are unique across the whole
	 * registry, no key added through addAttributeKey may reuse them.
	 */
	public static final AttributeKey EXPERIMENTAL_COUNT = new AttributeKey(2008, int.class, null, "select_count", "Experimental Content Count");
	/**
	 * The value type is the wrapper array Integer[], not int[]. Code inspecting getValueType must
	 * match that exactly.
	 */
	public static final AttributeKey EXPERIMENTAL_FIXED_POSITIONS = new AttributeKey(97445748, Integer[].class, null, "positions", "Experimental Content Fixed Positions");
	/**
	 * The default 2 is boxed to an Integer. EXPERIMENTAL_MAX_CONSECUTIVE and
	 * EXPERIMENTAL_MIN_POSITION share it, while EXPERIMENTAL_MAX_POSITION has no default.
	 */
	public static final AttributeKey EXPERIMENTAL_INTERVAL = new AttributeKey(570418373, int.class, 2, "interval", "Experimental Content Interval");
	public static final AttributeKey EXPERIMENTAL_MAX_CONSECUTIVE = new AttributeKey(2010, int.class, 2, "max_consecutive", "Experimental Content Maximum consecutive");
	public static final AttributeKey EXPERIMENTAL_MAX_POSITION = new AttributeKey(2009, int.class, null, "max_position", "Experimental Content Maximum Position");
	public static final AttributeKey EXPERIMENTAL_MIN_POSITION = new AttributeKey(2011, int.class, 2, "min_position", "Experimental Content Minimum Position");
	public static final AttributeKey EXPOSURE_CONTROLLED = new AttributeKey(1972, boolean.class, Boolean.TRUE, "exposure_controlled", "Exposure Controlled");
	public static final AttributeKey FACTOR = new AttributeKey(19264, double.class, null, "factor", "Factor");
	public static final AttributeKey FAIL_VALUE = new AttributeKey(410418448, String.class, "fail", "fail_value", "Fail Value");
	/**
	 * The registered name is "fail_variable_name". Its default "fail" equals FAIL_VALUE's default,
	 * which is allowed because defaults are never compared in the duplicate check.
	 */
	public static final AttributeKey FAIL_VARIABLE_VALUE = new AttributeKey(19182, String.class, "fail", "fail_variable_name", "Fail Variable Name");
	public static final AttributeKey FEEDBACK_IDENTIFIERS = new AttributeKey("feedback_identifiers".hashCode(), String[].class, null, "feedback_identifiers", "Feedback Identifiers");
	public static final AttributeKey FEEDBACK_MATERIALS = new AttributeKey(420955122, ContentNode[].class, null, "feedback_materials", "Feedback Materials");
	// Arbitrary binary data
	public static final AttributeKey FILE_DATA = new AttributeKey(45321, byte[].class, null, "file_data", "File Data");
	/**
	 * The registered name is just "file". Together with FILE_DATA it pairs a byte[] payload key
	 * with a String name key.
	 */
	public static final AttributeKey FILE_NAME = new AttributeKey(45329, String.class, null, "file", "File Name");
	public static final AttributeKey FILTER = new AttributeKey(186, ContentNode.class, null, "filter", "Filter");
	public static final AttributeKey FILTERED_BY = new AttributeKey(185, String.class, null, "filtered_by", "Filtered By");
	public static final AttributeKey FILTERS = new AttributeKey(-854547461, ContentNode[].class, null, "filters", "Filters");
	public static final AttributeKey FILTER_CONDITIONS = new AttributeKey(2029, ContentNode[].class, null, "filter_conditions", "Filter Conditions");
	public static final AttributeKey FILTER_TYPE = new AttributeKey(187, FilterType.class, null, "filter_type", "Filter Type");
	public static final AttributeKey FINAL_REGULAR_EXPRESSION = new AttributeKey(-1878924156, String.class, null, "final_regular_expression", "Final Regular Expression");
	public static final AttributeKey FIRST_LINE_INDENT = new AttributeKey(33, int.class, null, "firstlineindent", "First Line Indent");
	public static final AttributeKey FLAG_RESPONSE_CHECKED = new AttributeKey(188, String.class, null, "flag_response_checked", "Flag Response Checked");
	public static final AttributeKey FLAG_RESPONSE_UNCHECKED = new AttributeKey(189, String.class, null, "flag_response_unchecked", "Flag Response Unchecked");
	public static final AttributeKey FLASH_CORRECT_RESPONSE = new AttributeKey(411878629, String.class, null, "flash_correct_response", "Flash Correct Response");
	@Deprecated
	public static final AttributeKey FLASH_INITIAL_RESPONSE = new AttributeKey(1191717707, String.class, null, "flash_initial_response", "Flash Initial Response");
	public static final AttributeKey FLASH_ITEM_COUNT = new AttributeKey(1851876498, int.class, null, "flash_item_count", "Flash Item Count");
	public static final AttributeKey FLASH_RESOURCE = new AttributeKey(-1718094979, ContentNode.class, null, "flash_resource", "Flash Resource File");
	public static final AttributeKey FLASH_SCORED_COUNT = new AttributeKey(-1116581231, int.class, null, "flash_scored_count", "Flash Scored Count");
	public static final AttributeKey FLASH_UNSCORED_COUNT = new AttributeKey(-1050410006, int.class, null, "flash_unscored_count", "Flash Unscored Count");
	public static final AttributeKey FLOW_ORIENTATION = new AttributeKey(190, String.class, null, "flow_orientation", "Flow Orientation");
	public static final AttributeKey FONT_FACE = new AttributeKey(101, String.class, null, "fontface", "Font Face");
	public static final AttributeKey FONT_SIZE = new AttributeKey(102, int.class, null, "fontsize", "Font Size");
	public static final AttributeKey FONT_STYLE = new AttributeKey(103, int.class, null, "fontstyle", "Font Style");
	public static final AttributeKey FORCE_BAYESIAN_TO_BOUNDS = new AttributeKey(21012, boolean.class, Boolean.FALSE, "force_bayesian_to_bounds", "Force Bayesian To Bounds");
	public static final AttributeKey FORE_COLOR = new AttributeKey(200, Color.class, null, "fore_color", "Fore Color");
	public static final AttributeKey FRAME_RANGES = new AttributeKey(1961901544, ContentNode[].class, null, "frame_ranges", "Frame Ranges");
	public static final AttributeKey FUNCTION = new AttributeKey(937198, String.class, null, "function", "Function");
	/**
	 * GDT is an int key with a null default, unlike CONTENT_AREA_GDT_ITEM_COUNT above, which
	 * defaults to 0.
	 */
	public static final AttributeKey GDT = new AttributeKey(2012, int.class, null, "gdt", "Greatest Divergence Trigger");
	public static final AttributeKey GRAPHIC = new AttributeKey(210, ContentNode.class, null, "graphic", "Graphic");
	public static final AttributeKey GRAPHIC_DATA = new AttributeKey(215, byte[].class, null, "graphic_data", "Graphic Data");
	public static final AttributeKey GRAPH_TICKS = new AttributeKey(6664, ContentNode.class, null, "graphticks", "Graph Ticks");
	public static final AttributeKey GRAPH_TICKS_PADDING = new AttributeKey(66789, int.class, null, "graph_ticks_padding", "Graph Ticks Padding");
	public static final AttributeKey GRAPH_TICK_LABEL = new AttributeKey(6669, String.class, null, "graph_tick_label", "Graph Tick Label");
	public static final AttributeKey GRAPH_TICK_LABEL_ALIGNMENT = new AttributeKey(6670, String.class, null, "graph_tick_label_alignment", "Graph Tick Label Alignment");
	public static final AttributeKey GRAPH_TICK_LABEL_COLOR = new AttributeKey(6679, Color.class, null, "graph_tick_label_color", "Graph Tick Label Color");
	/**
	 * The default array is created once, during class initialization, so every getDefault call
	 * returns this same zero-length instance. An absent tick list therefore reads as empty rather
	 * than null.
	 */
	public static final AttributeKey GRAPH_TICK_LIST = new AttributeKey(6671, ContentNode[].class, new ContentNode[0], "graph_tick_list", "Graph Tick List");
	public static final AttributeKey GRAPH_TICK_VALUE = new AttributeKey(6668, double.class, null, "graph_tick_value", "Graph Tick Value");
	public static final AttributeKey HEIGHT = new AttributeKey(3456, int.class, null, "height", "Height");
	/**
	 * The value type is char.class, the only char-typed key here. With a null default, getDefault
	 * returns null rather than a char.
	 */
	public static final AttributeKey HOT_KEY = new AttributeKey(3265, char.class, null, "hotkey", "Hotkey");
	public static final AttributeKey HOT_SPOT_BACKGROUND_IMAGE = new AttributeKey(698909237, ContentNode.class, null, "hot_spot_background_image", "Hot Spot Background Image");
	public static final AttributeKey HOT_SPOT_MARKER_IMAGE = new AttributeKey(320247233, ContentNode.class, null, "hot_spot_marker_image", "Hot Spot Marker Image");
	/**
	 * This key uses java.awt.Point[], an array of AWT points, rather than ContentNode children.
	 */
	public static final AttributeKey HOT_SPOT_POINTS = new AttributeKey(-469270066, Point[].class, null, "hot_spot_points", "Hot Spot Points");
	public static final AttributeKey HOT_SPOT_REGIONS = new AttributeKey(-175755148, ContentNode[].class, null, "hot_spot_regions", "Hot Spot Regions");
	public static final AttributeKey HOT_SPOT_UNDEFINED_REGION_LABEL = new AttributeKey(873896803, String.class, null, "hot_spot_undefined_region_label", "Hot Spot Undefined Region Label");
	public static final AttributeKey ICON = new AttributeKey(3226745, byte[].class, null, "icon", "Icon");
	public static final AttributeKey IMAGE_ID = new AttributeKey(-859601281, String.class, null, "image_id", "Image ID");
	public static final AttributeKey IMAGE_ROLLOVER_ID = new AttributeKey(1514558565, String.class, null, "image_rollover_id", "Image Rollover ID");
	public static final AttributeKey IMAGE_ROLLOVER_URI = new AttributeKey(-293312670, String.class, null, "image_rollover_uri", "Image Rollover URI");
	public static final AttributeKey IMAGE_URI = new AttributeKey(-877823864, String.class, null, "image_uri", "Image URI");
	public static final AttributeKey INCLUDE_SUB_VARS = new AttributeKey(-1323722110, boolean.class, Boolean.FALSE, "include_sub_vars", "Include Subvariables");
	/**
	 * The registered name is "idx", so lookups by name must use that short form.
	 */
	public static final AttributeKey INDEX = new AttributeKey(32666, int.class, null, "idx", "Index of Dimensional Score for Vantage");
	public static final AttributeKey INITIAL_COMPARATOR = new AttributeKey(2027, ContentNode.class, null, "initial_comparator", "Initial Comparator");
	public static final AttributeKey INITIAL_RESPONSE = new AttributeKey(250, String.class, null, "initial_response", "Initial Response");
	public static final AttributeKey INITIAL_RESPONSES = new AttributeKey(255, String[].class, null, "initial_responses", "Initial Responses");
	public static final AttributeKey INITIAL_REVIEW_AVAILABLE = new AttributeKey(2097621565, boolean.class, Boolean.FALSE, "initial_review_available", "Initial Review");
	public static final AttributeKey INITIAL_THETA = new AttributeKey(2013, double.class, null, "initial_theta", "Initial Theta");
	public static final AttributeKey INIT_STRING = new AttributeKey(9527392, String.class, null, "init_string", "Initialization String");
	public static final AttributeKey INPUT_COMPONENT_INDEX = new AttributeKey(272, int.class, null, "input_component_index", "Input Component Index");
	public static final AttributeKey INPUT_DISABLED = new AttributeKey(1364539217, boolean.class, Boolean.FALSE, "input_disabled", "Input Disabled");
	public static final AttributeKey INPUT_FORMAT = new AttributeKey(761406988, String.class, null, "input_format", "Input Format");
	public static final AttributeKey INPUT_TO_NUMBER_CORRECT = new AttributeKey(-184832381, Map.class, null, "input_to_number_correct", "Input to Number Correct");
	public static final AttributeKey INPUT_TYPE = new AttributeKey(1386692239, String.class, null, "input_type", "Input Type");
	public static final AttributeKey INPUT_VALIDATION = new AttributeKey(-1362467826, ContentNode.class, null, "input_validation", "Input Validation");
	public static final AttributeKey INPUT_VALIDATORS = new AttributeKey(-1362461962, ContentNode[].class, null, "input_validators", "Input Validators");
	public static final AttributeKey INPUT_VARNAME = new AttributeKey(275, String.class, null, "inputvarname", "Input Variable Name");
	public static final AttributeKey INPUT_VAR_LINKREFID = new AttributeKey(6667, String.class, null, "input_var_linkrefid", "Input Variable LINKREFID");
	/**
	 * The registered name is the singular "inset", while the field name is plural.
	 */
	public static final AttributeKey INSETS = new AttributeKey(270, Insets.class, null, "inset", "Page Component Insets");
	public static final AttributeKey INTERMEDIATE_REGULAR_EXPRESSION = new AttributeKey(1814640673, String.class, null, "intermediate_regular_expression", "Intermediate Regular Expression");
	public static final AttributeKey IS_CONTROL_BLOCK = new AttributeKey(1671, boolean.class, Boolean.FALSE, "is_control_block", "Is Control Block");
	public static final AttributeKey IS_CORRECT_AVAILABLE = new AttributeKey(277, AvailabilityOption.class, AvailabilityOption.NEVER, "is_correct_available", "Is Correct Available");
	public static final AttributeKey IS_DEFAULT = new AttributeKey(38192, boolean.class, Boolean.FALSE, "is_default", "Is Default");
	/**
	 * This is a camel-case name. Lower-casing in checkForDuplicates reserves "ismultipleresponse"
	 * in every casing.
	 */
	public static final AttributeKey IS_MULTIPLE_RESPONSE = new AttributeKey(274, boolean.class, Boolean.FALSE, "isMultipleResponse", "Is Multiple Response");
	public static final AttributeKey ITEM = new AttributeKey(663, ContentNode.class, null, "item", "Item");
	@Deprecated
	public static final AttributeKey ITEMFEEDBACKS = new AttributeKey(684, ContentNode[].class, null, "itemfeedbacks", "ItemFeedbacks");
	public static final AttributeKey ITEMS = new AttributeKey(279, ContentNode[].class, null, "items", "Items");
	public static final AttributeKey ITEM_HISTORY_ENABLED = new AttributeKey(753110378, boolean.class, Boolean.FALSE, "item_history_enabled", "Item History Enabled");
	public static final AttributeKey ITEM_METADATA = new AttributeKey(-61933861, ContentNode[].class, null, "item_metadata", "Item Metadata");
	public static final AttributeKey ITEM_REFERENCES = new AttributeKey(664, ContentNode[].class, null, "item_references", "Item References");
	/**
	 * The registered name and label speak of a page reference layout although the field is
	 * ITEM_REFERENCE_LAYOUT. Lookups go by "page_reference_layout".
	 */
	public static final AttributeKey ITEM_REFERENCE_LAYOUT = new AttributeKey(665, ContentNode.class, null, "page_reference_layout", "Page Reference Layout");
	public static final AttributeKey ITEM_STATE = new AttributeKey(280, String.class, null, "item_state", "Item State");
	public static final AttributeKey JOURNAL_VALUES = new AttributeKey(38209, boolean.class, Boolean.TRUE, "journal_values", "Journal Values");
	public static final AttributeKey KEEP_TOGETHER = new AttributeKey(38210, boolean.class, Boolean.TRUE, "keepTogether", "Keep Together");
	public static final AttributeKey LABEL = new AttributeKey(3002, String.class, null, "label", "Label");
	public static final AttributeKey LENGTH = new AttributeKey(291, int.class, null, "length", "Length");
	public static final AttributeKey LINKED_REFERENCE_ID = new AttributeKey(749779728, String.class, null, "linkrefid", "Linked Reference ID");
	public static final AttributeKey LINKED_REFERENCE_IDS = new AttributeKey(-1982283746, String[].class, null, "linked_reference_ids", "Linked Reference IDs");
	public static final AttributeKey LOFT_SETTINGS = new AttributeKey(1419500305, String.class, null, "loft_settings", "LOFT Settings");
	public static final AttributeKey LOGICAL_OPERATOR = new AttributeKey(780941338, String.class, null, "logical_operator", "Logical Operator");
	public static final AttributeKey LOOKUP_TABLE = new AttributeKey(296, Map.class, null, "lookuptable", "Lookup Table");
	@Deprecated
	public static final AttributeKey LOOKUP_TRANSFORMATION = new AttributeKey(297, LookupTransformation.class, null, "lookuptransformation", "Lookup Transformation");
	public static final AttributeKey LOOP_AVAILABLE = new AttributeKey(494078121, boolean.class, null, "loop_available", "Loop Available");
	public static final AttributeKey MAPPING_SCALE = new AttributeKey(792, String.class, null, "mapping_scale", "Mapping Scale");
	/**
	 * java.util.UUID is the value type for this key and REVISION_GUID, with no default for either.
	 */
	public static final AttributeKey MASTER_GUID = new AttributeKey(3792, UUID.class, null, "master_guid", "Master GUID");
	public static final AttributeKey MAX = new AttributeKey(28174, double.class, null, "max", "Max");
	/**
	 * The defaults of MAX_ADJUSTED_DURATION (Long.MAX_VALUE) and MIN_ADJUSTED_DURATION (0L) span
	 * the full non-negative long range when neither is set otherwise.
	 */
	public static final AttributeKey MAX_ADJUSTED_DURATION = new AttributeKey(293, long.class, Long.MAX_VALUE, "max_adjusted_duration", "Maximum Adjusted Duration");
	public static final AttributeKey MAX_GRAPH_VALUE = new AttributeKey(6661, double.class, null, "max_graph_value", "Maximum graph value");
	public static final AttributeKey MAX_INITIAL_THETA = new AttributeKey(325, double.class, null, "maxinitialtheta", "Maximum Initial Theta");
	public static final AttributeKey MAX_ITEMS = new AttributeKey(2014, int.class, null, "max_items", "Maximum Item Count");
	/**
	 * The registered name is "maxnumber" with a null default. MIN_RESPONSES ("minnumber") instead
	 * defaults to 1.
	 */
	public static final AttributeKey MAX_RESPONSES = new AttributeKey(355, int.class, null, "maxnumber", "Maximum Responses");
	public static final AttributeKey MAX_SECTION_THETA = new AttributeKey(353, double.class, null, "maxsectiontheta", "Maximum Section Theta");
	public static final AttributeKey MAX_SELECT_COUNT = new AttributeKey(2657849, int.class, null, "max_select_count", "Max Select Count");
	public static final AttributeKey MEAN = new AttributeKey(352, double.class, null, "mean", "Mean");
	public static final AttributeKey METADATA_KEY = new AttributeKey(360, String.class, null, "metadata_key", "Metadata Field Key");
	/**
	 * The value type is ContentKey rather than String, even though the registered name is
	 * "metadata_refid".
	 */
	public static final AttributeKey METADATA_REFKEY = new AttributeKey(361, ContentKey.class, null, "metadata_refid", "Metadata Content Node ID");
	public static final AttributeKey METADATA_VALUE = new AttributeKey(366, String.class, null, "metadata_value_str", "Metadata Field Value String");
	public static final AttributeKey METADATA_VALUEDBL = new AttributeKey(370, double.class, null, "metadata_value_dbl", "Metadata Field Value Double");
	public static final AttributeKey METADATA_VALUEINT = new AttributeKey(371, int.class, null, "metadata_value_int", "Metadata Field Value Integer");
	/**
	 * A concrete ArrayList is the value type here, as for NDA_ITEMS, OPERANDS and THETAS. An exact
	 * class comparison against List would not match.
	 */
	public static final AttributeKey METADATA_VALUELIST = new AttributeKey(367, ArrayList.class, null, "metadata_valuelist", "Metadata Field Value List");
	/**
	 * The default is one raw HashMap created at class initialization. getDefault returns this same
	 * instance on every call, not a new map, so an entry put through one caller's reference is
	 * visible to every later caller.
	 */
	public static final AttributeKey METADATA_VALUEMAP = new AttributeKey(368, HashMap.class, new HashMap(), "metadata_valuemap", "Metadata Field Value Map");
	public static final AttributeKey MIME_TYPE = new AttributeKey(380, String.class, null, "mime_type", "MIME-type");
	public static final AttributeKey MIN = new AttributeKey(16144, double.class, null, "min", "Min");
	public static final AttributeKey MIN_ADJUSTED_DURATION = new AttributeKey(292, long.class, 0L, "min_adjusted_duration", "Minimum Adjusted Duration");
	public static final AttributeKey MIN_GRAPH_VALUE = new AttributeKey(6660, double.class, null, "min_graph_value", "Minimum graph value");
	public static final AttributeKey MIN_HEIGHT = new AttributeKey(383, int.class, null, "min_height", "Minimum Height");
	public static final AttributeKey MIN_INITIAL_THETA = new AttributeKey(385, double.class, null, "mininitialtheta", "Minimum Initial Theta");
	public static final AttributeKey MIN_ITEMS = new AttributeKey(2015, int.class, null, "min_items", "Minimum Item Count");
	/**
	 * The default 1 is boxed to an Integer, whereas MAX_RESPONSES has no default.
	 */
	public static final AttributeKey MIN_RESPONSES = new AttributeKey(390, int.class, 1, "minnumber", "Minimum Responses");
	public static final AttributeKey MIN_SECTION_THETA = new AttributeKey(356, double.class, null, "minsectiontheta", "Minimum Section Theta");
	public static final AttributeKey MIN_WIDTH = new AttributeKey(395, int.class, null, "min_width", "Minimum Width");
	public static final AttributeKey MIXED_COMPARATOR = new AttributeKey(2016, ContentNode.class, null, "mixed_comparator", "Mixed Response Item Comparator");
	public static final AttributeKey MLE_CAP_THETA_CHANGE = new AttributeKey(-1315874761, boolean.class, Boolean.FALSE, "mle_cap_theta_change", "MLE Cap Theta Change");
	public static final AttributeKey MLE_PRIOR_ESTIMATE = new AttributeKey(1810665314, String.class, "bisection_estimate", "mle_prior_estimate", "Maximum Likelihood Previous Estimate Mode");
	public static final AttributeKey MLE_VALIDATE_THETA_DIRECTION = new AttributeKey(-1680973458, boolean.class, Boolean.FALSE, "mle_validate_theta_direction", "MLE Validate Theta Direction");
	public static final AttributeKey MODEL = new AttributeKey(9201648, String.class, null, "model", "Model");
	/**
	 * MODE_OF_NAVIGATION (String, default "linear") and the deprecated NAVIGATION_MODE
	 * (enum-typed, default LINEAR) are both registered under separate ids and names, so each is
	 * looked up on its own.
	 */
	public static final AttributeKey MODE_OF_NAVIGATION = new AttributeKey(958007264, String.class, "linear", "mode_of_navigation", "Mode Of Navigation");
	@Deprecated
	public static final AttributeKey NAVIGATION_MODE = new AttributeKey(1019155694, NavigationMode.class, NavigationMode.LINEAR, "navigation_mode", "Navigation Mode");
	public static final AttributeKey NDA_ITEMS = new AttributeKey(-55314452, ArrayList.class, null, "nda_items", "NDA Items");
	public static final AttributeKey NO_RESPONSE_CONFIRMATION = new AttributeKey(695, boolean.class, Boolean.FALSE, "no_response_confirmation", "No Response Confirmation");
	public static final AttributeKey NUMBER = new AttributeKey(25551189, int.class, null, "number", "Number");
	public static final AttributeKey NUMBER_CORRECT_TO_SCALED_SCORE = new AttributeKey(-1842065178, Map.class, null, "number_correct_to_scaled_score", "Number Correct to Scaled Score");
	/**
	 * As with GRAPH_TICK_LIST, the default is a single zero-length array shared by every
	 * getDefault call.
	 */
	public static final AttributeKey OBJECTIVE_REFERENCES = new AttributeKey(32876, ContentNode[].class, new ContentNode[0], "objective_references", "Objective References");
	public static final AttributeKey OBJECTS_CONDITION = new AttributeKey(2017, ContentNode[].class, null, "objects_condition", "Objects Condition");
	/**
	 * The default is OnNavigateOption.CLOSE, and the registered name "onNavigate" is camel case.
	 */
	public static final AttributeKey ON_NAVIGATE = new AttributeKey(2030, OnNavigateOption.class, OnNavigateOption.CLOSE, "onNavigate", "Behavior upon navigation");
	/**
	 * UnknownTypeWrapper is the declared value type. getValueType reports that wrapper class, not
	 * the type of whatever it holds.
	 */
	public static final AttributeKey OPERAND = new AttributeKey(-1263073079, UnknownTypeWrapper.class, null, "operand", "Operand");
	public static final AttributeKey OPERANDS = new AttributeKey(-500559670, ArrayList.class, null, "operands", "Operands");
	public static final AttributeKey OPERATOR = new AttributeKey(2018, String.class, null, "operator", "Operator");
	public static final AttributeKey OPERATORS = new AttributeKey(410, ContentNode[].class, null, "operators", "Operators");
	/**
	 * The String default "Sequential" is capitalized. The deprecated SELECTION_ORDER key uses the
	 * SelectionOrder.SEQUENTIAL object instead.
	 */
	public static final AttributeKey ORDERING_TYPE = new AttributeKey(20545, String.class, "Sequential", "ordering_type", "Ordering Type");
	public static final AttributeKey ORDER_PARAMETERS = new AttributeKey(550, ContentNode.class, null, "order_parameters", "Order Parameters");
	/**
	 * The default is PageReferenceOrientation.REFERENCE_LEADING, so getDefault is non-null for
	 * this key.
	 */
	public static final AttributeKey ORIENTATION = new AttributeKey(662, PageReferenceOrientation.class, PageReferenceOrientation.REFERENCE_LEADING, "orientation", "Orientation");
	/**
	 * The registered name is "outcomes", not "outcome_variables".
	 */
	public static final AttributeKey OUTCOME_VARIABLES = new AttributeKey(435, ContentNode[].class, null, "outcomes", "Outcome Variables");
	public static final AttributeKey PAGE = new AttributeKey(105, ContentNode.class, null, "page", "Page");
	public static final AttributeKey PAGE_COMPONENTS = new AttributeKey(107, ContentNode[].class, null, "page_components", "Page Components");
	public static final AttributeKey PAGE_COMPONENT_INDEXES = new AttributeKey(110, Integer[].class, null, "page_component_indexes", "Page Component Indexes");
	public static final AttributeKey PAGE_LAYOUT = new AttributeKey(111, ContentNode.class, null, "page_layout", "Page Layout");
	public static final AttributeKey PARAMETERS = new AttributeKey(394827, String.class, null, "parameters", "Parameters");
	public static final AttributeKey PASSING_CONDITION = new AttributeKey(348753037, ContentNode.class, null, "passing_condition", "Passing Condition");
	public static final AttributeKey PAUSE_AVAILABLE = new AttributeKey(-1856983707, boolean.class, null, "pause_available", "Pause Available");
	public static final AttributeKey PASS_VALUE = new AttributeKey(611076035, String.class, "pass", "pass_value", "Pass Value");
	public static final AttributeKey PASS_VARIABLE_VALUE = new AttributeKey(29182, String.class, "pass", "pass_variable_name", "Pass Variable Name");
	public static final AttributeKey PENALTY_FACTOR = new AttributeKey(1344717253, double.class, null, "penalty_factor", "Penalty Factor");
	public static final AttributeKey PLAY_AVAILABLE = new AttributeKey(-1447798471, boolean.class, null, "play_available", "Play Available");
	public static final AttributeKey PLAYBACK_COUNTDOWN = new AttributeKey(-64519923, int.class, null, "playback_countdown", "Playback Countdown");
	public static final AttributeKey PRECISION = new AttributeKey(928173, int.class, null, "precision", "Precision");
	/**
	 * As with CHILD_PRECONDITIONS, the registered name carries a prefix that the field name lacks,
	 * and lookups must use that name.
	 */
	public static final AttributeKey PRECONDITION = new AttributeKey(850970375, ContentNode.class, null, "pearsonvue_precondition", "Precondition");
	/**
	 * The value type is the wrapper Boolean.class rather than boolean.class as on the other flags.
	 * A test such as getValueType() == boolean.class is false for this key.
	 */
	public static final AttributeKey PREFILL_SEQUENCER = new AttributeKey(-1051604916, Boolean.class, Boolean.TRUE, "prefill_sequencer", "Prefill Sequencer");
	public static final AttributeKey PRESENTATIONAL = new AttributeKey(670, boolean.class, Boolean.FALSE, "presentational", "Presentational Section");
	public static final AttributeKey PREVIOUS_NAVIGATION_AVAILABLE = new AttributeKey(689, boolean.class, Boolean.TRUE, "previous_navigation_available", "Previous Navigation Available");
	public static final AttributeKey PREVIOUS_SECTION_NAVIGATION_AVAILABLE = new AttributeKey(691, boolean.class, Boolean.TRUE, "previous_section_navigation_available", "Previous Section Navigation Available");
	public static final AttributeKey PRE_SELECTION_NUMBER = new AttributeKey(54045, int.class, null, "pre_selection_number", "Pre-selection Number");
	/**
	 * The registered name is "print_script" although the field is PRINT.
	 */
	public static final AttributeKey PRINT = new AttributeKey(671, ContentNode[].class, null, "print_script", "Print Script");
	public static final AttributeKey PRINT_FOOTER = new AttributeKey(677, ContentNode.class, null, "print_footer", "Print Footer");
	public static final AttributeKey PRINT_HEADER = new AttributeKey(678, ContentNode.class, null, "print_header", "Print Header");
	public static final AttributeKey PRINT_SCORE_REPORT = new AttributeKey(352955, String.class, null, "print_score_report", "Print Score Report");
	public static final AttributeKey PROBABILITY = new AttributeKey(2019, double.class, null, "probability", "Probability");
	public static final AttributeKey PROG_ID = new AttributeKey(9822391, String.class, null, "prog_id", "Prog ID");
	public static final AttributeKey PROGRESS_AVAILABLE = new AttributeKey(-1035888782, boolean.class, null, "progress_available", "Progress Available");
	public static final AttributeKey PROMPT_CODE = new AttributeKey(2050, String.class, null, "promptCode", "Vantage Intellimetric Web API Prompt Code");
	public static final AttributeKey RANDOMIZATION = new AttributeKey(672, int.class, null, "randomization", "Randomization Factor");
	public static final AttributeKey RANK_ADJUSTERS = new AttributeKey(-1660947676, ContentNode[].class, null, "rank_adjusters", "Rank Adjusters");
	/**
	 * The default amount is 1, boxed to an Integer.
	 */
	public static final AttributeKey RANK_ADJUSTER_ADJUSTMENT = new AttributeKey(-2079372163, int.class, 1, "rank_adjuster_adjustment", "Rank Adjuster Adjustment Amount");
	public static final AttributeKey RANK_ADJUSTER_DEFAULT_RANGE = new AttributeKey(-1405559581, ContentNode.class, null, "rank_adjuster_default_range", "Rank Adjuster Default Value");
	public static final AttributeKey RANK_ADJUSTER_MAX = new AttributeKey(1025513556, int.class, Integer.MAX_VALUE, "rank_adjuster_max", "Rank Adjuster Maximum");
	public static final AttributeKey RANK_ADJUSTER_MIN = new AttributeKey(1025513794, int.class, 0, "rank_adjuster_min", "Rank Adjuster Minimum");
	public static final AttributeKey RANK_ADJUSTER_RANGES = new AttributeKey(1114920422, ContentNode[].class, null, "rank_adjuster_ranges", "Rank Adjuster Ranges");
	public static final AttributeKey RANK_ADJUSTER_VALUE = new AttributeKey(1979320417, String.class, null, "rank_adjuster_value", "Rank Adjuster Value");
	/**
	 * The default 0.25 is boxed to a Double, one of the few non-zero double defaults here.
	 */
	public static final AttributeKey RATIO = new AttributeKey(674, double.class, 0.25, "ratio", "Ratio");
	public static final AttributeKey RECORD_OUTCOME = new AttributeKey(9281936, boolean.class, Boolean.TRUE, "record_outcome", "Record Outcome");
	public static final AttributeKey REFUSED_VALUE = new AttributeKey(560708418, String.class, "Refused", "refused_value", "Refused Value");
	public static final AttributeKey RELATIONAL_OPERATOR = new AttributeKey(421002940, String.class, null, "relational_operator", "Relational Operator");
	/**
	 * The label is identical to the name. That is permitted, because names and labels are checked
	 * in separate sets.
	 */
	public static final AttributeKey REPORTING_GROUPS = new AttributeKey(2099, ContentNode[].class, null, "reporting_groups", "reporting_groups");
	@Deprecated
	public static final AttributeKey REPORT_ELAPSED_TIME = new AttributeKey(675, boolean.class, Boolean.TRUE, "report_elapsed_time", "Report Elapsed Time");
	public static final AttributeKey REQUIRED_INDICATOR_INDEX = new AttributeKey(445, int.class, null, "required_indicator_index", "Required Indicator Index");
	@Deprecated
	public static final AttributeKey RESPONSE = new AttributeKey(450, ContentNode.class, null, "response", "Response");
	public static final AttributeKey RESPONSES = new AttributeKey(152, ContentNode[].class, null, "responses", "Responses");
	public static final AttributeKey RESPONSES_IN_ORIGINAL_ORDER = new AttributeKey(184455949, ContentNode[].class, null, "responses_in_original_order", "Responses in Original Order");
	public static final AttributeKey RESPONSE_ACTIONS = new AttributeKey(460, ContentNode[].class, null, "response_actions", "Response Actions");
	public static final AttributeKey RESPONSE_CONDITIONS = new AttributeKey(470, ContentNode[].class, null, "response_conditions", "Response Conditions");
	/**
	 * The generic name "key" and label "Key" are reserved registry-wide by this entry, so no other
	 * key may use either in any casing.
	 */
	public static final AttributeKey RESPONSE_CONDITION_KEY = new AttributeKey(106079, String.class, null, "key", "Key");
	public static final AttributeKey RESPONSE_CONFIRMATION = new AttributeKey(690, boolean.class, Boolean.FALSE, "response_confirmation", "Response Confirmation");
	/**
	 * short.class is the value type, the only short-typed key here.
	 */
	public static final AttributeKey RESPONSE_KEY = new AttributeKey(1439553889, short.class, null, "response_key", "Response Key");
	public static final AttributeKey RESPONSE_MATERIAL_SELECTABLE = new AttributeKey(3791, boolean.class, Boolean.TRUE, "response_material_selectable", "Response Material Selectable");
	public static final AttributeKey RESPONSE_NAME = new AttributeKey(455, String.class, null, "response_name", "Response Name");
	public static final AttributeKey RESPONSE_REQUIRED = new AttributeKey(676, boolean.class, Boolean.FALSE, "response_required", "Response Required");
	/**
	 * The default is TRUE, the opposite of RESPONSE_REQUIRED's FALSE default on the line above.
	 */
	public static final AttributeKey RESPONSE_RESPONSE_REQUIRED = new AttributeKey(475, boolean.class, Boolean.TRUE, "response_response_required", "Response Response Required");
	public static final AttributeKey RESPONSE_RULE_SET = new AttributeKey(481, ContentNode.class, null, "response_rule_set", "Response Rule Set");
	@Deprecated
	public static final AttributeKey RESPONSE_RULE_SETS = new AttributeKey(480, ContentNode[].class, null, "response_rule_sets", "Response Rule Sets");
	public static final AttributeKey RESPONSE_STATE_ACTIONS = new AttributeKey(485, ContentNode[].class, null, "response_state_actions", "Response State Actions");
	public static final AttributeKey RESPONSE_STATE_CONDITIONS = new AttributeKey(487, ContentNode[].class, null, "response_state_conditions", "Response State Conditions");
	public static final AttributeKey RESPONSE_STATE_RULE_SETS = new AttributeKey(490, ContentNode[].class, null, "response_state_rule_sets", "Response State Rule Sets");
	public static final AttributeKey RESPONSE_TYPE = new AttributeKey(1676784760, String.class, null, "response_type", "Response Type");
	@Deprecated
	public static final AttributeKey RESPONSE_VALIDATIONS = new AttributeKey(800, ContentNode.class, null, "response_validations", "Response Validations");
	// Response Validator stuff (With pretty labels)
	@Deprecated
	public static final AttributeKey RESPONSE_VALIDATOR_CLEANSING_PATTERN = new AttributeKey(801, String.class, null, "response_validator_cleansing_pattern", "Cleansing Pattern");
	/**
	 * This deprecated key defaults to ForceCaseType.NONE. Like the other deprecated validator
	 * keys, it still occupies an id, name and label in the registry.
	 */
	@Deprecated
	public static final AttributeKey RESPONSE_VALIDATOR_FORCE_CASE = new AttributeKey(802, ForceCaseType.class, ForceCaseType.NONE, "response_validator_force_case", "Force Case");
	@Deprecated
	public static final AttributeKey RESPONSE_VALIDATOR_INPUT_FORMAT = new AttributeKey(803, String.class, null, "response_validator_input_format", "Response Validator Input Format");
	/**
	 * The label "Max Length" is checked case-insensitively against every other label, so "max
	 * length" cannot be used elsewhere. The default is Integer.MAX_VALUE.
	 */
	@Deprecated
	public static final AttributeKey RESPONSE_VALIDATOR_MAX_LENGTH = new AttributeKey(806, int.class, Integer.MAX_VALUE, "response_validator_max_length", "Max Length");
	/**
	 * The default 0 pairs with RESPONSE_VALIDATOR_MAX_LENGTH's Integer.MAX_VALUE to span every
	 * non-negative length.
	 */
	@Deprecated
	public static final AttributeKey RESPONSE_VALIDATOR_MIN_LENGTH = new AttributeKey(810, int.class, 0, "response_validator_min_length", "Min Length");
	/**
	 * The default is ResponseValidatorType.TEXT.
	 */
	@Deprecated
	public static final AttributeKey RESPONSE_VALIDATOR_TYPE = new AttributeKey(813, ResponseValidatorType.class, ResponseValidatorType.TEXT, "response_validator_type", "Response Validator Type");
	public static final AttributeKey RESPONSE_WINDOWS = new AttributeKey(532843653, ContentNode[].class, null, "response_windows", "Response Windows");
	public static final AttributeKey RESULT_IDENT = new AttributeKey(32203446, String.class, null, "result_ident", "Result Ident");
	public static final AttributeKey REVIEWABLE = new AttributeKey(505, boolean.class, Boolean.FALSE, "reviewable", "Reviewable");
	@Deprecated
	public static final AttributeKey REVIEW_POINT = new AttributeKey(506, ContentNode.class, null, "review_point", "Review Point");
	public static final AttributeKey REVIEW_POINTS = new AttributeKey(5060, ContentNode[].class, null, "review_points", "Review Points");
	/**
	 * The default is ReviewType.PRESCORE.
	 */
	public static final AttributeKey REVIEW_TYPE = new AttributeKey(651, ReviewType.class, ReviewType.PRESCORE, "review_type", "Review Type");
	public static final AttributeKey REVISION_GUID = new AttributeKey(3793, UUID.class, null, "revision_guid", "Revision GUID");
	public static final AttributeKey ROLLOVER_ICON = new AttributeKey(1041717543, byte[].class, null, "rollover_icon", "Rollover Icon");
	public static final AttributeKey ROUNDING_MODE = new AttributeKey(381, String.class, null, "rounding_mode", "Rounding Mode");
	public static final AttributeKey RUBRICS = new AttributeKey(683, ContentNode[].class, null, "rubrics", "Rubrics");
	public static final AttributeKey SCALED_CONVERSION_MAP = new AttributeKey(510, Map.class, null, "scaledconversion", "Scaled Conversion Map");
	public static final AttributeKey SCALE_ADJUSTMENT = new AttributeKey(142436226, double.class, null, "scale_adjustment", "Scale Adjustment");
	public static final AttributeKey SCALE_FACTOR = new AttributeKey(1993065956, double.class, null, "scale_factor", "Scale Factor");
	public static final AttributeKey SCALE_FACTORS = new AttributeKey(1720, ContentNode[].class, null, "scale_factors", "Scale Factors");
	public static final AttributeKey SCALE_MAX = new AttributeKey(602438, double.class, null, "scale_max", "Scale Max");
	public static final AttributeKey SCALE_MIN = new AttributeKey(102938, double.class, null, "scale_min", "Scale Min");
	/**
	 * This boolean key has a null default, so unboxing getDefault would throw
	 * NullPointerException.
	 */
	public static final AttributeKey SCORED = new AttributeKey(-907766766, boolean.class, null, "scored", "Scored");
	public static final AttributeKey SCORE_BAR = new AttributeKey(6663, ContentNode.class, null, "score_bar", "Score Bar");
	public static final AttributeKey SCRATCH_PAD_ALLOWED = new AttributeKey(666, boolean.class, Boolean.FALSE, "scratch_pad_allowed", "Scratch Pad Allowed");
	public static final AttributeKey SCRIPT = new AttributeKey(527, String.class, null, "script", "Script");
	public static final AttributeKey SCRIPT_TYPE = new AttributeKey(528, String.class, null, "script_type", "Script Type");
	public static final AttributeKey SEARCH_STRATEGIES = new AttributeKey(2125183560, ContentNode[].class, null, "search_strategies", "Search Strategies");
	public static final AttributeKey SECTION_METADATA = new AttributeKey(698, ContentNode[].class, null, "section_metadata", "Section Metadata");
	public static final AttributeKey SEEK_AVAILABLE = new AttributeKey(-798360497, boolean.class, null, "seek_available", "Seek Available");
	public static final AttributeKey SELECTED_LABEL = new AttributeKey(529, String.class, null, "selected_label", "Selected Label");
	public static final AttributeKey SELECTION = new AttributeKey(530, ContentNode.class, null, "selection", "Selection");
	public static final AttributeKey SELECTION_NUMBER = new AttributeKey(540, int.class, null, "selection_number", "Selection Number");
	/**
	 * This deprecated key registers the name "section_order" and the label "Section Order",
	 * neither of which matches the field name SELECTION_ORDER.
	 */
	@Deprecated
	public static final AttributeKey SELECTION_ORDER = new AttributeKey(545, SelectionOrder.class, SelectionOrder.SEQUENTIAL, "section_order", "Section Order");
	public static final AttributeKey SELECTION_SET = new AttributeKey(552, boolean.class, Boolean.FALSE, "selectionset", "Selection Set");
	public static final AttributeKey SEM_VARIABLE_NAME = new AttributeKey(2026, String.class, null, "sem_variable_name", "SEM Variable Name");
	/**
	 * The registered name is "character_count".
	 */
	public static final AttributeKey SHOW_CHARACTER_COUNT = new AttributeKey(-1830376327, boolean.class, Boolean.FALSE, "character_count", "Show Character Count");
	public static final AttributeKey SHOW_CHOICE_BUTTON = new AttributeKey(919965134, boolean.class, Boolean.TRUE, "show_choice_button", "Show Choice Button");
	public static final AttributeKey SHOW_IMAGE = new AttributeKey(1116337561, boolean.class, Boolean.TRUE, "showimage", "Show Image");
	public static final AttributeKey SHOW_ITEM_IDENTIFIER = new AttributeKey(557, boolean.class, Boolean.FALSE, "show_item_identifier", "Show Item Identifier");
	public static final AttributeKey SHOW_LABEL = new AttributeKey(1118751538, boolean.class, Boolean.TRUE, "showlabel", "Show Label");
	/**
	 * The registered name is "enable_equation_editor", not a form of SHOW_EQUATION_EDITOR.
	 */
	public static final AttributeKey SHOW_EQUATION_EDITOR = new AttributeKey(1846251268, boolean.class, Boolean.FALSE, "enable_equation_editor", "Show Equation Editor");
	public static final AttributeKey SHOW_VIDEO_SELECTIONS = new AttributeKey(-1694943315, boolean.class, Boolean.TRUE, "show_selections", "Show Video Selections");
	public static final AttributeKey SHOW_WORD_COUNT = new AttributeKey(1808305050, boolean.class, Boolean.FALSE, "word_count", "Show Word Count");
	public static final AttributeKey SHUFFLE = new AttributeKey(2072332025, boolean.class, Boolean.FALSE, "shuffle", "Shuffle");
	@Deprecated
	public static final AttributeKey SOLUTION = new AttributeKey(685, ContentNode.class, null, "solution", "Solution");
	@Deprecated
	public static final AttributeKey SOLUTIONMATERIAL = new AttributeKey(686, ContentNode.class, null, "solutionmaterial", "Solution Material");
	public static final AttributeKey SOLUTION_FEEDBACKS = new AttributeKey(1139935816, ContentNode[].class, null, "solution_feedbacks", "Solution Feedbacks");
	public static final AttributeKey SOLUTION_AVAILABLE = new AttributeKey(688, AvailabilityOption.class, AvailabilityOption.NEVER, "solution_available", "Solution Available");
	public static final AttributeKey SOURCE = new AttributeKey(556, String.class, null, "source", "Source");
	public static final AttributeKey STANDARD_DEVIATION = new AttributeKey(2020, double.class, null, "standard_deviation", "Standard Deviation");
	public static final AttributeKey START_FRAME = new AttributeKey(22902610, int.class, null, "start_frame", "Start Frame");
	public static final AttributeKey START_POS = new AttributeKey(555, int.class, null, "start_pos", "Start Position");
	public static final AttributeKey STATE_ACTION_TYPE = new AttributeKey(558, ResponseStateActionType.class, null, "state_action_type", "Response State Action Type");
	public static final AttributeKey STATIC_CARDINAL = new AttributeKey(560, int.class, null, "static_cardinal", "Static Cardinal");
	public static final AttributeKey STATIC_INPUT = new AttributeKey(6666, double.class, null, "static_input", "Static Input");
	public static final AttributeKey STATIC_MAXIMUM = new AttributeKey(863034703, int.class, null, "static_maximum", "Static Maximum");
	public static final AttributeKey STATIC_MINIMUM = new AttributeKey(1082832701, int.class, null, "static_minimum", "Static Minimum");
	public static final AttributeKey STEP_SIZE = new AttributeKey(565, int.class, null, "stepsize", "Step Size");
	public static final AttributeKey STOP_AVAILABLE = new AttributeKey(-216879993, boolean.class, null, "stop_available", "Stop Available");
	public static final AttributeKey STOPPING_RULE = new AttributeKey(2021, ContentNode.class, null, "stopping_rule", "Stopping Rule");
	public static final AttributeKey STOPPING_RULE_VARIABLE_NAME = new AttributeKey(2022, String.class, null, "stopping_rule_varname", "Stopping Rule Variable Name");
	public static final AttributeKey STYLE = new AttributeKey(831, String.class, null, "style", "Style");
	public static final AttributeKey SUPPORT_FILE_REFERENCE = new AttributeKey(1982003896, String.class, null, "support_file_reference", "Support File Reference");
	public static final AttributeKey SYMBOL_PICKER_ENABLED = new AttributeKey(-547888617, boolean.class, Boolean.FALSE, "symbol_picker_enabled", "Symbol Picker Enabled");
	public static final AttributeKey SYS_NODE_KEY = new AttributeKey(1000, ContentKey.class, null, "sys_node_key", "SYS Referenced Key");
	public static final AttributeKey SYS_NODE_NAME = new AttributeKey(1002, String.class, null, "sys_node_name", "SYS Referenced Node Name");
	/**
	 * The hyphen in "sys_ref-dynamic" passes the constructor's check, because only whitespace is
	 * rejected.
	 */
	public static final AttributeKey SYS_REF_DYNAMIC = new AttributeKey(673, boolean.class, Boolean.FALSE, "sys_ref-dynamic", "Refers To Dynamic Content");
	/**
	 * NodeType is the value type, with no default.
	 */
	public static final AttributeKey SYS_REF_TYPE = new AttributeKey(1001, NodeType.class, null, "sys_ref_type", "SYS Referenced Type");
	public static final AttributeKey TABLES = new AttributeKey(590, ContentNode[].class, null, "tables", "Tables");
	public static final AttributeKey TABLE_COLUMNS = new AttributeKey(570, ContentNode[].class, null, "table_columns", "Table Columns");
	public static final AttributeKey TABLE_COLUMN_HEADER = new AttributeKey(567, String.class, null, "table_column_header", "Table Column Header");
	public static final AttributeKey TABLE_COLUMN_TARGET = new AttributeKey(568, String.class, null, "table_column_target", "Table Column Target");
	public static final AttributeKey TABLE_COLUMN_VISIBLE = new AttributeKey(569, boolean.class, null, "table_column_visible", "Table Column Visible");
	public static final AttributeKey TABLE_COLUMN_WEIGHT = new AttributeKey(571, int.class, null, "table_column_weight", "Table Column Weight");
	public static final AttributeKey TABLE_ROWS = new AttributeKey(580, ContentNode[].class, null, "table_rows", "Table Rows");
	public static final AttributeKey TABLE_ROW_DATA = new AttributeKey(578, String[].class, null, "table_row_data", "Table Row Data");
	public static final AttributeKey TABLE_ROW_KEY = new AttributeKey(579, String.class, null, "table_row_key", "Table Row Key");
	/**
	 * As with DISPLAY_COMPONENT_IDENTIFIER, the id is the name's String.hashCode.
	 */
	public static final AttributeKey TARGET = new AttributeKey("target".hashCode(), String.class, null, "target", "Target");
	public static final AttributeKey TEXT = new AttributeKey(620, String.class, null, "text", "Text");
	public static final AttributeKey TEXT_ALIGNMENT = new AttributeKey(-2117277325, String.class, null, "text_align", "Text Alignment");
	/**
	 * The int default 30 is boxed to an Integer. The short label "Size" becomes unavailable to any
	 * other key.
	 */
	public static final AttributeKey TEXT_FIELD_SIZE = new AttributeKey(622, int.class, 30, "text_field_size", "Size");
	public static final AttributeKey TEXT_FORMATTING = new AttributeKey(621, byte[].class, null, "text_formatting", "Text Formatting");
	/**
	 * The default is the MIME type string "text/html".
	 */
	public static final AttributeKey TEXT_TYPE = new AttributeKey(630, String.class, "text/html", "texttype", "Text Type");
	public static final AttributeKey THETAS = new AttributeKey(358, ArrayList.class, null, "thetas", "Thetas");
	public static final AttributeKey THETA_CONVERSION_MAP = new AttributeKey(635, Map.class, null, "thetaconversion", "Theta Conversion Map");
	public static final AttributeKey THETA_VARIABLE_NAME = new AttributeKey(2025, String.class, null, "theta_variable_name", "Theta Variable Name");
	public static final AttributeKey TIMEOUT_PASSING_TREND = new AttributeKey(-1218753615, int.class, null, "timeout_passing_trend", "Timeout Passing Trend");
	public static final AttributeKey TITLE = new AttributeKey(645, String.class, null, "title", "Title");
	public static final AttributeKey TOOL_TIP = new AttributeKey(-983249548, String.class, null, "tool_tip", "Tool Tip");
	public static final AttributeKey TOTAL_CONVERSION_MAP = new AttributeKey(650, Map.class, null, "totalconversion", "Total Conversion Map");
	public static final AttributeKey TRIGGERS = new AttributeKey(1503093179, String[].class, null, "triggers", "Triggers");
	public static final AttributeKey UNADJUSTED_SCALED_SCORE = new AttributeKey(236437925, String.class, null, "unadjusted_scaled_score", "Unadjusted Scaled Score");
	/**
	 * The value type is the concrete HashSet. The label ends with a period, and that punctuation
	 * is part of the case-insensitive label comparison.
	 */
	public static final AttributeKey UNENUMERATED_ITEMS = new AttributeKey(1179188698, HashSet.class, null, "unenumerated_items", "Items that are not enumerated.");
	public static final AttributeKey URI = new AttributeKey(3001, String.class, null, "uri", "URI");
	public static final AttributeKey URIS = new AttributeKey(3598471, String[].class, null, "uris", "URIs");
	public static final AttributeKey USE_ANTI_ALIASING = new AttributeKey(2910243, boolean.class, null, "useAntiAliasing", "Use Anti-Aliasing");
	public static final AttributeKey USE_MODAL_BAYESIAN_ESTIMATION = new AttributeKey(281946, boolean.class, Boolean.FALSE, "use_modal_bayesian_estimation", "Use Modal Bayesian Estimation");
	public static final AttributeKey VALIDATOR_MESSAGE = new AttributeKey(2013610010, String.class, null, "validator_message", "Validator Message");
	public static final AttributeKey VALUE = new AttributeKey(657, String.class, null, "value", "Value");
	public static final AttributeKey VARIABLES = new AttributeKey(709, ContentNode[].class, null, "variables", "Variables");
	public static final AttributeKey VARIABLE_ALIAS = new AttributeKey(2023, String.class, null, "variable_alias", "Variable Name Alias");
	/**
	 * The default is the String "0", not a number, matching the String value type. VARIABLE_NAME
	 * defaults to "SCORE" and VARIABLE_TYPE to VariableType.INTEGER.
	 */
	public static final AttributeKey VARIABLE_DEFAULT_VALUE = new AttributeKey(700, String.class, "0", "defaultval", "Variable Default Value");
	public static final AttributeKey VARIABLE_MAX_VALUE = new AttributeKey(701, String.class, null, "maxvalue", "Variable Maximum Value");
	public static final AttributeKey VARIABLE_MIN_VALUE = new AttributeKey(702, String.class, null, "minvalue", "Variable Minimum Value");
	public static final AttributeKey VARIABLE_NAME = new AttributeKey(703, String.class, "SCORE", "varname", "Variable Name");
	public static final AttributeKey VARIABLE_TYPE = new AttributeKey(706, VariableType.class, VariableType.INTEGER, "vartype", "Variable Data Type");
	public static final AttributeKey VARIANCE = new AttributeKey(25089808, int.class, null, "variance", "Variance");
	public static final AttributeKey VERSION = new AttributeKey(351608024, String.class, null, "version", "Version");
	public static final AttributeKey VIEW_EXHIBITS_COMPLETELY = new AttributeKey(4778, boolean.class, Boolean.FALSE, "view_exhibits_completely", "View Exhibits Completely");
	public static final AttributeKey VIEW_ITEM_COMPLETELY = new AttributeKey(4678, boolean.class, Boolean.TRUE, "view_item_completely", "View Item Completely");
	/**
	 * The default is the String "candidate".
	 */
	public static final AttributeKey VIEW_MODE = new AttributeKey(-1573218563, String.class, "candidate", "view_mode", "View Mode");
	public static final AttributeKey VISIBLE = new AttributeKey(466743410, boolean.class, Boolean.TRUE, "visible", "Visible");
	public static final AttributeKey VOLUME_AVAILABLE = new AttributeKey(988154591, boolean.class, null, "volume_available", "Volume Available");
	public static final AttributeKey WEB_RESPONSE_ITEM_REFERENCE = new AttributeKey(352957, ContentNode.class, null, "web_response_item_reference", "Web Response Item Reference");
	public static final AttributeKey WEB_RESPONSE_PARAMETERS = new AttributeKey(352954, Map.class, null, "web_response_parameters", "Web Response Parameters");
	public static final AttributeKey WEIGHT = new AttributeKey(820, int.class, null, "weight", "Weight");
	/**
	 * The default is the String "leading". WHITESPACE below defaults to "Preserve".
	 */
	public static final AttributeKey WEIGHT_DISTRIBUTION = new AttributeKey(-47695637, String.class, "leading", "weight_distribution", "Weight Distribution");
	public static final AttributeKey WHITESPACE = new AttributeKey(276911741, String.class, "Preserve", "whitespace", "Whitespace");
	public static final AttributeKey WIDTH = new AttributeKey(680, int.class, null, "width", "Width");
	public static final AttributeKey WINDOW_MANAGER_ALLOWED = new AttributeKey(-467792697, boolean.class, Boolean.FALSE, "window_manager_allowed", "Window Manager Allowed");
	/**
	 * As with REPORTING_GROUPS, the name and label are the same string, "zscore".
	 */
	public static final AttributeKey ZSCORE = new AttributeKey(2024, double.class, null, "zscore", "zscore");

	/**
	 * Ids are boxed to Integer keys. Iteration order is not specified because this is a HashMap,
	 * so getMembers has no fixed order.
	 */
	private static final Map<Integer, AttributeKey> idToMember = new HashMap<>();
	/**
	 * This map is keyed by each key's toString() value, which checkForDuplicates treats as the
	 * name.
	 */
	private static final Map<String, AttributeKey> nameToMember = new CaseInsensitiveMap<>();

	/**
	 * These three fields are transient, so default Java serialization skips them. They are final
	 * and set only in the constructor.
	 */
	private final transient int id;
	/**
	 * The field holds a raw Class, while the constructor and getValueType use Class<?>.
	 */
	private final transient Class valueType;
	private final transient Object defaultValue;

	// Runs after the constants above are created, registering each of them
	static
	{
		// Java runs static initializers in source order, so this block must stay below both the
		// constants and the two map declarations. Placed above them, field.get(null) would read
		// null constants, or addMember would hit a null map.
		try
		{
			// getFields returns only public fields, including inherited ones, in no particular
			// order. The private id, valueType and defaultValue fields are not among them.
			Field[] fields = AttributeKey.class.getFields();
			// fields.length is only an upper bound for the list size, because not every public
			// field is an AttributeKey.
			Collection<AttributeKey> tempMembers = new ArrayList<>(fields.length);
			for(Field field : fields)
			{
				// The exact-type test skips any public field whose declared type is not
				// AttributeKey itself.
				if(field.getType() == AttributeKey.class)
				{
					// get(null) is valid here because the constants are static. It returns the
					// instance already built by that constant's initializer.
					AttributeKey key = (AttributeKey) field.get(null);
					// Members are added before the duplicate check. A repeated id or name
					// therefore overwrites the earlier map entry, but the exception from
					// checkForDuplicates then ends class initialization.
					addMember(key);
					tempMembers.add(key);
				}
			}// end of for(Field field : AttributeKey.class.getFields())

			// Checking once after the loop lets a single exception report every repeated id, name
			// and label.
			checkForDuplicates(tempMembers);
		}// end of try()
		catch(IllegalAccessException ex)
		{
			// IllegalAccessException can only come from field.get. Wrapping it in a
			// RuntimeException makes the static block fail, which in Java surfaces as
			// ExceptionInInitializerError and leaves the class unusable.
			throw new RuntimeException("An unrecoverable error occurred building the AttributeKey SelectorEnumerator", ex);
		}// end of catch(IllegalAccessException)
	}// end of static{}

	/**
	 * The parameter order is id, valueType, defaultValue, name, label, which differs from
	 * addAttributeKey's id, name, label, valueType, defaultValue. New constants must follow this
	 * order.
	 */
	private AttributeKey(int id, Class<?> valueType, Object defaultValue, String name, String label)
	{
		// Java requires super to be the first statement, so the superclass receives the name
		// before the whitespace check below can reject it.
		super(name, label);
		// If the check below throws, the constructor does not complete and the instance is never
		// registered, even though these fields were already set.
		this.id = id;
		this.valueType = valueType;
		this.defaultValue = defaultValue;
		// Names may not contain whitespace
		if (name.matches(".*\\s.*"))
		{
			// Reached when the regex finds a whitespace character, so "font size" or a name
			// containing a tab lands here, while "sys_ref-dynamic" passes.
			throw new IllegalArgumentException("AttributeKey name cannot contain white space characters: '" + name + '\'');
		}// end of if (name.matches(".*\\s.*"))
	}// end of constructor

	/**
	 * Registers a key at run time and returns it. The key is not a field, so it is reachable only
	 * through the returned reference and the two maps. A clash with any registered id, name or
	 * label throws DuplicateAttributeKeyException and leaves both maps unchanged.
	 */
	public static AttributeKey addAttributeKey(int id, String name, String label, Class<?> valueType, Object defaultValue)
	{
		// Validator checks the arguments before any key is built. The constructor then applies the
		// whitespace rule, and defaultValue is passed through as given, null included.
		Validator.notEmpty("name", name);
		Validator.notEmpty("label", label);
		Validator.notNull("valueType", valueType);
		// Verify that new ID does not collide with any of the existing ones
		AttributeKey newMember = new AttributeKey(id, valueType, defaultValue, name, label);
		// Create a temporary list so we can check for duplicates
		Collection<AttributeKey> members = new ArrayList<>(idToMember.values());
		// idToMember.values() is a live view, so copying it into a new ArrayList lets the
		// candidate be added without touching the registry until the check passes.
		members.add(newMember);
		// Every registered key is rescanned, so the cost grows with the registry size. For
		// example, id 1 fails against ANCHOR, and the name "Label" fails against LABEL once
		// lower-cased.
		checkForDuplicates(members);
		// This is reached only after checkForDuplicates returns, so the maps change only when the
		// new key clashes with nothing.
		addMember(newMember);
		return newMember;
	}// end of addAttributeKey(int, String, String, Class, Object)

	/**
	 * Both puts replace any earlier entry with the same id or name without warning. Callers must
	 * run checkForDuplicates to catch clashes: afterwards during class initialization, beforehand
	 * in addAttributeKey.
	 */
	private static void addMember(AttributeKey key)
	{
		idToMember.put(key.id, key);
		// This uses the same toString() value that checkForDuplicates lower-cases when comparing
		// names.
		nameToMember.put(key.toString(), key);
	}

	/**
	 * Scans the collection and gathers every repeated id, every repeated lower-cased name and
	 * every repeated lower-cased label, then throws once if any list is non-empty. Two keys named
	 * "appConfig" and "APPCONFIG" count as the same name.
	 */
	private static void checkForDuplicates(Collection<AttributeKey> members)
	{
		// Test for duplicate ids, names, and labels
		Collection<Integer> seenID = new HashSet<>(members.size());
		Collection<String> seenName = new HashSet<>(members.size());
		Collection<String> seenLables = new HashSet<>(members.size());
		List<Integer> dupIDs = new ArrayList<>(members.size());
		List<String> dupNames = new ArrayList<>(members.size());
		List<String> dupLabels = new ArrayList<>(members.size());
		for(AttributeKey ak : members)
		{
			// Set.add returns false when the value is already present, so each repeat after the
			// first is recorded. Ids 5, 5, 5 give dupIDs [5, 5].
			if(!seenID.add(ak.id))
			{
				dupIDs.add(ak.id);
			}
			// Names are lower-cased before comparison, making name uniqueness independent of case,
			// which is how the name lookups are meant to work with a CaseInsensitiveMap.
			if(!seenName.add(ak.toString().toLowerCase()))
			{
				dupNames.add(ak.toString().toLowerCase());
			}
			// Labels are compared lower-cased as well, so two keys may not share a label even when
			// their names differ, as with "Max Length" and "max length".
			if(!seenLables.add(ak.getLabel().toLowerCase()))
			{
				dupLabels.add(ak.getLabel().toLowerCase());
			}
		}// end of for(AttributeKey ak : members)
		// The three checks are independent, and any non-empty list triggers a single exception
		// that carries all three lists.
		if(!dupIDs.isEmpty() || !dupNames.isEmpty() || !dupLabels.isEmpty())
		{
			// Neither this method nor addAttributeKey declares this exception, so it must be
			// unchecked. It propagates out of the static block and out of addAttributeKey
			// unchanged.
			throw new DuplicateAttributeKeyException(dupIDs, dupNames, dupLabels);
		}
	}

	/**
	 * Retrieves the default value attached to this AttributeKey.
	 *
	 * @return The default value for this AttributeKey.
	 */
	public Object getDefault()
	{
		// The stored object is returned as is. For primitive-typed keys that is a boxed wrapper or
		// null, and the array and map defaults are the same instance on every call.
		return defaultValue;
	}// end of getDefault()

	public int getID()
	{
		// This is the Integer key under which the instance sits in idToMember, so
		// selectorFromID(getID()) returns this same key.
		return id;
	}// end of getID()

	public static List<AttributeKey> getMembers()
	{
		// The values are copied into a new list before being wrapped, so keys added later through
		// addAttributeKey do not appear in a list already returned. The order follows HashMap
		// iteration and is unspecified.
		return Collections.unmodifiableList(new ArrayList<>(idToMember.values()));
	}

	/**
	 * Retrieves the type of object stored by this AttributeKey.
	 *
	 * @return The type of the objects associated with this AttributeKey.
	 */
	public Class<?> getValueType()
	{
		// This is often a primitive class such as boolean.class or int.class rather than a
		// wrapper, but it can also be an array class, an interface such as Map or a concrete
		// collection class.
		return valueType;
	}// end of getValueType()

	/**
	 * Returns an object of this Enumeration, which is defined by the identifier passed in.
	 *
	 * @param id ID of the enumeration to retrieve.
	 *
	 * @return the enumeration object defined by the passed in key.
	 *
	 * @throws NoSuchElementException in the case where the specified key does not have a matching AttributeKey.
	 */
	public static Object selectorFromID(int id)
	{
		// The int is autoboxed for the map lookup. The method is declared to return Object, so
		// callers cast the result to AttributeKey.
		AttributeKey key = idToMember.get(id);
		if(key == null)
		{
			// A miss throws instead of returning null. For example, selectorFromID(1) returns
			// ANCHOR, while an id that was never registered ends here.
			throw new NoSuchElementException("Undefined selector: " + id);
		}
		return key;
	}// end of selectorFromID(int)

	/**
	 * Returns an object of this Enumeration, which is defined by the name passed in.
	 *
	 * @param name Name of the enumeration to retrieve.
	 *
	 * @return the enumeration object defined by the passed in name.
	 *
	 * @throws NoSuchElementException in the case where the specified name does not have a matching AttributeKey.
	 */
	public static AttributeKey selectorFromString(String name)
	{
		// The lookup uses the registered name, not the field name, for example
		// "auto_advance_timeout" for AUTO_ADVANCE_DIALOG or "idx" for INDEX.
		AttributeKey key = nameToMember.get(name);
		if(key == null)
		{
			// As with selectorFromID, a miss throws instead of returning null, so callers never
			// receive null from this method.
			throw new NoSuchElementException("Undefined selector: " + name);
		}
		return key;
	}// end of selectorFromString(String)
}// end of class AttributeKey
