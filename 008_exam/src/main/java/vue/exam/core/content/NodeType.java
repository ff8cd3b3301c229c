/*
 * Enumerates the kinds of content node as constants, each pairing a name string and a display
 * label with a NodeValidator tree that decides which attributes, children and content a node of
 * that kind will accept. Every validation and query method on a constant forwards to that tree, so
 * a kind's rules live entirely in the validators built in its initializer. Once all constants
 * exist, the static block finds them by reflection, indexes them by string form in nameToMember,
 * and fails class loading if two share a name or a label. selectorFromString resolves strings
 * through that index and a table of white-space aliases, and addNodeType registers further kinds
 * at run time.
 */
package vue.exam.core.content;

import static vue.exam.core.content.AttributeKey.*;

import com.dorlera.util.Validator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import vue.exam.driver.control.evaluators.WhiteSpace;
import vue.exam.driver.control.providers.ConditionEvaluator;
import vue.exam.driver.ui.controllers.validator.LogicalOperator;
import vue.exam.driver.ui.controllers.validator.RelationalOperator;
import vue.type.SelectorEnumeration;

//checkstyle:off
public final class NodeType extends SelectorEnumeration implements NodeValidator, Comparable<NodeType>
{
    /** Accommodation */
    public static final NodeType ACCOMMODATION = new NodeType(
        "accommodation", "Accommodation",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),  // Must have no children
            new RequiredAttributeValidator(ACTIONS),  // Must have ACTIONS attribute
            new OptionalAttributeValidator(SEARCH_STRATEGIES),  // Optional SEARCH_STRATEGIES attribute
            new MinimumArrayElementsValidator(1, ACTIONS)

        )
    );
    /**
     * ACTIONS and TRIGGERS are required together in one validator, while FILTER stays optional.
     * The key is written as AttributeKey.FILTER because inside this class the simple name FILTER
     * resolves to the NodeType constant of that name, which shadows the statically imported
     * attribute key. No children are accepted, as with the accommodation kind declared just above.
     */
    public static final NodeType ACCOMMODATION_ACTION = new NodeType(
        "accommodation_action", "Accommodation action",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),  // Must have no children
            new RequiredAttributeValidator(ACTIONS, TRIGGERS),
            new OptionalAttributeValidator(AttributeKey.FILTER)
        )
    );
    /**
     * A single dedicated validator forms the whole rule set, with no composite around it. The
     * static block also maps a white-space alias to this constant, so selectorFromString accepts
     * either that alias or the underscore name.
     */
    public static final NodeType ACT_ADAPTIVE_ASSESSMENT_EVALUATION = new NodeType(
        "act_adaptive_assessment", "ACT Adaptive Assessment Evaluation",
            new ACTAdaptiveAssessmentEvaluationNodeValidator()
    );
    /**
     * The composite lists no required attribute, so neither RANDOMIZATION nor STEP_SIZE has to be
     * present. The two boolean arguments are settings passed to CompositeNodeValidator itself and
     * are separate from the child validator that follows them.
     */
    public static final NodeType ACT_ADAPTIVE_ORDERING = new NodeType(
        "actadaptiveordering", "ACT AdaptiveOrdering",
        new CompositeNodeValidator(true, true,
            new OptionalAttributeValidator(RANDOMIZATION, STEP_SIZE)
        )
    );
    /**
     * Built like the assessment-level kind above: one dedicated validator, no composite, and a
     * white-space alias registered for it in the static block.
     */
    public static final NodeType ACT_ADAPTIVE_SECTION_EVALUATION = new NodeType(
        "act_adaptive_section", "ACT Adaptive Section Evaluation",
            new ACTAdaptiveSectionEvaluationNodeValidator()
    );
    /**
     * Name and label are the same string. checkForDuplicates still accepts this because it
     * collects names and labels in two separate sets, so it only reports a name clashing with
     * another name or a label clashing with another label, never a name against a label.
     */
    public static final NodeType ACT_LOOKUP_EVALUATION = new NodeType(
        "Lookup", "Lookup",
            new ACTLookupEvaluationNodeValidator()
    );
    /**
     * A bare RequiredAttributeValidator serves as the whole validator here; any single
     * NodeValidator can be handed to the constructor, so the composite wrapper is not needed.
     * VARIABLE_NAME and VALUE must both be present. The divide, multiply, set and subtract action
     * kinds use exactly this rule, and each of the five has its label registered again as a
     * white-space alias, so selectorFromString("Add Action") returns this constant.
     */
    public static final NodeType ADD_ACTION = new NodeType(
        "add_action", "Add Action",
        new RequiredAttributeValidator(VARIABLE_NAME, VALUE)
    );
    /**
     * FILTER_CONDITIONS is required and also given a minimum of 2 elements, so an array holding a
     * single condition is present but fails the element-count rule. The not and or variants
     * further down repeat this pair of rules unchanged.
     */
    public static final NodeType AND_OBJECTS = new NodeType(
        "and_objects", "And Objects",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(FILTER_CONDITIONS),  // Must have FILTER_CONDITIONS attribute
            new MinimumArrayElementsValidator(2, FILTER_CONDITIONS)
        )
    );
    /**
     * The start mode and the permitted modes are both required, each through its own
     * RequiredAttributeValidator instead of one validator listing both keys.
     */
    public static final NodeType CALCULATOR_APPLICATION = new NodeType(
        "calculatorApplication", "Calculator Application",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(CALCULATOR_START_MODE),
            new RequiredAttributeValidator(CALCULATOR_PERMITTED_MODES)
        )
    );
    /** External Application */
    public static final NodeType APPLICATION = new NodeType(
        "application", "External Application",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(LABEL),
            new OptionalAttributeValidator(URI, APP_CONFIG, HOT_KEY, ON_NAVIGATE, ARGUMENT, TOOL_TIP, ICON, ROLLOVER_ICON),
            new IfAttributeDefinedThenOtherAttributeNotDefinedValidator(APP_CONFIG, URI)
        )
    );
    /**
     * OPERANDS and OPERATOR are mandatory, ROUNDING_MODE and PRECISION may be added, and
     * ArithmeticValidator applies its own rules on top of these attribute checks.
     */
    public static final NodeType ARITHMETIC_VARIABLE_EVALUATION = new NodeType(
        "arithmetic_variable_evaluation", "Arithmetic Variable Evaluation",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(OPERANDS, OPERATOR),
            new OptionalAttributeValidator(ROUNDING_MODE, PRECISION),
            new ArithmeticValidator()
        )
    );
    /** Assessment */
    public static final NodeType ASSESSMENT = new NodeType(
        "assessment", "Assessment",
        new CompositeNodeValidator(true, true,
            new AssessmentNodeValidator(),
            new AutoAdvanceValidator(),
            new ChildMetadataValidator(),
            new ComparableRangeValidator(DURATION_ADJUSTMENT_RATIO, 0d, 1d),
            new ComparableRangeValidator(STATIC_CARDINAL, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(STATIC_MINIMUM, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(STATIC_MAXIMUM, 0, Integer.MAX_VALUE),
            new DurationEventValidator(),
            new DurationValidator(),
            new EnemyAttributeValidator(STATIC_CARDINAL, STATIC_MAXIMUM),
            new EnumToStringValidator(MODE_OF_NAVIGATION, NavigationMode.values()),
            new EnumToStringValidator(VIEW_MODE, ViewMode.values()),
            new EvaluatorAttributeValidator(),
            new HasChildrenNodeValidator(),
            new NavigationModeValidator(),
            new RequiredAttributeValidator(AttributeKey.SELECTION),
            new OptionalAttributeValidator(
                ACCOMMODATIONS,
                CHILD_PRECONDITIONS,
                ITEM_HISTORY_ENABLED,
                INITIAL_REVIEW_AVAILABLE,
                PREFILL_SEQUENCER,
                SCORED,
                SHUFFLE,
                VERSION),
            new PresentationalValidator(),
            new PreconditionValidator(),
            new ReviewPointsValidator()
        )
    );
    /**
     * The name starts with an upper-case letter. nameToMember lookups are case-sensitive, so
     * selectorFromString("audio") finds nothing and throws NoSuchElementException, whereas
     * compareTo ignores case and orders this kind as if it were named "audio". The video kind
     * further down has the same capitalised name pattern and the same validators, key for key.
     */
    public static final NodeType AUDIO = new NodeType(
        "Audio", "Audio",
        new CompositeNodeValidator(true, true,
            new RequiredAttributeValidator(URI),  // Must have URI attribute
            new OptionalAttributeValidator(SUPPORT_FILE_REFERENCE, AUTO_PLAY, AUTO_LOOP, PLAY_AVAILABLE, PAUSE_AVAILABLE, STOP_AVAILABLE,
                                            VOLUME_AVAILABLE, LOOP_AVAILABLE, PROGRESS_AVAILABLE, SEEK_AVAILABLE),
            new HasNoChildrenNodeValidator()  // Must have no children
        )
    );
    /** Bayesian Item Comparator */
    public static final NodeType BAYESIAN_ITEM_COMPARATOR = new NodeType(
        "bayesian", "Bayesian item comparator",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(COMPARATOR_NAME, THETA_VARIABLE_NAME, SEM_VARIABLE_NAME)
        )
    );
    /**
     * BlockNodeValidator carries the structural rules for this kind; RESPONSE_KEY, CLASSES and
     * BLOCK_IDENT are accepted as optional attributes beside it.
     */
    public static final NodeType BLOCK = new NodeType(
        "block", "Block",
        new CompositeNodeValidator(
            new BlockNodeValidator(),
            new OptionalAttributeValidator(RESPONSE_KEY, CLASSES, BLOCK_IDENT)
        )
    );
    /** Button */
    public static final NodeType BUTTON = new NodeType(
        "button", "Button",
        new EmptyBaseValidator()
    );
    /**
     * WIDTH and HEIGHT are optional, but their range checks have a lower bound of 1, so a width of
     * 0 falls outside the allowed range. Compare the two model kinds at the end of the class,
     * which require HEIGHT and WIDTH and give both a lower bound of 0 instead.
     */
    public static final NodeType CANDIDATE_PHOTO = new NodeType(
        "candidate_photo", "Candidate Photo",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(WIDTH, HEIGHT),
            new ComparableRangeValidator(WIDTH, 1, Integer.MAX_VALUE),
            new ComparableRangeValidator(HEIGHT, 1, Integer.MAX_VALUE),
            new HasNoChildrenNodeValidator()
        )
    );
    /** Case Study Content Balancer */
    public static final NodeType CASE_STUDY_CONTENT_BALANCER = new NodeType(
        "case_study_content_balancer", "Case Study Content Balancer",
        new CompositeNodeValidator(
            new CaseStudyContentBalancerNodeValidator(),
            new RequiredAttributeValidator(METADATA_KEY, CASE_STUDY_SELECT_COUNT),  // Must have METADATA_KEY and CASE_STUDY_SELECT_COUNT attributes
            new OptionalAttributeValidator(CASE_STUDY_MIN_POSITION, CASE_STUDY_MAX_POSITION),
            new ComparableRangeValidator(CASE_STUDY_MIN_POSITION, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(CASE_STUDY_MAX_POSITION, 1, Integer.MAX_VALUE),
            new BoundsValidator(CASE_STUDY_MIN_POSITION, CASE_STUDY_MAX_POSITION)
        )
    );
    /**
     * Only CASE_STUDY_TYPE_KEY is required. The minimum attribute's range starts at 0 but the
     * maximum's starts at 1, so a minimum of 0 is in range while a maximum of 0 is not;
     * BoundsValidator then checks the two keys against each other.
     */
    public static final NodeType CASE_STUDY_TYPE = new NodeType(
        "case_study_type", "Case Study Type",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(CASE_STUDY_TYPE_KEY),  // Must have CASE_STUDY_TYPE_KEY attribute
            new ComparableRangeValidator(CASE_STUDY_TYPE_MIN, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(CASE_STUDY_TYPE_MAX, 1, Integer.MAX_VALUE),
            new BoundsValidator(CASE_STUDY_TYPE_MIN, CASE_STUDY_TYPE_MAX)
        )
    );
    /**
     * Only an optional RESPONSE_NAME is listed, and that single validator is passed directly as
     * the whole rule set without a composite.
     */
    public static final NodeType CHEATING_OCCURRED_OPERATOR = new NodeType(
        "cheating_occurred", "Cheating Occurred",
        new OptionalAttributeValidator(RESPONSE_NAME)
    );
    /** Check Box */
    public static final NodeType CHECK_BOX = new NodeType(
        "check_box", "Check Box",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(BACKGROUND_COLOR, FORE_COLOR)
        )
    );
    /**
     * CLASSES must be present, NoDuplicateStringValidator runs over the same key, and the node
     * accepts no children. The ident filter kind further down uses the same three-part layout for
     * LINKED_REFERENCE_IDS.
     */
    public static final NodeType CLASS_FILTER = new NodeType(
        "class_filter", "Class Filter",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(CLASSES),
            new NoDuplicateStringValidator(CLASSES)
        )
    );
    /**
     * INPUT_VARNAME is the only required key; LINKED_REFERENCE_ID, ROUNDING_MODE, PRECISION and
     * INCLUDE_SUB_VARS are all optional.
     */
    public static final NodeType CLONE_EVALUATION = new NodeType(
        "clone_evaluation", "Clone Evaluation",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(INPUT_VARNAME),
            new OptionalAttributeValidator(LINKED_REFERENCE_ID, ROUNDING_MODE, PRECISION, INCLUDE_SUB_VARS)
        )
    );
    /**
     * Every listed table-column attribute is optional and nothing else is composed in, so this
     * kind demands no attribute at all.
     */
    public static final NodeType COLUMN = new NodeType(
        "column", "Column",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(TABLE_COLUMN_HEADER, TABLE_COLUMN_VISIBLE,
                TABLE_COLUMN_WEIGHT, TABLE_COLUMN_TARGET)
        )
    );
    /** Combo Box */
    public static final NodeType COMBO_BOX = new NodeType(
        "combo_box", "Combo Box",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(WIDTH),
            new NotNegativeAttributeValidator(WIDTH)
        )
    );
    /**
     * OPERAND and RELATIONAL_OPERATOR are required, and the operator string is checked against
     * every value of RelationalOperator. The item state operator kind further down narrows the
     * same key to EQ and NEQ only, so an operator accepted here can still be refused there.
     */
    public static final NodeType COMPARISON_INPUT_VALIDATOR = new NodeType(
                                                                    "comparison_input_validator",
                                                                    "Comparison Input Validator",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(OPERAND, RELATIONAL_OPERATOR),
            new OptionalAttributeValidator(INPUT_FORMAT),
            new EnumToStringValidator(RELATIONAL_OPERATOR, RelationalOperator.values())
        )
    );
    @Deprecated
    public static final NodeType COMPARISON_OPERATOR = new NodeType(
        "comparison_operator", "Comparison Operator",
        new ComparisonOperatorNodeValidator()
    );
    /**
     * PROG_ID and INIT_STRING are both required and no child may be added.
     */
    public static final NodeType COM_INPUT = new NodeType(
                                                                "com_input", "COM Input",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(PROG_ID, INIT_STRING)
        )
    );
    /**
     * Seven attributes are required at once, from INPUT_COMPONENT_INDEX through the three count
     * keys; INIT_STRING and INITIAL_RESPONSE may also be given. Another response kind further down
     * follows the same layout with its own correct-response and count keys.
     */
    public static final NodeType COM_RESPONSE = new NodeType(
                                                                "com_response", "COM Response",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(
                INPUT_COMPONENT_INDEX,
                PROG_ID,
                RESPONSE_TYPE,
                COM_CORRECT_RESPONSE,
                COM_ITEM_COUNT,
                COM_SCORED_COUNT,
                COM_UNSCORED_COUNT
            ),
            new OptionalAttributeValidator(INIT_STRING, INITIAL_RESPONSE)
        )
    );
    /** Conditional Pass/Fail Grade Evaluation */
    public static final NodeType CONDITIONAL_PASS_FAIL_GRADE_EVALUATION = new NodeType(
        "conditional_pass_fail", "Conditional Pass Fail Evaluation",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(PASSING_CONDITION),
            new OptionalAttributeValidator(PASS_VALUE, FAIL_VALUE)
        )
    );
    /**
     * TEXT is written as AttributeKey.TEXT because the simple name TEXT in this class denotes the
     * NodeType constant declared near the end; PAGE, SELECTION, SOLUTION and the other qualified
     * keys in this file are qualified for the same reason. TITLE is optional and children are
     * refused.
     */
    public static final NodeType CONFIRMATION_MESSAGE = new NodeType(
        "confirmation_message", "Confirmation Message",
        new CompositeNodeValidator(true, true,
            new OptionalAttributeValidator(TITLE),
            new RequiredAttributeValidator(AttributeKey.TEXT),  // Must have TEXT attribute
            new HasNoChildrenNodeValidator()  // Must have no children
        )
    );
    /** Constant Evaluation */
    public static final NodeType CONSTANT_EVALUATION = new NodeType(
        "constant_evaluation", "Constant Evaluation",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(VALUE)
        )
    );
    /** Content Area */
    public static final NodeType CONTENT_AREA = new NodeType(
        "content_area", "Content Area",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(CONTENT_AREA_KEY),
            new OptionalAttributeValidator(
                CONTENT_AREA_PERCENTAGE,
                CONTENT_AREA_GDT_ITEM_COUNT,
                CONTENT_AREA_MIN,
                CONTENT_AREA_MAX
            ),
            new ComparableRangeValidator(CONTENT_AREA_PERCENTAGE, 0d, 1d),
            new ComparableRangeValidator(CONTENT_AREA_MIN, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(CONTENT_AREA_MAX, 1, Integer.MAX_VALUE)
        )
    );
    /**
     * FILE_DATA is optional here, unlike the support file kind further down, which requires it
     * together with a non-empty name.
     */
    public static final NodeType CUSTOM_RESOURCE_CONTAINER = new NodeType(
        "custom_resource_container", "Custom Resource Container",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(FILE_DATA),
            new HasNoChildrenNodeValidator()
        )
    );
    /** Data Table */
    public static final NodeType DATA_TABLE = new NodeType(
        "data_table", "Data Table",
        new DataTableNodeValidator()
    );
    /**
     * DIFFERENCE and RELATIONAL_OPERATOR are required, and the operator must match a
     * RelationalOperator value. The DIFFERENCE range spans Integer.MIN_VALUE to Integer.MAX_VALUE,
     * so any int value, negative ones included, lies inside it.
     */
    public static final NodeType DATE_DIFFERENCE_INPUT_VALIDATOR = new NodeType(
                                                                        "date_difference_input_validator",
                                                                        "Date Differance Input Validator",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(DIFFERENCE, RELATIONAL_OPERATOR),
            new OptionalAttributeValidator(INPUT_FORMAT),
            new ComparableRangeValidator(DIFFERENCE, Integer.MIN_VALUE, Integer.MAX_VALUE),
            new EnumToStringValidator(RELATIONAL_OPERATOR, RelationalOperator.values())
        )
    );
    /**
     * Only INPUT_FORMAT may be set, and the node accepts no children.
     */
    public static final NodeType DATE_INPUT_VALIDATOR = new NodeType(
        "date_input_validator", "Date Input Validator",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(INPUT_FORMAT),
            new HasNoChildrenNodeValidator()
        )
    );
    /**
     * The whole rule set is a single HasNoChildrenNodeValidator with no attribute validator at
     * all; the integer input validator kind further down is built the same way.
     */
    public static final NodeType DECIMAL_INPUT_VALIDATOR = new NodeType(
                                                                "decimal_input_validator", "Decimal Input Validator",
            new HasNoChildrenNodeValidator()
    );
    /**
     * The name and label differ in wording, and the static block also maps the white-space alias
     * "dimensional score" to this constant. VARIABLE_NAME and INDEX are both optional.
     */
    public static final NodeType DIMENSION = new NodeType(
        "dimension_score", "Sub score for Vantage scored item",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(VARIABLE_NAME, INDEX)
        )
    );
    /** Exam Search Strategy */
    public static final NodeType EXAM_SEARCH_STRATEGY = new NodeType(
        "exam_search_strategy", "Exam Search Strategy",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(URIS),
            new IdentityValidator("{", "}", ".", " ", ":", ";", "?"),
            new NoDuplicateStringValidator(URIS)
        )
    );
    /**
     * Same rule as the add action: VARIABLE_NAME and VALUE are required, and the label is also
     * registered as a white-space alias, so selectorFromString("Divide Action") resolves here.
     */
    public static final NodeType DIVIDE_ACTION = new NodeType(
        "divide_action", "Divide Action",
        new RequiredAttributeValidator(VARIABLE_NAME, VALUE)
    );
    /**
     * RESPONSES is required and must hold at least 2 elements, so a list with a single choice
     * fails the element-count rule. RESPONSE_TYPE is required alongside it; the index,
     * initial-response and required-response keys are optional.
     */
    public static final NodeType DROP_DOWN_ITEM = new NodeType(
        "drop_down_item", "Drop Down Item",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(RESPONSES, RESPONSE_TYPE),
            new OptionalAttributeValidator(INITIAL_RESPONSE,
                                            INPUT_COMPONENT_INDEX,
                                            REQUIRED_INDICATOR_INDEX,
                                            RESPONSE_RESPONSE_REQUIRED,
                                            RESPONSE_REQUIRED),
            new MinimumArrayElementsValidator(2, RESPONSES)
        )
    );
    /**
     * The option identifier and VALUE are both optional, and that single validator is passed
     * without a composite.
     */
    public static final NodeType DROP_DOWN_OPTION = new NodeType(
                                                                    "drop_down_option",
                                                                    "Drop Down Option",
        new OptionalAttributeValidator(DROP_DOWN_OPTION_IDENT, VALUE)
    );
    /**
     * A dedicated DurationEventNodeValidator forms the whole rule set.
     */
    public static final NodeType DURATION_EVENT = new NodeType(
                                                                    "duration_event", "Duration Event",
        new DurationEventNodeValidator()
    );
    /**
     * RESPONSE_NAME and VALUE are required, and VALUE is also checked by StringNotEmptyValidator.
     * Unlike the greater-than and less-than kinds, CASE_SENSITIVE and WHITESPACE may be set here.
     */
    public static final NodeType EQUALITY_OPERATOR = new NodeType(
        "equality_operator", "Equality Operator",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(RESPONSE_NAME, VALUE),
            new OptionalAttributeValidator(CASE_SENSITIVE, WHITESPACE),
            new StringNotEmptyValidator(VALUE)
        )
    );
    /** Essay Item */
    public static final NodeType ESSAY_ITEM = new NodeType(
        "essay_item", "Essay Item",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(RESPONSE_TYPE, ESSAY_TOOLBAR),
            new OptionalAttributeValidator(INITIAL_RESPONSE, INPUT_COMPONENT_INDEX,
                                            INPUT_VALIDATION,
                                            VALIDATOR_MESSAGE, RESPONSE_REQUIRED)
        )
    );
    /** Essay Text Area */
    public static final NodeType ESSAY_TEXT_AREA = new NodeType(
        "essay_text_area", "Essay Text Area",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(ESSAY_TOOLBAR, SHOW_CHARACTER_COUNT, SHOW_EQUATION_EDITOR, SHOW_WORD_COUNT)
        )
    );
    /** Evaluator */
    public static final NodeType EVALUATION = new NodeType(
        "evaluator", "Evaluator",
        new EvaluationNodeValidator()
    );
    /** Excelsior Standard Score Evaluation */
    public static final NodeType EXCELSIOR_STANDARD_SCORE_EVALUATION = new NodeType(
        "excelsior_standard_score", "Excelsior Standard Score Evaluation",
        new CompositeNodeValidator(
                new RequiredAttributeValidator(MEAN, STANDARD_DEVIATION),
                new NonZeroDoubleAttributeValidator(STANDARD_DEVIATION)
        )
    );
    /**
     * EXPERIMENTAL_FIXED_POSITIONS is required and runs through both a duplicate-entry and an
     * empty-list validator.
     */
    public static final NodeType EXPERIMENTAL_CONTENT_FIXED = new NodeType(
        "experimental_content_fixed", "Fixed Experimental Content",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(EXPERIMENTAL_FIXED_POSITIONS),
            new DuplicateListEntryValidator(EXPERIMENTAL_FIXED_POSITIONS),
            new EmptyListValidator(EXPERIMENTAL_FIXED_POSITIONS)
        )
    );
    /**
     * EXPERIMENTAL_INTERVAL and both positions are required. Both position ranges have a lower
     * bound of 1, so a minimum position of 0 falls outside;
     * IntervalExperimentalContentNodeValidator then applies its own rules.
     */
    public static final NodeType EXPERIMENTAL_CONTENT_INTERVAL = new NodeType(
        "experimental_content_interval", "Interval Experimental Content",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(EXPERIMENTAL_INTERVAL, EXPERIMENTAL_MAX_POSITION,
                                            EXPERIMENTAL_MIN_POSITION),
            new ComparableRangeValidator(EXPERIMENTAL_MAX_POSITION, 1, Integer.MAX_VALUE),
            new ComparableRangeValidator(EXPERIMENTAL_MIN_POSITION, 1, Integer.MAX_VALUE),
            new IntervalExperimentalContentNodeValidator()
        )
    );
    /**
     * The name carries no suffix, unlike the fixed and interval kinds. EXPERIMENTAL_COUNT and both
     * positions have a lower bound of 1, while EXPERIMENTAL_MAX_CONSECUTIVE starts at 0, so a
     * value of 0 is within range for the consecutive limit but not for the count.
     */
    public static final NodeType EXPERIMENTAL_CONTENT_RANDOM = new NodeType(
        "experimental_content", "Random Experimental Content",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(EXPERIMENTAL_COUNT, EXPERIMENTAL_MAX_POSITION,
                                            EXPERIMENTAL_MAX_CONSECUTIVE, EXPERIMENTAL_MIN_POSITION),
            new ComparableRangeValidator(EXPERIMENTAL_COUNT, 1, Integer.MAX_VALUE),
            new ComparableRangeValidator(EXPERIMENTAL_MAX_POSITION, 1, Integer.MAX_VALUE),
            new ComparableRangeValidator(EXPERIMENTAL_MAX_CONSECUTIVE, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(EXPERIMENTAL_MIN_POSITION, 1, Integer.MAX_VALUE),
            new RandomExperimentalContentNodeValidator()
        )
    );
    /**
     * PAGE is written as AttributeKey.PAGE because this class declares a NodeType constant named
     * PAGE; both keys are optional.
     */
    public static final NodeType FEEDBACK_MATERIAL = new NodeType(
                                                                    "feedback_material", "Feedback Material",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(AttributeKey.PAGE, TITLE)
        )
    );
    /**
     * All five attributes are optional, and PageComponentIndexesValidator adds its own check; the
     * response kind further down uses the same validator class.
     */
    public static final NodeType FILTER = new NodeType(
        "filter", "Filter",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(
                PAGE_COMPONENT_INDEXES, FILTERED_BY, FILTER_TYPE, INPUT_COMPONENT_INDEX, SOURCE
            ),
            new PageComponentIndexesValidator()
        )
    );
    /**
     * INPUT_COMPONENT_INDEX is the only listed key and it is optional.
     */
    public static final NodeType FILTERED_LIST_BUTTON = new NodeType(
        "filtered_list_button", "Filtered List Button",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(INPUT_COMPONENT_INDEX)
        )
    );
    /**
     * Six keys are required. A single MinimumArrayElementsValidator is given a minimum of 1 for
     * TABLES, FILTERS and BUTTONS together. The response-count bounds sit in a second
     * OptionalAttributeValidator, separate from INITIAL_RESPONSES.
     */
    public static final NodeType FILTERED_LIST_ITEM = new NodeType(
        "filtered_list_item", "Filtered List Item",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(
                INPUT_COMPONENT_INDEX, TABLES, FILTERS, BUTTONS, RESPONSE_TYPE, SOURCE
            ),
            new MinimumArrayElementsValidator(1, TABLES, FILTERS, BUTTONS),
            new OptionalAttributeValidator(INITIAL_RESPONSES),
            new OptionalAttributeValidator(MIN_RESPONSES, MAX_RESPONSES)
        )
    );
    /**
     * Only RESPONSE_TYPE is required; the initial response, index and the checked and unchecked
     * response values are optional.
     */
    public static final NodeType FLAG_ITEM = new NodeType(
        "flag_item", "Flag Item",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(RESPONSE_TYPE),
            new OptionalAttributeValidator(INITIAL_RESPONSE,
                                            INPUT_COMPONENT_INDEX,
                                            FLAG_RESPONSE_CHECKED, FLAG_RESPONSE_UNCHECKED)
        )
    );
    /**
     * FILE_NAME and INIT_STRING are required. The resource key is written in qualified form
     * because this class declares a NodeType constant with the same simple name.
     */
    public static final NodeType FLASH_INPUT = new NodeType(
        "flash_input", "Flash Input",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),  // Must have no children
            new RequiredAttributeValidator(FILE_NAME, INIT_STRING),
            new OptionalAttributeValidator(AttributeKey.FLASH_RESOURCE, SUPPORT_FILE_REFERENCE)
        )
    );
    /**
     * Requires only FILE_NAME, allows SUPPORT_FILE_REFERENCE, and refuses children.
     */
    public static final NodeType FLASH_RESOURCE = new NodeType(
        "flash_resource", "Flash Resource",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(FILE_NAME),
            new OptionalAttributeValidator(SUPPORT_FILE_REFERENCE)
        )
    );
    /**
     * Laid out like the seven-key response kind above: seven required keys, here including the
     * file name, the correct response and three count keys, plus optional resource, init string,
     * initial response, support-file reference and RESPONSE_REQUIRED.
     */
    public static final NodeType FLASH_RESPONSE = new NodeType(
        "flash_response", "Flash Response",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(
                INPUT_COMPONENT_INDEX,
                FILE_NAME,
                RESPONSE_TYPE,
                FLASH_CORRECT_RESPONSE,
                FLASH_ITEM_COUNT,
                FLASH_SCORED_COUNT,
                FLASH_UNSCORED_COUNT
            ),
            new OptionalAttributeValidator(
                AttributeKey.FLASH_RESOURCE, INIT_STRING, INITIAL_RESPONSE, SUPPORT_FILE_REFERENCE, RESPONSE_REQUIRED
            )
        )
    );
    /** Frame Range */
    public static final NodeType FRAME_RANGE = new NodeType(
        "frame_range", "Frame Range",
        new CompositeNodeValidator(false, false,
            new HasNoChildrenNodeValidator(),
            new OptionalAttributeValidator(RESULT_IDENT),  // May have result ident
            new RequiredAttributeValidator(START_FRAME, END_FRAME, LABEL)  // Must have start frame, end frame and label
        )
    );
    /**
     * Children are refused; ANCHOR, GRAPHIC_DATA and MIME_TYPE are all optional.
     */
    public static final NodeType GRAPHIC = new NodeType(
        "graphic", "Graphic",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),  // Must have no children
            new OptionalAttributeValidator(ANCHOR, GRAPHIC_DATA, MIME_TYPE)
        )
    );
    /**
     * AttributeKey.GRAPHIC is qualified because GRAPHIC on its own names the NodeType constant
     * declared just above.
     */
    public static final NodeType GRAPHIC_REFERENCE = new NodeType(
                                                                    "graphic_reference", "Graphic Reference",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(AttributeKey.GRAPHIC)
        )
    );
    /**
     * A dedicated validator supplies all rules; the plural ticks kind that follows is built the
     * same way with its own validator.
     */
    public static final NodeType GRAPH_TICK = new NodeType(
                                                                    "graphtick", "Graph Tick",
        new GraphTickNodeValidator()
    );
    /**
     * Its rules come entirely from GraphTicksNodeValidator, passed without a composite.
     */
    public static final NodeType GRAPH_TICKS = new NodeType(
        "graphticks", "Graph Ticks", new GraphTicksNodeValidator()
    );
    /**
     * Same two rules as the less-than kind: RESPONSE_NAME and VALUE are required and VALUE goes
     * through StringNotEmptyValidator; no case or white-space options are listed.
     */
    public static final NodeType GREATER_THAN_OPERATOR = new NodeType(
        "greater_than_operator", "Greater Than Operator",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(RESPONSE_NAME, VALUE),
            new StringNotEmptyValidator(VALUE)
        )
    );
    /**
     * All four attributes are required in one validator, and nothing else is composed in.
     */
    public static final NodeType HIGHLIGHT_DECORATION = new NodeType(
        "highlight_decoration", "Highlight Decoration",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(BACKGROUND_COLOR, LENGTH, START_POS, SYS_NODE_NAME)
        )
    );
    /**
     * Requires a name through NameRequiredValidator plus HOT_SPOT_POINTS, refuses children, and
     * adds HotSpotBoundedRegionNodeValidator for the remaining rules.
     */
    public static final NodeType HOT_SPOT_BOUNDED_REGION = new NodeType(
        "hot_spot_bounded_region", "Hot Spot Bounded Region",
        new CompositeNodeValidator(false, false,
            new HasNoChildrenNodeValidator(),
            new NameRequiredValidator(),
            new RequiredAttributeValidator(HOT_SPOT_POINTS),
            new HotSpotBoundedRegionNodeValidator()
        )
    );
    /**
     * The background image is required while the marker image is optional; children are refused
     * and HotSpotComponentNodeValidator is applied last.
     */
    public static final NodeType HOT_SPOT_COMPONENT = new NodeType(
        "hot_spot_component", "Hot Spot Component",
        new CompositeNodeValidator(false, false,
            new HasNoChildrenNodeValidator(),
            new OptionalAttributeValidator(HOT_SPOT_MARKER_IMAGE),
            new RequiredAttributeValidator(HOT_SPOT_BACKGROUND_IMAGE),
            new HotSpotComponentNodeValidator()
        )
    );
    /**
     * HOT_SPOT_REGIONS and the undefined-region label are required; the regions array must hold at
     * least one element and the label goes through StringNotEmptyValidator before
     * HotSpotItemNodeValidator runs.
     */
    public static final NodeType HOT_SPOT_ITEM = new NodeType(
        "hot_spot_item", "Hot Spot Item",
        new CompositeNodeValidator(false, false,
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(HOT_SPOT_REGIONS, HOT_SPOT_UNDEFINED_REGION_LABEL),
            new OptionalAttributeValidator(INITIAL_RESPONSE, RESPONSE_REQUIRED),
            new StringNotEmptyValidator(HOT_SPOT_UNDEFINED_REGION_LABEL),
            new MinimumArrayElementsValidator(1, HOT_SPOT_REGIONS),
            new HotSpotItemNodeValidator()
        )
    );
    /**
     * TEXT is the only listed key and it is optional; the qualified form avoids the TEXT node type
     * constant.
     */
    public static final NodeType HTML_PANEL = new NodeType(
        "html_panel", "HTML Panel",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(AttributeKey.TEXT)
        )
    );
    /**
     * Uses the same three-part layout as the class filter above, applied to LINKED_REFERENCE_IDS.
     */
    public static final NodeType IDENT_FILTER = new NodeType(
        "ident_filter", "Identify Filter",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(LINKED_REFERENCE_IDS),
            new NoDuplicateStringValidator(LINKED_REFERENCE_IDS)
        )
    );
    /**
     * Requires COMPARATOR_NAME, INITIAL_THETA and STANDARD_DEVIATION. Its name and label differ
     * from the plain comparator's only by a prefix, which is enough for checkForDuplicates because
     * matches are exact string comparisons.
     */
    public static final NodeType INITIAL_BAYESIAN_ITEM_COMPARATOR = new NodeType(
        "initial_bayesian", "Initial Bayesian item comparator",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(COMPARATOR_NAME, INITIAL_THETA, STANDARD_DEVIATION)
        )
    );
    /**
     * As with the decimal input validator kind, the rule set is only the no-children validator.
     */
    public static final NodeType INTEGER_INPUT_VALIDATOR = new NodeType(
                                                                "integer_input_validator", "Integer Input Validator",
            new HasNoChildrenNodeValidator()
    );
    /** IRT Evaluation */
    public static final NodeType IRT_EVALUATION = new NodeType(
        "IRT", "IRT Evaluation",
        new CompositeNodeValidator(
            new IRTEvaluatorNodeValidator(),
            new RequiredAttributeValidator(INITIAL_THETA, MIN_SECTION_THETA, MAX_SECTION_THETA, STANDARD_DEVIATION),
            new OptionalAttributeValidator(ERROR_TOLERANCE, PRECISION, ROUNDING_MODE, MLE_CAP_THETA_CHANGE, MLE_PRIOR_ESTIMATE, MLE_VALIDATE_THETA_DIRECTION),
            new EnumToStringValidator(MLE_PRIOR_ESTIMATE, MaximumLikelihoodPreviousEstimateMode.values()),
            new ComparableRangeValidator(ERROR_TOLERANCE, 0d, 1d)
        )
    );
    /** Item */
    public static final NodeType ITEM = new NodeType(
        "item", "Item",
        new CompositeNodeValidator(false, false,
            new ItemNodeValidator(),
            new ItemResponseValidator(),
            new MetadataValidator(
                "item",
                ITEM_METADATA,
                "pearsonvue_enemylist"
            ),
            new OptionalAttributeValidator(
                DISPLAY_TITLE,
                ENUMERATE_ITEM,
                INITIAL_REVIEW_AVAILABLE,
                OBJECTIVE_REFERENCES,
                PRECONDITION,
                SHUFFLE,
                SOLUTION_FEEDBACKS
            ),
            new ItemVariableNodeValidator()
        )
    );
    /**
     * SOLUTION is qualified because the deprecated NodeType constant SOLUTION shares that simple
     * name; all three keys are optional.
     */
    public static final NodeType ITEMFEEDBACK = new NodeType(
                                                                    "itemfeedback", "ItemFeedback",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(FEEDBACK_MATERIALS, TITLE, AttributeKey.SOLUTION)
        )
    );
    /** Item Reference */
    public static final NodeType ITEM_REFERENCE = new NodeType(
        "item_reference", "Item Reference",
        new CompositeNodeValidator(false, false,
            new ItemReferenceNodeValidator(),
            new HasNoChildrenNodeValidator(),
            new OptionalAttributeValidator(VIEW_EXHIBITS_COMPLETELY)

        )
    );
    /** Item state operator */
    public static final NodeType ITEM_STATE_OPERATOR = new NodeType(
        "item_state_operator", "Item State Operator",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(LINKED_REFERENCE_ID, RELATIONAL_OPERATOR, VALUE),
            new EnumToStringValidator(RELATIONAL_OPERATOR, RelationalOperator.EQ, RelationalOperator.NEQ),
            new EnumToStringValidator(VALUE, ConditionEvaluator.ItemState.values())
        )
    );
    /**
     * LENGTH and RELATIONAL_OPERATOR are required. LENGTH's range has a lower bound of 0, so a
     * length of -1 falls below it. The word count kind at the end of the class is built from the
     * same four validators.
     */
    public static final NodeType LENGTH_INPUT_VALIDATOR = new NodeType(
        "length_input_validator", "Length Input Validator",
            new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(LENGTH, RELATIONAL_OPERATOR),
            new ComparableRangeValidator(LENGTH, 0, Integer.MAX_VALUE),
            new EnumToStringValidator(RELATIONAL_OPERATOR, RelationalOperator.values())
        )
    );
    /**
     * Matches the greater-than kind: RESPONSE_NAME and VALUE required, with VALUE also checked by
     * StringNotEmptyValidator.
     */
    public static final NodeType LESS_THAN_OPERATOR = new NodeType(
            "less_than_operator", "Less Than Operator",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(RESPONSE_NAME, VALUE),
            new StringNotEmptyValidator(VALUE)  // Must have a non-empty VALUE attribute
        )
    );
    /**
     * AllOrNothingAttributeValidator ties LOFT_SETTINGS and CONTENT_AREA_KEY together, and the
     * node accepts no child.
     */
    public static final NodeType LOFT_ORDERING_PARAMETERS = new NodeType(
        "loft_ordering_parameters", "LOFT Ordering Parameters",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new AllOrNothingAttributeValidator(LOFT_SETTINGS, CONTENT_AREA_KEY)
        )
    );
    /**
     * INPUT_VALIDATORS must hold at least one entry, the operator key is checked against every
     * LogicalOperator value, and LogicalInputValidatorValidator adds its own rules. The operator
     * key is qualified because LOGICAL_OPERATOR also names the node type declared next.
     */
    public static final NodeType LOGICAL_INPUT_VALIDATOR = new NodeType(
        "logical_input_validator", "Logical Input Validator",
            new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(INPUT_VALIDATORS, AttributeKey.LOGICAL_OPERATOR),
            new MinimumArrayElementsValidator(1, INPUT_VALIDATORS),
            new LogicalInputValidatorValidator(),
            new EnumToStringValidator(AttributeKey.LOGICAL_OPERATOR, LogicalOperator.values())
        )
    );
    /**
     * A dedicated validator is the whole rule set. This constant's simple name is why the logical
     * input kind above writes AttributeKey.LOGICAL_OPERATOR.
     */
    public static final NodeType LOGICAL_OPERATOR = new NodeType(
                                                            "logical_operator", "Logical Operator",
            new LogicalOperatorNodeValidator()
    );
    /**
     * Name and label are both "Mapped"; as with the lookup kind, checkForDuplicates accepts this
     * because names and labels are checked in separate sets.
     */
    public static final NodeType MAPPED_EVALUATION = new NodeType(
        "Mapped", "Mapped",
        new MappedEvaluatorNodeValidator()
    );
    /**
     * MaterialButtonNodeValidator is combined with nine optional keys covering button actions, hot
     * key, image identifiers and URIs, and label display.
     */
    public static final NodeType MATERIAL_BUTTON = new NodeType(
        "material_button", "Material Button",
        new CompositeNodeValidator(true, true,
            new MaterialButtonNodeValidator(),
            new OptionalAttributeValidator(BUTTON_ACTIONS, HOT_KEY, IMAGE_ID, IMAGE_ROLLOVER_ID, IMAGE_ROLLOVER_URI, IMAGE_URI,
                                            LABEL, SHOW_IMAGE, SHOW_LABEL)
        )
    );
    /** Maximum Information Item Comparator */
    public static final NodeType MAXIMUM_INFORMATION_ITEM_COMPARATOR = new NodeType(
        "maximum_information", "Maximum Information Item Comparator",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(COMPARATOR_NAME, THETA_VARIABLE_NAME)
        )
    );
    /** Max Response Cheating Algorithm */
    public static final NodeType MAX_RESPONSE_CHEATING_ALGORITHM = new NodeType(
                                                                        "max_response", "Max Response",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(NUMBER),
            new ComparableRangeValidator(NUMBER, 1, Integer.MAX_VALUE)
        )
    );
    /** Message Action */
    public static final NodeType MESSAGE_ACTION = new NodeType(
                                                                    "message_action", "Message Action",
        new CompositeNodeValidator(false, false,
            new MessageActionNodeValidator(),
            new AllOrNothingAttributeValidator(WIDTH, HEIGHT)
        )
    );
    /**
     * The metadata kind uses its own validator only; item and section kinds attach a separate
     * MetadataValidator for their metadata attributes.
     */
    public static final NodeType METADATA = new NodeType(
        "metadata", "Metadata",
        new MetadataNodeValidator()
    );
    /** Minimum number of items presented evaluation */
    public static final NodeType MIN_ITEMS_PRESENTED_EVALUATION = new NodeType(
        "min_items_presented_evaluation", "Minimum Items Presented Evaluation",
        new CompositeNodeValidator(false, false,
            new RequiredAttributeValidator(MIN_ITEMS),
            new ComparableRangeValidator(MIN_ITEMS, 1, Integer.MAX_VALUE)
        )
    );
    /**
     * Seven keys are required, including the input-to-number-correct and
     * number-correct-to-scaled-score tables. OBJECTS_CONDITION is qualified because a NodeType
     * constant of that name is declared further down.
     */
    public static final NodeType MPJE_EVALUATION = new NodeType(
        "mpje_evaluation", "MPJE Evaluation",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(
                INPUT_VARNAME,
                UNADJUSTED_SCALED_SCORE,
                MIN_ITEMS,
                MAX_ITEMS,
                PENALTY_FACTOR,
                INPUT_TO_NUMBER_CORRECT,
                NUMBER_CORRECT_TO_SCALED_SCORE
            ),
            new OptionalAttributeValidator(AttributeKey.OBJECTS_CONDITION, ROUNDING_MODE)
        )
    );
    /** Multiple Choice Item */
    public static final NodeType MULTIPLE_CHOICE_ITEM = new NodeType(
        "multiple_choice_item", "Multiple Choice Item",
        new CompositeNodeValidator(
            new MultipleChoiceItemNodeValidator(),
            new OptionalAttributeValidator(INITIAL_RESPONSE, SHUFFLE, RESPONSE_REQUIRED)
        )
    );
    /**
     * Same rule as the other action kinds sharing this form: VARIABLE_NAME and VALUE are required,
     * and the label is also registered as a white-space alias.
     */
    public static final NodeType MULTIPLY_ACTION = new NodeType(
        "multiply_action", "Multiply Action",
        new RequiredAttributeValidator(VARIABLE_NAME, VALUE)
    );
    /** NAPLEX Evaluation */
    public static final NodeType NAPLEX_EVALUATION = new NodeType(
        "naplex_evaluation", "NAPLEX Evaluation",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(INPUT_VARNAME, MIN_ITEMS, MAX_ITEMS, PENALTY_FACTOR,
                                            AttributeKey.SCALE_FACTOR, SCALE_ADJUSTMENT, ROUNDING_MODE)
        )
    );
    /** NCLEX Evaluation */
    public static final NodeType NCLEX_EVALUATION = new NodeType(
        "nclex_evaluation", "NCLEX Evaluation",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(ZSCORE, CUT_SCORE, MIN_ITEMS, MAX_ITEMS,
                                            TIMEOUT_PASSING_TREND, THETA_VARIABLE_NAME, SEM_VARIABLE_NAME),
            new BoundsValidator(MIN_ITEMS, MAX_ITEMS),
            new BoundsValidator(TIMEOUT_PASSING_TREND, MIN_ITEMS),
            new NotNegativeAttributeValidator(TIMEOUT_PASSING_TREND)
        )
    );
    /** NDA Grade Evaluation */
    public static final NodeType NDA_GRADE_EVALUATION = new NodeType(
        "nda_grade", "NDA Grade Evaluation",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(NDA_ITEMS),
            new OptionalAttributeValidator(ACCEPTED_VALUE, REFUSED_VALUE)
        )
    );
    /**
     * As in the and and or kinds, FILTER_CONDITIONS is required and given a minimum of 2 elements,
     * so one condition alone fails the element-count rule.
     */
    public static final NodeType NOT_OBJECTS = new NodeType(
        "not_objects", "Not Objects",
            new CompositeNodeValidator(
            new RequiredAttributeValidator(FILTER_CONDITIONS),  // Must have FILTER_CONDITIONS attribute
            new MinimumArrayElementsValidator(2, FILTER_CONDITIONS)
        )
    );
    /** NREMT Grade Evaluation */
    public static final NodeType NREMT_GRADE_EVALUATION = new NodeType(
        "NREMT_grade", "NREMT Grade Evaluation",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(ZSCORE, CUT_SCORE, MIN_ITEMS, MAX_ITEMS, THETA_VARIABLE_NAME, SEM_VARIABLE_NAME),
            new NREMTGradeEvaluatorNodeValidator()
        )
    );
    /**
     * PAGE is the one required key, qualified to avoid the PAGE node type.
     */
    public static final NodeType OBJECTIVE = new NodeType(
        "objective", "Objective",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(AttributeKey.PAGE)  // Must have PAGE attribute
        )
    );
    /**
     * VARIABLE_NAME is required, and ObjectsConditionNodeValidator applies further rules. This
     * constant's simple name is why AttributeKey.OBJECTS_CONDITION is qualified elsewhere in the
     * class.
     */
    public static final NodeType OBJECTS_CONDITION = new NodeType(
        "objects_condition", "Objects Condition",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(VARIABLE_NAME),  // Must have VARIABLE_NAME attribute
            new ObjectsConditionNodeValidator()
        )
    );
    /**
     * Requires children and checks child metadata through ChildMetadataValidator, with
     * CHILD_METADATA itself optional.
     */
    public static final NodeType OBJECT_BANK = new NodeType(
        "objectbank", "Object Bank",
        new CompositeNodeValidator(true, true,
            new HasChildrenNodeValidator(),
            new OptionalAttributeValidator(CHILD_METADATA),
            new ChildMetadataValidator()
        )
    );
    /**
     * The third of the filter-condition combinators, with the same required key and minimum of 2
     * elements as the and and not kinds.
     */
    public static final NodeType OR_OBJECTS = new NodeType(
                                                                 "or_objects", "Or Objects",
            new CompositeNodeValidator(
            new RequiredAttributeValidator(FILTER_CONDITIONS),  // Must have FILTER_CONDITIONS attribute
            new MinimumArrayElementsValidator(2, FILTER_CONDITIONS)
        )
    );
    /**
     * OPERATOR and ITEM_STATE are required, children are refused, and
     * OutcomesItemStateNodeValidator is listed first in the composite.
     */
    public static final NodeType OUTCOMES_ITEMSTATE = new NodeType(
        "outcomes_itemstate", "Outcomes Item State",
        new CompositeNodeValidator(
            new OutcomesItemStateNodeValidator(),
            new RequiredAttributeValidator(OPERATOR, ITEM_STATE),
            new HasNoChildrenNodeValidator()
        )
    );
    /**
     * METADATA_KEY, METADATA_VALUE and OPERATOR are required, children are refused, and
     * OutcomesMetadataNodeValidator adds its own checks.
     */
    public static final NodeType OUTCOMES_METADATA = new NodeType(
        "outcomes_metadata", "Outcomes Metadata",
            new CompositeNodeValidator(
            new RequiredAttributeValidator(METADATA_KEY,
                                            METADATA_VALUE,
                                            OPERATOR),
            new HasNoChildrenNodeValidator(),
            new OutcomesMetadataNodeValidator()
        )
    );
    /**
     * SCORED is the only required key, and the node accepts no children.
     */
    public static final NodeType OUTCOMES_SCORED = new NodeType(
        "outcomes_scored", "Outcomes Scored",
            new CompositeNodeValidator(
            new RequiredAttributeValidator(SCORED),
            new HasNoChildrenNodeValidator()
        )
    );
    /**
     * A non-empty name is required in addition to the rules of PageNodeValidator.
     */
    public static final NodeType PAGE = new NodeType(
        "page", "Page",
        new CompositeNodeValidator(
            new PageNodeValidator(),
            new NameRequiredValidator()  // Must have a non-empty name
        )
    );
    /**
     * Only the no-children rule applies; no attribute validator is listed.
     */
    public static final NodeType PANEL = new NodeType(
        "panel", "Panel",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator()
        )
    );
    /**
     * Four keys are required: the input variable, the cut score, and the values used for pass and
     * for fail.
     */
    public static final NodeType PASS_FAIL_EVALUATION = new NodeType(
        "PassFail", "Pass Fail Evaluation",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(
                INPUT_VARNAME,
                CUT_SCORE,
                PASS_VARIABLE_VALUE,
                FAIL_VARIABLE_VALUE
            )
        )
    );
    /**
     * NUMBER has a range lower bound of 2, like the rapid-response kind, whereas the max-response
     * kind starts at 1; VARIANCE is required too.
     */
    public static final NodeType PATTERN_RESPONSE_CHEATING_ALGORITHM = new NodeType(
                                                                            "pattern_response", "Pattern Response",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(NUMBER, VARIANCE),
            new ComparableRangeValidator(NUMBER, 2, Integer.MAX_VALUE)
        )
    );
    /** Percentage Content Balancer */
    public static final NodeType PERCENTAGE_CONTENT_BALANCER = new NodeType(
        "percentage_content_balancer", "Percentage Content Balancer",
        new CompositeNodeValidator(
            new PercentageContentBalancerNodeValidator(),
            new OptionalAttributeValidator(GDT, CONTENT_AREAS, METADATA_KEY)
        )
    );
    /**
     * Identical to the play-video kind that follows: URI required and no children.
     */
    public static final NodeType PLAY_AUDIO = new NodeType(
        "play_audio", "Play Audio Accommodation Action",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(URI)
        )
    );
    /**
     * Same rules as the play-audio kind above; only name and label differ, so both pass the
     * duplicate check.
     */
    public static final NodeType PLAY_VIDEO = new NodeType(
        "play_video", "Play Video Accommodation Action",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(URI)
        )
    );

    /** For plugin response type items */
    public static final NodeType PLUGIN_RESPONSE_ITEM = new NodeType("plugin_response_item", "Plugin Response Item",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(RESPONSES),
            new RequiredAttributeValidator(RESPONSE_TYPE, INPUT_COMPONENT_INDEX, EXAM_COMPONENT_REFERENCE)
        )
    );

    /** For plugin response components */
    public static final NodeType PLUGIN_RESPONSE_COMPONENT = new NodeType("plugin_response_component", "Plugin Response Component",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(RESPONSE_REQUIRED),
            new RequiredAttributeValidator(
                EXAM_COMPONENT_COMPILED_VERSION, EXAM_COMPONENT_CONFIGURATION, EXAM_COMPONENT_NAME,
                EXAM_COMPONENT_ORGANIZATION, EXAM_COMPONENT_TARGET_VERSION
            )
        )
    );

    /** For plugin UI components */
    public static final NodeType PLUGIN_UI_COMPONENT = new NodeType("plugin_ui_component", "Plugin UI Component",
        new RequiredAttributeValidator(
            EXAM_COMPONENT_COMPILED_VERSION, EXAM_COMPONENT_CONFIGURATION, EXAM_COMPONENT_NAME,
            EXAM_COMPONENT_ORGANIZATION, EXAM_COMPONENT_TARGET_VERSION
        )
    );
    /**
     * PRECISION and RELATIONAL_OPERATOR are required; PRECISION has a range lower bound of 0 and
     * the operator must match a RelationalOperator value.
     */
    public static final NodeType PRECISION_INPUT_VALIDATOR = new NodeType(
        "precision_input_validator", "Precision Input Validator",
            new CompositeNodeValidator(new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(PRECISION, RELATIONAL_OPERATOR),
            new ComparableRangeValidator(PRECISION, 0, Integer.MAX_VALUE),
            new EnumToStringValidator(RELATIONAL_OPERATOR, RelationalOperator.values())
        )
    );
    /** Print */
    public static final NodeType PRINT = new NodeType(
        "print", "Print",
        new PrintNodeValidator()
    );
    /**
     * PAGE is the one optional key here, qualified because of the PAGE node type constant.
     */
    public static final NodeType PRINT_HEADER_FOOTER = new NodeType(
        "print_header_footer", "Print Header/Footer",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(AttributeKey.PAGE)
        )
    );
    /**
     * Same optional colour keys as the check box kind.
     */
    public static final NodeType RADIO_BUTTON = new NodeType(
        "radio_button", "Radio Button",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(BACKGROUND_COLOR, FORE_COLOR)
        )
    );
    /**
     * EmptyBaseValidator is the full rule set, the same form used by the weighted random and
     * sequential parameter kinds and by the button kind.
     */
    public static final NodeType RANDOM_ORDERING_PARAMETERS = new NodeType(
        "random_ordering_parameters", "Random Ordering Parameters",
        new EmptyBaseValidator()
    );
    /**
     * Uses the same EmptyBaseValidator form as the random ordering parameters kind above.
     */
    public static final NodeType RANDOM_WEIGHTED_ORDERING_PARAMETERS = new NodeType(
        "random_weighted_ordering_parameters", "Random Weighted Ordering Parameters",
        new EmptyBaseValidator()
    );
    /** Range Content Balancer */
    public static final NodeType RANGE_CONTENT_BALANCER = new NodeType(
        "range_content_balancer", "Range Content Balancer",
        new CompositeNodeValidator(
            new RangeContentBalancerNodeValidator(),
            new OptionalAttributeValidator(CONTENT_AREAS, METADATA_KEY)
        )
    );
    /** Range Rank Adjuster */
    public static final NodeType RANGE_RANK_ADJUSTER = new NodeType(
        "range_rank_adjuster", "Range Rank Adjuster",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(METADATA_KEY),
            new OneOrMoreAttributesRequiredValidator(RANK_ADJUSTER_RANGES, AttributeKey.RANK_ADJUSTER_DEFAULT_RANGE),
            new OptionalAttributeValidator(RANK_ADJUSTER_ADJUSTMENT),
            new ComparableRangeValidator(RANK_ADJUSTER_ADJUSTMENT, Integer.MIN_VALUE, Integer.MAX_VALUE)
        )
    );
    /**
     * The name ends in "default_value" while the constant ends in DEFAULT_RANGE. Because of this
     * constant, the range rank adjuster kind above refers to the attribute key with the same
     * simple name in qualified form. Both bounds are optional, each has a range lower bound of 0,
     * and BoundsValidator relates the two.
     */
    public static final NodeType RANK_ADJUSTER_DEFAULT_RANGE = new NodeType(
        "rank_adjuster_default_value", "Rank Adjuster Default Value",
        new CompositeNodeValidator(
             new OptionalAttributeValidator(RANK_ADJUSTER_MIN, RANK_ADJUSTER_MAX),
             new BoundsValidator(RANK_ADJUSTER_MIN, RANK_ADJUSTER_MAX),
             new ComparableRangeValidator(RANK_ADJUSTER_MIN, 0, Integer.MAX_VALUE),
             new ComparableRangeValidator(RANK_ADJUSTER_MAX, 0, Integer.MAX_VALUE)
        )
    );
    /**
     * Adds a required RANK_ADJUSTER_VALUE to the same optional minimum and maximum rules used by
     * the default range kind.
     */
    public static final NodeType RANK_ADJUSTER_RANGE = new NodeType(
        "rank_adjuster_value", "Rank Adjuster Value",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(RANK_ADJUSTER_VALUE),
            new OptionalAttributeValidator(RANK_ADJUSTER_MIN, RANK_ADJUSTER_MAX),
            new BoundsValidator(RANK_ADJUSTER_MIN, RANK_ADJUSTER_MAX),
            new ComparableRangeValidator(RANK_ADJUSTER_MIN, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(RANK_ADJUSTER_MAX, 0, Integer.MAX_VALUE)
        )
    );
    /**
     * NUMBER and DELAY are required, and NUMBER has a range lower bound of 2, so a NUMBER of 1
     * falls outside.
     */
    public static final NodeType RAPID_RESPONSE_CHEATING_ALGORITHM = new NodeType(
        "rapid_response", "Rapid Response",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(NUMBER, DELAY),
            new ComparableRangeValidator(NUMBER, 2, Integer.MAX_VALUE)
        )
    );
    /**
     * SYS_NODE_KEY and SYS_REF_TYPE are required; SYS_REF_DYNAMIC may be set.
     */
    public static final NodeType REFERENCE = new NodeType(
        "reference", "Reference",
        new CompositeNodeValidator(false, false,
            new OptionalAttributeValidator(SYS_REF_DYNAMIC),
            new RequiredAttributeValidator(SYS_NODE_KEY, SYS_REF_TYPE)
        )
    );
    /**
     * Both the intermediate and the final regular expression are required, and no children are
     * accepted.
     */
    public static final NodeType REGULAR_EXPRESSION_INPUT_VALIDATOR = new NodeType(
        "regular_expression_input_validator", "Regular Expression Input Validator",
            new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(INTERMEDIATE_REGULAR_EXPRESSION, FINAL_REGULAR_EXPRESSION)
        )
    );
    /**
     * ReportingGroupNodeValidator is paired with EvaluatorAttributeValidator, the same evaluator
     * check used by the assessment and section kinds.
     */
    public static final NodeType REPORTING_GROUP = new NodeType(
        "reportingGroup", "Reporting Group",
        new CompositeNodeValidator(
            new ReportingGroupNodeValidator(),
            new EvaluatorAttributeValidator()
        )
    );
    /**
     * ResponseNodeValidator and PageComponentIndexesValidator both apply, with RESPONSE_KEY and
     * SHUFFLE optional.
     */
    public static final NodeType RESPONSE = new NodeType(
        "response", "Response",
        new CompositeNodeValidator(
            new ResponseNodeValidator(),
            new PageComponentIndexesValidator(),
            new OptionalAttributeValidator(RESPONSE_KEY, SHUFFLE)
        )
    );
    /**
     * Deprecated but still a public NodeType field, so the reflective scan registers it and
     * selectorFromString resolves its name.
     */
    @Deprecated
    /** Response Action */
    public static final NodeType RESPONSE_ACTION = new NodeType(
        "response_action", "Response Action",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(VARIABLE_NAME, ACTION_TYPE, VALUE),
            new HasNoChildrenNodeValidator()
        )
    );
    /** Response comparison operator */
    public static final NodeType RESPONSE_COMPARISON_OPERATOR = new NodeType(
        "response_comparison_operator", "Response Comparison Operator",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(LINKED_REFERENCE_ID, RELATIONAL_OPERATOR, VALUE),
            new OptionalAttributeValidator(WHITESPACE, CASE_SENSITIVE),
            new EnumToStringValidator(RELATIONAL_OPERATOR, RelationalOperator.values()),
            new EnumToStringValidator(WHITESPACE, WhiteSpace.values())
        )
    );
    /** Response Condition */
    public static final NodeType RESPONSE_CONDITION = new NodeType(
        "response_condition", "Response Condition",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(OPERATORS, RESPONSE_ACTIONS),
            new OptionalAttributeValidator(CONTINUE, FEEDBACK_IDENTIFIERS, EVALUATED_WHEN, RESPONSE_CONDITION_KEY, TITLE),
            new MinimumArrayElementsValidator(1, RESPONSE_ACTIONS),
            new MinimumArrayElementsValidator(1, OPERATORS),
            new MaximumArrayElementsValidator(1, OPERATORS),
            new HasNoChildrenNodeValidator(),
            new ResponseConditionNodeValidator()
        )
    );
    /** Response rule set */
    public static final NodeType RESPONSE_RULE_SET = new NodeType(
        "response_rule_set", "Response Rule Set",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(VARIABLES),
            new RequiredAttributeValidator(RESPONSE_CONDITIONS),
            new MinimumArrayElementsValidator(1, VARIABLES),
            new MinimumArrayElementsValidator(1, RESPONSE_CONDITIONS),
            new HasNoChildrenNodeValidator(),
            new ResponseRuleSetActionsValidator()
        )
    );
    /**
     * Both keys are optional, so this kind demands no attribute.
     */
    public static final NodeType RESPONSE_STATE_ACTION = new NodeType(
        "response_state_action", "Response State Action",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(RESPONSE_NAME, STATE_ACTION_TYPE)
        )
    );
    /**
     * A dedicated ResponseStateConditionNodeValidator is the whole rule set.
     */
    public static final NodeType RESPONSE_STATE_CONDITION = new NodeType(
        "response_state_condition", "Response State Condition",
        new ResponseStateConditionNodeValidator()
    );
    /**
     * RESPONSE_STATE_CONDITIONS is optional and nothing else is composed in.
     */
    public static final NodeType RESPONSE_STATE_RULE_SET = new NodeType(
        "response_state_rule_set", "Response State Rule Set",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(RESPONSE_STATE_CONDITIONS)
        )
    );
    /** Response Validator */
    @Deprecated
    public static final NodeType RESPONSE_VALIDATOR = new NodeType(
        "response_validator", "Response Validator",
        new CompositeNodeValidator(
            new BoundsValidator(RESPONSE_VALIDATOR_MIN_LENGTH, RESPONSE_VALIDATOR_MAX_LENGTH)
        )
    );
    /** Response Window */
    public static final NodeType RESPONSE_WINDOW = new NodeType(
        "response_window", "Response Window",
        new CompositeNodeValidator(false, false,
            new CompositeNodeValidator(
                new HasNoChildrenNodeValidator(),
                new RequiredAttributeValidator(LABEL, FRAME_RANGES),
                new OptionalAttributeValidator(AttributeKey.TEXT),
                new DuplicateAttributeNodeValidator(FRAME_RANGES, LABEL))
        )
    );
    /** Review Point */
    public static final NodeType REVIEW_POINT = new NodeType(
        "review_point", "Review Point",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new OptionalAttributeValidator(
                INPUT_DISABLED, DURATION, TITLE, REVIEW_TYPE)
        )
    );
    /**
     * Row data and row key are both optional.
     */
    public static final NodeType ROW = new NodeType(
        "row", "Row",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(
                TABLE_ROW_DATA,
                TABLE_ROW_KEY
            )
        )
    );
    /**
     * TITLE and PAGE are both optional; PAGE is qualified because of the PAGE node type.
     */
    public static final NodeType RUBRIC = new NodeType(
        "rubric", "Rubric",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(
                TITLE, AttributeKey.PAGE
            )
        )
    );

    /** Scaled Evaluation */
    public static final NodeType SCALED_EVALUATION = new NodeType(
        "Scaled", "Scaled Evaluation",
        new VariableScalingEvaluatorNodeValidator()
    );

    /**
     * FACTOR is required and its range runs from 0d to 5d as doubles, so a factor of 5.5 falls
     * outside; IS_DEFAULT may be set. Another evaluation kind writes AttributeKey.SCALE_FACTOR
     * because of this constant.
     */
    public static final NodeType SCALE_FACTOR = new NodeType(
        "scale_factor", "Scale Factor",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(FACTOR),
            new ComparableRangeValidator(FACTOR, 0d, 5d),
            new OptionalAttributeValidator(IS_DEFAULT)
        )
    );
    /**
     * ScoreBarNodeValidator is passed as the whole rule set without a composite.
     */
    public static final NodeType SCORE_BAR = new NodeType(
                                                                "score_bar",
                                                                "Score Bar",
            new ScoreBarNodeValidator()
    );
    /**
     * RESPONSE_NAME and VARIABLE_NAME are required in one validator; the score-response kind that
     * follows splits the same two keys across two validators, which still requires both.
     */
    public static final NodeType SCORE_COM_RESPONSE = new NodeType(
                                                                        "score_com_response", "Score COM Response",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(RESPONSE_NAME, VARIABLE_NAME)
        )
    );
    /** Scores a flash response */
    public static final NodeType SCORE_FLASH_RESPONSE = new NodeType(
                                                                        "score_flash_response", "Score Flash Response",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(RESPONSE_NAME),
            new RequiredAttributeValidator(VARIABLE_NAME)
        )
    );
    /**
     * All rules come from ScoreGraphNodeValidator.
     */
    public static final NodeType SCORE_GRAPH = new NodeType(
                                                                "score_graph", "Score Graph", new ScoreGraphNodeValidator()
    );
    /** Scripted Evaluation */
    public static final NodeType SCRIPTED_EVALUATION = new NodeType(
        "Scripted", "Scripted Evaluation",
        new ScriptedEvaluatorNodeValidator()
    );
    /**
     * All rules come from ScriptedOrderingNodeValidator.
     */
    public static final NodeType SCRIPTED_ORDERING = new NodeType(
        "scripted_ordering", "Scripted Ordering",
        new ScriptedOrderingNodeValidator()
    );
    /**
     * Built from the same four validators as the exam search strategy kind: URIS required and
     * checked for duplicate strings, no children, and an IdentityValidator given the same seven
     * strings.
     */
    public static final NodeType ACCOMODATION_SEARCH_STRATEGY = new NodeType(
        "search_strategy", "Accomodation Search Strategy",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(URIS),
            new IdentityValidator("{", "}", ".", " ", ":", ";", "?"),
            new NoDuplicateStringValidator(URIS)
        )
    );
    /**
     * Shares many validators with the assessment kind, but differs in several places: it adds a
     * MAX_SELECT_COUNT range, ExitConfirmationValidator, MetadataValidator and
     * SectionNodeValidator, has no HasChildrenNodeValidator, and its optional keys include
     * UNENUMERATED_ITEMS, PRECONDITION and RANK_ADJUSTERS instead of ACCOMMODATIONS and VERSION.
     * SELECTION is required in both, written in qualified form because of the SELECTION node type.
     */
    public static final NodeType SECTION = new NodeType(
        "section", "Section",
        new CompositeNodeValidator(true, true,
            new AutoAdvanceValidator(),
            new ChildMetadataValidator(),
            new ComparableRangeValidator(
                DURATION_ADJUSTMENT_RATIO,
                0d,
                1d
            ),
            new ComparableRangeValidator(MAX_SELECT_COUNT, 0, Integer.MAX_VALUE),

            new ComparableRangeValidator(STATIC_CARDINAL, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(STATIC_MINIMUM, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(STATIC_MAXIMUM, 0, Integer.MAX_VALUE),
            new DurationEventValidator(),
            new DurationValidator(),
            new EnemyAttributeValidator(STATIC_CARDINAL, STATIC_MAXIMUM),
            new EnumToStringValidator(MODE_OF_NAVIGATION, NavigationMode.values()),
            new EnumToStringValidator(VIEW_MODE, ViewMode.values()),
            new EvaluatorAttributeValidator(),
            new ExitConfirmationValidator(),
            new MetadataValidator(
                "section",
                SECTION_METADATA,
                "pearsonvue_enemylist"
            ),
            new NavigationModeValidator(),
            new RequiredAttributeValidator(AttributeKey.SELECTION),
            new OptionalAttributeValidator(
                CHILD_PRECONDITIONS,
                ITEM_HISTORY_ENABLED,
                INITIAL_REVIEW_AVAILABLE,
                UNENUMERATED_ITEMS,
                PRECONDITION,
                PREFILL_SEQUENCER,
                RANK_ADJUSTERS,
                SCORED,
                SHUFFLE
            ),
            new PreconditionValidator(),
            new PresentationalValidator(),
            new ReviewPointsValidator(),
            new SectionNodeValidator()
        )
    );
    /** Selection */
    public static final NodeType SELECTION = new NodeType(
                                                                "selection",
                                                                "Selection",
            new CompositeNodeValidator(true, true,
            new SelectionNodeValidator(),
            new ComparableRangeValidator(PRE_SELECTION_NUMBER, 1, Integer.MAX_VALUE)
        )
    );
    /**
     * SELECTED_LABEL is optional and that single validator is the rule set.
     */
    public static final NodeType SELECTION_TABLE = new NodeType(
                                                                    "selection_table", "Selection Table",
        new OptionalAttributeValidator(SELECTED_LABEL)
    );
    /**
     * EmptyBaseValidator is the full rule set, as for the other ordering parameter kinds.
     */
    public static final NodeType SEQUENTIAL_ORDERING_PARAMETERS = new NodeType(
        "sequential_ordering_parameters", "Sequential Ordering Parameters",
        new EmptyBaseValidator()
    );

    /**
     * Same required pair as the add action; the set max kind after it adds a not-negative integer
     * check on VALUE.
     */
    public static final NodeType SET_ACTION = new NodeType(
        "set_action", "Set Action",
        new RequiredAttributeValidator(VARIABLE_NAME, VALUE)
    );
    /** Set MAX Action */
    public static final NodeType SET_MAX_ACTION = new NodeType(
        "set_max_action", "Set Max Action",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(VARIABLE_NAME, VALUE),
            new NotNegativeIntegerAttributeValidator(VALUE)
        )
    );
    /**
     * Requires DISPLAY_COMPONENT_IDENTIFIER, VISIBLE and TARGET, refuses children, and uses the
     * same IdentityValidator strings as the search-strategy kinds.
     */
    public static final NodeType SET_VISIBLE_ACTION = new NodeType(
        "set_visible_action", "Set Visible Action",
        new CompositeNodeValidator(false, false,
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(DISPLAY_COMPONENT_IDENTIFIER, VISIBLE, TARGET),
            new IdentityValidator("{", "}", ".", " ", ":", ";", "?")
        )
    );
    /** Short Response Item */
    public static final NodeType SHORT_RESPONSE_ITEM = new NodeType(
        "short_response_item", "Short Response Item",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(RESPONSE_TYPE, INPUT_TYPE),
            new OptionalAttributeValidator(INITIAL_RESPONSE,
                                            INPUT_COMPONENT_INDEX,
                                            INPUT_VALIDATION, REQUIRED_INDICATOR_INDEX,
                                            RESPONSE_REQUIRED, RESPONSE_VALIDATIONS,
                                            VALIDATOR_MESSAGE),
            new InputValidatorValidator()
        )
    );
    /** Solution */
    @Deprecated
    public static final NodeType SOLUTION = new NodeType(
                                                                "solution",
                                                                "Solution",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(AttributeKey.SOLUTIONMATERIAL)
        )
    );
    /** Solution Material */
    @Deprecated
    public static final NodeType SOLUTIONMATERIAL = new NodeType(
        "solutionmaterial", "Solution Material",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(AttributeKey.PAGE, TITLE)
        )
    );
    /**
     * The only kind here to use RequiredLocalAttributeValidator, for ORIENTATION and RATIO.
     * RATIO's range runs from 0d to 1d as doubles, so 1.5 falls outside; ADJUSTMENT_ALLOWED is
     * optional and children are refused.
     */
    public static final NodeType SPLIT_COMPOSITE_LAYOUT = new NodeType(
        "split_composite_layout", "Split Composite Layout",
        new CompositeNodeValidator(
            new RequiredLocalAttributeValidator(ORIENTATION, RATIO),
            new OptionalAttributeValidator(ADJUSTMENT_ALLOWED),
            new ComparableRangeValidator(RATIO, 0d, 1d),
            new HasNoChildrenNodeValidator()
        )
    );
    /**
     * STOPPING_RULE_VARIABLE_NAME, OPERATOR and VALUE are all required in one validator.
     */
    public static final NodeType STOPPING_RULE = new NodeType(
        "stopping_rule", "VUE Adaptive Ordering Stopping Rule",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(STOPPING_RULE_VARIABLE_NAME, OPERATOR, VALUE)
        )
    );
    /**
     * Last of the five action kinds that share the VARIABLE_NAME and VALUE rule and a white-space
     * alias equal to the label.
     */
    public static final NodeType SUBTRACT_ACTION = new NodeType(
        "subtract_action", "Subtract Action",
        new RequiredAttributeValidator(VARIABLE_NAME, VALUE)
    );
    /** Sum of Scores Grade Evaluation */
    public static final NodeType SUM_OF_SCORES_EVALUATION = new NodeType(
        "SumOfScores", "Sum of Scores Evaluation",
        new CompositeNodeValidator(true, true,
            new OptionalAttributeValidator(
                VARIABLE_NAME,
                PRECISION,
                ROUNDING_MODE
            )
        )
    );
    /**
     * Requires a non-empty name and FILE_DATA and refuses children, unlike the custom resource
     * container, where FILE_DATA is optional.
     */
    public static final NodeType SUPPORT_FILE = new NodeType(
        "support_file", "Support File",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new NameRequiredValidator(),
            new RequiredAttributeValidator(FILE_DATA)
        )
    );
    /** TabbedWindow */
    public static final NodeType TABBED_WINDOW = new NodeType(
        "tabbed_window", "Tabbed Window",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(TITLE, EXHIBIT_WINDOW_NAME),
            new RequiredAttributeValidator(ITEM_REFERENCES),
            new MinimumArrayElementsValidator(1, ITEM_REFERENCES)
        )
    );
    /** Taken Grade Evaluation */
    public static final NodeType TAKEN_GRADE_EVALUATION = new NodeType(
        "taken_grade", "Taken Grade Evaluation", new CompositeNodeValidator(true, true)
    );
    /**
     * Every listed key is optional, including AttributeKey.TEXT, which must be qualified because
     * this constant is itself named TEXT.
     */
    public static final NodeType TEXT = new NodeType(
        "text", "Text",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(
                BACKGROUND_COLOR,
                FORE_COLOR,
                FIRST_LINE_INDENT,
                HEIGHT,
                MIN_HEIGHT,
                MIN_WIDTH,
                PAGE_COMPONENT_INDEXES,
                AttributeKey.TEXT,
                TEXT_FORMATTING,
                TEXT_TYPE,
                WIDTH
            )
        )
    );
    /** Text Field */
    public static final NodeType TEXT_FIELD = new NodeType(
        "text_field", "Text Field",
        new CompositeNodeValidator(
            new OptionalAttributeValidator(TEXT_ALIGNMENT, TEXT_FIELD_SIZE)
        )
    );
    /** TPC Item Comparator */
    public static final NodeType TPC_ITEM_COMPARATOR = new NodeType(
        "tpc", "TPC item comparator",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(COMPARATOR_NAME, PROBABILITY, THETA_VARIABLE_NAME),
            new ComparableRangeValidator(PROBABILITY, 0.5d, 0.8d)
        )
    );
    /**
     * RESPONSE_NAME is the one required key, passed directly without a composite.
     */
    public static final NodeType UNANSWERED_OPERATOR = new NodeType(
        "unanswered_operator", "Unanswered Operator",
        new RequiredAttributeValidator(RESPONSE_NAME)
    );
    /**
     * The name and label differ in wording; all rules come from ScoreEssayResponseNodeValidator.
     */
    public static final NodeType VANTAGE_EVALUATION = new NodeType(
        "scoreEssayResponse", "Vantage Scoring",
        new ScoreEssayResponseNodeValidator()
    );
    /**
     * VariableNodeValidator is the whole rule set.
     */
    public static final NodeType VARIABLE = new NodeType(
                                                                "variable", "Variable",
            new VariableNodeValidator()
    );
    /**
     * Four keys are required, and RELATIONAL_OPERATOR must match one of the RelationalOperator
     * values.
     */
    public static final NodeType VARIABLE_COMPARISON_OPERATOR = new NodeType(
        "variable_comparison_operator", "Variable Comparison Operator",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(LINKED_REFERENCE_ID, VARIABLE_NAME, RELATIONAL_OPERATOR, VALUE),
            new EnumToStringValidator(RELATIONAL_OPERATOR, RelationalOperator.values())
        )
    );
    /** Video */
    public static final NodeType VIDEO = new NodeType(
        "Video", "Video",
        new CompositeNodeValidator(true, true,
            new RequiredAttributeValidator(URI),  // Must have URI attribute
            new OptionalAttributeValidator(SUPPORT_FILE_REFERENCE, AUTO_PLAY, AUTO_LOOP, PLAY_AVAILABLE, PAUSE_AVAILABLE, STOP_AVAILABLE,
                                            VOLUME_AVAILABLE, LOOP_AVAILABLE, PROGRESS_AVAILABLE, SEEK_AVAILABLE),
            new HasNoChildrenNodeValidator()  // Must have no children
        )
    );
    /** Video Response Component */
    public static final NodeType VIDEO_RESPONSE_COMPONENT = new NodeType(
        "video_response_component", "Video Response Component",
        new CompositeNodeValidator(false, false,
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(SHOW_VIDEO_SELECTIONS),
            new OptionalAttributeValidator(START_FRAME, END_FRAME, PLAYBACK_COUNTDOWN, SUPPORT_FILE_REFERENCE, URI)
        )
    );
    /** Video Response Item */
    public static final NodeType VIDEO_RESPONSE_ITEM = new NodeType(
        "video_response_item", "Video Response Item",
        new CompositeNodeValidator(false, false,
            new HasNoChildrenNodeValidator(),
            new OptionalAttributeValidator(RESPONSE_WINDOWS, CHEATING_ALGORITHMS),
            new RequiredAttributeValidator(RESPONSE_TYPE, INPUT_COMPONENT_INDEX),
            new DuplicateAttributeNodeValidator(RESPONSE_WINDOWS, LABEL),
            new VideoResponseNodeValidator()
        )
    );
    /** VUE Adaptive Grade Evaluation */
    public static final NodeType VUE_ADAPTIVE_GRADE_EVALUATION = new NodeType(
        "vue_adaptive_grade_evaluation", "VUE Adaptive Grade Evaluation",
        new CompositeNodeValidator(
            new RequiredAttributeValidator(ZSCORE, CUT_SCORE, MIN_ITEMS, MAX_ITEMS,
                                            TIMEOUT_PASSING_TREND, THETA_VARIABLE_NAME, SEM_VARIABLE_NAME),
            new BoundsValidator(MIN_ITEMS, MAX_ITEMS),
            new BoundsValidator(TIMEOUT_PASSING_TREND, MIN_ITEMS),
            new NotNegativeAttributeValidator(TIMEOUT_PASSING_TREND)
        )
    );
    /** VUE Adaptive Ordering */
    public static final NodeType VUE_ADAPTIVE_ORDERING = new NodeType(
        "vue_adaptive_ordering", "VUE Adaptive Ordering",
        new VUEAdaptiveOrderingNodeValidator()
    );

    /**
     * WEB_RESPONSE_ITEM_REFERENCE is the one required key.
     */
    public static final NodeType WEB_RESPONSE_COMPONENT = new NodeType(
        "web_response_component", "Web Response Component",
        new CompositeNodeValidator(true, true,
            new RequiredAttributeValidator(WEB_RESPONSE_ITEM_REFERENCE)
        )
    );
    /**
     * EXIT_URL and ERROR_URL are required, while ENTRY_URL, the parameters and PRINT_SCORE_REPORT
     * are optional.
     */
    public static final NodeType WEB_RESPONSE_ITEM = new NodeType(
        "web_response_item", "Web Response Item",
        new CompositeNodeValidator(true, true,
            new RequiredAttributeValidator(EXIT_URL, ERROR_URL),
            new OptionalAttributeValidator(ENTRY_URL, WEB_RESPONSE_PARAMETERS, PRINT_SCORE_REPORT)
        )
    );
    /** Weighted Sum of Scores Grade Evaluation */
    public static final NodeType WEIGHTED_SUM_OF_SCORES_EVALUATION = new NodeType(
        "WeightedSumOfScores", "Weighted Sum of Scores Evaluation",
        new CompositeNodeValidator(true, true,
            new OptionalAttributeValidator(
                VARIABLE_NAME,
                PRECISION,
                ROUNDING_MODE)
        )
    );
    /**
     * Same four validators as the length input validator kind, including a LENGTH range lower
     * bound of 0.
     */
    public static final NodeType WORD_COUNT_INPUT_VALIDATOR = new NodeType(
                                                                    "word_count_input_validator",
                                                                    "Word Count Input Validator",
            new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),
            new RequiredAttributeValidator(LENGTH, RELATIONAL_OPERATOR),
            new ComparableRangeValidator(LENGTH, 0, Integer.MAX_VALUE),
            new EnumToStringValidator(RELATIONAL_OPERATOR, RelationalOperator.values())
        )
    );
    /**
     * Six keys are required, and HEIGHT and WIDTH have range lower bounds of 0, so a size of 0 is
     * not rejected by the range check the way it is for the candidate photo kind.
     */
    public static final NodeType ZOOMORPHIX_2D_MODEL = new NodeType(
        "zoomorphix2Dmodel", "Zoomorphix 2D Model",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),  // Must have no children
            new RequiredAttributeValidator(FILE_NAME, MODEL, FUNCTION, PARAMETERS, HEIGHT, WIDTH),
            new ComparableRangeValidator(HEIGHT, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(WIDTH, 0, Integer.MAX_VALUE)
        )
    );
    /**
     * Identical rules to the 2D model kind above; only name and label differ.
     */
    public static final NodeType ZOOMORPHIX_3D_MODEL = new NodeType(
        "zoomorphix3Dmodel", "Zoomorphix 3D Model",
        new CompositeNodeValidator(
            new HasNoChildrenNodeValidator(),  // Must have no children
            new RequiredAttributeValidator(FILE_NAME, MODEL, FUNCTION, PARAMETERS, HEIGHT, WIDTH),
            new ComparableRangeValidator(HEIGHT, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(WIDTH, 0, Integer.MAX_VALUE)
        )
    );

    /**
     * Maps white-space aliases to existing constants. Only selectorFromString reads this map, so
     * getMembers, addMember and checkForDuplicates never see these strings. Both maps are declared
     * after every constant and are still null while the constants are being built, so the
     * constructor must not touch them; registration happens in the static block instead.
     */
    private static final Map<String, NodeType> illegalNameToMember = new HashMap<String, NodeType>();
    /**
     * Primary index from each member's toString() to the member, filled by the static block and by
     * addNodeType. getMembers reads it, and addNodeType copies its values for the duplicate check.
     */
    private static final Map<String, NodeType> nameToMember = new HashMap<String, NodeType>();
    static {
        //checkstyle:off
        try {
            // getFields returns only public fields, in no guaranteed order. The private maps and
            // the validator field are excluded, and every public NodeType constant, deprecated or
            // not, is picked up, so a new constant needs no separate registration step.
            final Field fields[] = NodeType.class.getFields();
            // Collects the scanned members so that one duplicate check can run after the loop.
            final Collection<NodeType> tempMembers =
                new ArrayList<NodeType>(fields.length);
            for (final Field field : fields) {
                // The exact type match keeps out any public field of another type that getFields
                // may return.
                if (field.getType() == NodeType.class) {
                    // get(null) reads a static field. Each constant is already initialised because
                    // static initialisers run in textual order and this block follows all of them.
                    final NodeType nodeType =
                        (NodeType)field.get(null);
                    // Registration happens before the duplicate check. If two constants shared a
                    // string form, the later put would replace the earlier entry, but
                    // checkForDuplicates then throws and class initialisation fails anyway.
                    addMember(nodeType);
                    tempMembers.add(nodeType);
                }
            }

            // DuplicateNodeTypeException must be unchecked because checkForDuplicates declares no
            // throws clause. Escaping a static initialiser, it surfaces as
            // ExceptionInInitializerError and the class cannot be used.
            checkForDuplicates(tempMembers);

            // Names containing white space, resolved only by selectorFromString.
            illegalNameToMember.put("ACT Adaptive Assessment", ACT_ADAPTIVE_ASSESSMENT_EVALUATION);
            // Each alias contains white space, which the constructor forbids in names, so no alias
            // can equal a real name. For the five action kinds the alias equals the label; for
            // example "Set Action" resolves to the set action constant.
            illegalNameToMember.put("ACT Adaptive Section", ACT_ADAPTIVE_SECTION_EVALUATION);
            illegalNameToMember.put("Add Action", ADD_ACTION);
            illegalNameToMember.put("dimensional score", DIMENSION);
            illegalNameToMember.put("Divide Action", DIVIDE_ACTION);
            illegalNameToMember.put("Excelsior Standard Score", EXCELSIOR_STANDARD_SCORE_EVALUATION);
            illegalNameToMember.put("Multiply Action", MULTIPLY_ACTION);
            illegalNameToMember.put("NREMT Grade", NREMT_GRADE_EVALUATION);
            illegalNameToMember.put("Set Action", SET_ACTION);
            illegalNameToMember.put("Subtract Action", SUBTRACT_ACTION);
            illegalNameToMember.put("Taken Grade", TAKEN_GRADE_EVALUATION);
        } catch (IllegalAccessException ex) {
            // IllegalAccessException is checked, so it is rewrapped as an unchecked exception;
            // class loading still fails, and the original cause stays attached.
            throw new RuntimeException("An unrecoverable error occurred building the " +
                "NodeType selectors list.", ex);
        }
        //checkstyle:on
    }

    /**
     * The only state a constant holds besides name and label. Marking it transient keeps it out of
     * default Java serialisation.
     */
    private final transient NodeValidator validator;

    /**
     * Private, so new kinds come only from the constants or from addNodeType. The constructor does
     * not register the instance, which keeps it independent of the maps that are still null while
     * constants are being initialised.
     */
    private NodeType(final String name, final String label, final NodeValidator validator) {
        // Name and label are passed to SelectorEnumeration first, so the white-space check below
        // runs after the superclass has received them.
        super(name, label);
        this.validator = validator;

        // Names such as "Add Action" throw IllegalArgumentException, while "add_action" passes. An
        // exception here while a constant is being built makes class initialisation fail.
        if (name.matches(".*\\s.*")) {
            throw new IllegalArgumentException(
                "NodeType name cannot contain white space characters: '" + name + '\''
            );
        }
    }
    /**
     * Delegates unchanged to the validator. NodeType adds no checks of its own, so a kind's
     * attribute rules are exactly those of the tree given to its constructor.
     */
    @Override
    public NodeFault[] acceptAttribute(
        final ContentNode node, final AttributeKey key, final Object testValue
    ) {
        return validator.acceptAttribute(node, key, testValue);
    }
    /**
     * Child acceptance also delegates, passing the parent, the child and the dictionary through
     * untouched.
     */
    @Override
    public NodeFault[] acceptChild(
        final ContentNode parent, final ContentNode child, final ContentDictionary fromDict
    ) {
        return validator.acceptChild(parent, child, fromDict);
    }
    /**
     * Content acceptance is forwarded in the same way, and the validator's fault array is returned
     * as is.
     */
    @Override
    public NodeFault[] acceptContent(
        final ContentNode content, final ContentDictionary srcDict
    ) {
        return validator.acceptContent(content, srcDict);
    }
    /**
     * Whole-node validation is forwarded, so the composite in each constant decides which of its
     * validators run.
     */
    @Override
    public NodeFault[] acceptNode(final ContentNode node) {
        return validator.acceptNode(node);
    }
    /**
     * Keyed by toString(); a later member with the same string replaces the earlier entry. Both
     * callers therefore pair this with checkForDuplicates.
     */
    private static void addMember(final NodeType member) {
        nameToMember.put(member.toString(), member);
    }
    /**
     * Registers a new node type.
     * @throws DuplicateNodeTypeException if its name or label is already in use
     */
    public static NodeType addNodeType(
        final String name, final String label, final NodeValidator validator
    ) {
        // The argument guards run before any instance is built, so a rejected argument leaves
        // nameToMember unchanged.
        Validator.notEmpty("name", name);
        Validator.notEmpty("label", label);
        Validator.notNull("validator", validator);

        // Building the instance first applies the white-space rule, so a name like "my type"
        // throws IllegalArgumentException before any duplicate check.
        final NodeType newMember = new NodeType(name, label, validator);
        // The check runs on a copy of the registered members plus the candidate, so nameToMember
        // is not modified until the candidate passes.
        final Collection<NodeType> members =
            new ArrayList<NodeType>(nameToMember.values());
        // The candidate is added last, so a clash is reported through the later occurrence, which
        // is the new member's name or label.
        members.add(newMember);

        // Throws a DuplicateNodeTypeException if duplicate found.
        checkForDuplicates(members);
        // Registration follows the check, so a failed call leaves the index untouched. Afterwards
        // selectorFromString returns this instance for the new name.
        addMember(newMember);

        return newMember;
    }
    /**
     * Collects every repeated name and label across the collection and throws one exception
     * listing both kinds of clash. Names and labels are tracked in separate sets, so a name equal
     * to some label is not a clash. For names x, y, x with labels X, Y, Z, dupNames becomes [x]
     * and dupLabels stays empty; three members named x would list x twice.
     */
    private static void checkForDuplicates(
        final Collection<NodeType> members
    ) {
        final Collection<String> seenName =
            new HashSet<String>(members.size());
        final Collection<String> seenLables =
            new HashSet<String>(members.size());
        final List<String> dupNames =
            new ArrayList<String>(members.size());
        final List<String> dupLabels =
            new ArrayList<String>(members.size());

        // Typed as SelectorEnumeration because only toString() and getLabel() are needed.
        for (final SelectorEnumeration nt : members) {
            // HashSet.add returns false when the string is already present. The first occurrence
            // is recorded silently and each later one is listed.
            if (!seenName.add(nt.toString())) {
                dupNames.add(nt.toString());
            }

            // Labels are compared exactly, case included, just as names are.
            if (!seenLables.add(nt.getLabel())) {
                dupLabels.add(nt.getLabel());
            }
        }

        // Duplicates of either kind cause a single throw; with none, the method returns normally
        // and the caller proceeds to register.
        if (!dupNames.isEmpty() || !dupLabels.isEmpty()) {
            // The integer list is always empty here; only name and label duplicates are reported.
            throw new DuplicateNodeTypeException(
                Collections.<Integer>emptyList(), dupNames, dupLabels
            );
        }
    }
    @Override
    public int compareTo(final NodeType o) {
        // Orders by string form ignoring case. For example "Audio" against "accommodation"
        // compares u with c and returns a positive number, placing the audio kind after
        // accommodation. Two names that differ only in case compare as 0 even though nameToMember
        // keeps them apart.
        return toString().compareToIgnoreCase(o.toString());
    }
    @Override
    public AttributeQueryDispatcher getDispatcher() {
        // The dispatcher comes from the validator tree, not from NodeType.
        final AttributeQueryDispatcher dispatcher = validator.getDispatcher();
        // A null dispatcher becomes IllegalStateException, so callers never receive null from this
        // method.
        if (null == dispatcher) {
            throw new IllegalStateException("Null: dispatcher");
        }
        return dispatcher;
    }

    /**
     * Gets a read only list of node type selectors.
     */
    public static List<NodeType> getMembers() {
        // A new list is built on each call from the current map values, so later addNodeType calls
        // do not change a list already returned. Its order follows HashMap iteration, not
        // declaration order, and the white-space aliases are not included.
        return Collections.unmodifiableList(
            new ArrayList<NodeType>(nameToMember.values())
        );
    }
    @Override
    public Set<AttributeKey> getPermittedKeys() {
        // Permitted keys come straight from the validator tree, so two kinds built with the same
        // validators report the same keys.
        return validator.getPermittedKeys();
    }
    @Override
    public boolean isAttributeAllowed(final AttributeKey key) {
        // Whether a key is allowed is also decided by the validator alone.
        return validator.isAttributeAllowed(key);
    }
    /**
     * Resolves a string to a member: the primary index first, then the alias table. For
     * "add_action" the first lookup succeeds; for "Add Action" it falls through to the alias.
     */
    public static NodeType selectorFromString(final String name) {
        // HashMap.get returns null for a missing key, and for a null argument when no null key is
        // stored, so both cases move on to the alias lookup.
        NodeType target = nameToMember.get(name);
        if (target == null) {
            // Aliases are consulted only when the primary lookup fails; since aliases contain
            // white space, a real name can never be shadowed by one.
            target = illegalNameToMember.get(name);
        }
        if (target == null) {
            // A string found in neither map, null included, raises NoSuchElementException with the
            // string quoted in the message.
            throw new NoSuchElementException("No selector has name \"" + name + "\".");
        }
        return target;
    }
    @Override
    public boolean translateOnLoad() {
        // The load-time translation flag comes from the validator, so each kind's flag depends on
        // the validator instance given to its constructor.
        return validator.translateOnLoad();
    }
    @Override
    public boolean traverseOnLoad() {
        // The traversal flag is forwarded in the same way as the translation flag above.
        return validator.traverseOnLoad();
    }
}
//checkstyle:on
