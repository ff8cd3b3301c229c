/*
 * Defines a closed set of evaluator kinds as constants of an abstract selector enumeration, each
 * an anonymous subclass that supplies its own variable list and adaptive flag. When the class
 * loads, a static block reads this class's public fields by reflection to fill a case-insensitive
 * name-to-member map, then adds alternate names; selectorFromString and unstream resolve names
 * only through that map. Each member builds its variable metadata on the first call to
 * getVariableNames or getVariableType and reuses it afterwards. A variable's type comes from one
 * of three strategies: a fixed type, the evaluator node's precision parameter, or a matching
 * outcome variable declared on the node.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import vue.exam.core.util.CaseInsensitiveMap;
import vue.exam.driver.control.evaluators.VariableName;
import vue.exam.driver.control.evaluators.VariableType;
import vue.type.SelectorEnumeration;

/**
 * This class defines the evaluators available in the Exam Driver.
 * 
 */
public abstract class EvaluationEngineType extends SelectorEnumeration implements Streamable
{
    /*
     * Empty variable collection for evaluators that define no fixed variables.
     */
    private static final Collection<EvaluatorVariable> EMPTY_VARIABLE_LOOKUP = new ArrayList<EvaluatorVariable>(0);

    /*
     * A map of the variables defined by this evaluation engine, built lazily
     * from createVariables().
     */
    private Map<String, EvaluatorVariable> variables;
    
    /**
     * Adaptive member whose three variables all have fixed integer types, so getVariableType
     * ignores the node argument for every name it defines.
     */
    public static final EvaluationEngineType ACT_ADAPTIVE_ASSESSMENT = new EvaluationEngineType("actAdaptiveAssessment",
            "ACT Adaptive Assessment") // adaptive
    {
        @Override
        protected Collection<EvaluatorVariable> createVariables()
        {
            // capacity set to max size
            Collection<EvaluatorVariable> result = new ArrayList<>(3);
            // Each ConstantEvaluatorVariable reports the same type whatever node is passed, so
            // these names never depend on how the evaluator is configured.
            result.add(new ConstantEvaluatorVariable(VariableName.SCORE.getName(), VariableType.INTEGER));
            result.add(new ConstantEvaluatorVariable(VariableName.TOTAL_SCORE.getName(), VariableType.INTEGER));
            result.add(new ConstantEvaluatorVariable(VariableName.TOTAL_TRUE_SCORE.getName(), VariableType.INTEGER));
            return result;
        }

        @Override
        public boolean isAdaptive()
        {
            return true;
        }
    };

    /**
     * Adaptive member with seven fixed-type variables, matching the list capacity; SCORE and
     * SCALEDSCORE are integers and the other five are doubles.
     */
    public static final EvaluationEngineType ACT_ADAPTIVE_SECTION = new EvaluationEngineType("actAdaptiveSection", 
            "ACT Adaptive Section") // adaptive
    {
        @Override
        protected Collection<EvaluatorVariable> createVariables()
        {
            // capacity set to max size
            Collection<EvaluatorVariable> result = new ArrayList<>(7);
            result.add(new ConstantEvaluatorVariable(VariableName.INITIAL_ABILITY.getName(), VariableType.DOUBLE));
            result.add(new ConstantEvaluatorVariable(VariableName.INTERIM_SCORE.getName(), VariableType.DOUBLE));
            result.add(new ConstantEvaluatorVariable(VariableName.FINAL_SCORE.getName(), VariableType.DOUBLE));
            // SCALEDSCORE here and SCALED_SCORE in NAPLEX_EVALUATOR are separate VariableName
            // constants; the variable map matches names exactly, so each lookup has to use the
            // name its member defines.
            result.add(new ConstantEvaluatorVariable(VariableName.SCALEDSCORE.getName(), VariableType.INTEGER));
            result.add(new ConstantEvaluatorVariable(VariableName.SCORE.getName(), VariableType.INTEGER));
            result.add(new ConstantEvaluatorVariable(VariableName.TRUE_SCORE.getName(), VariableType.DOUBLE));
            result.add(
                    new ConstantEvaluatorVariable(VariableName.UNADJUSTED_TRUE_SCORE.getName(), VariableType.DOUBLE));
            return result;
        }

        @Override
        public boolean isAdaptive()
        {
            return true;
        }
    };

    /**
     * The selector string "lookup" differs from the constant's name; lookups go by the selector
     * and the alternate names in the static block, never by the Java field name.
     */
    public static final EvaluationEngineType ACT_LOOKUP = new EvaluationEngineType("lookup", // selector string
            "Lookup") // label
    {
        @Override
        protected Collection<EvaluatorVariable> createVariables()
        {
            // capacity set to max size
            Collection<EvaluatorVariable> result = new ArrayList<>(2);
            result.add(new ConstantEvaluatorVariable(VariableName.PERCENTILE_RANK.getName(),
                    VariableType.INTEGER));
            result.add(new ConstantEvaluatorVariable(VariableName.LOOKUP_VALUE.getName(),
                    VariableType.INTEGER));
            return result;
        }

        @Override
        public boolean isAdaptive()
        {
            return false;
        }
    };

    /**
     * The type of the single result variable is decided per node: with no precision, or a
     * precision of 0, it is INTEGER, and otherwise it is DOUBLE.
     */
    public static final EvaluationEngineType ARITHMETIC_EVALUATOR = new EvaluationEngineType("arithmetic",
            "Arithmetic Evaluator")
    {
        @Override
        protected Collection<EvaluatorVariable> createVariables()
        {
            // capacity set to max size
            Collection<EvaluatorVariable> result = new ArrayList<>(1);
            // PrecisionEvaluatorVariable reads the node's evaluation parameters, so
            // getVariableType for this name needs a non-null evaluator node that carries those
            // parameters.
            result.add(new PrecisionEvaluatorVariable(VariableName.ARITHMETIC_RESULT.getName()));
            return result;
        }

        @Override
        public boolean isAdaptive()
        {
            return false;
        }
    };

    /**
     * The cloned value defaults to INTEGER but takes the type of a same-named outcome variable
     * when the node declares one.
     */
    public static final EvaluationEngineType CLONE_EVALUATOR = new EvaluationEngineType("clone", "Clone Evaluator")
    {
        @Override
        protected Collection<EvaluatorVariable> createVariables()
        {
            // capacity set to max size
            Collection<EvaluatorVariable> result = new ArrayList<>(1);
            // Declared variables fall back to their default type when the node has no outcome
            // variables or none of them matches the name.
            result.add(new DeclaredEvaluatorVariable(VariableName.CLONED_VALUE.getName(), VariableType.INTEGER));
            return result;
        }

        @Override
        public boolean isAdaptive()
        {
            return false;
        }
    };

    /**
     * Defines one fixed string variable for the grade; being non-adaptive, it returns false from
     * isAdaptive.
     */
    public static final EvaluationEngineType CONDITIONAL_PASS_FAIL_GRADE_EVALUATOR = new EvaluationEngineType(
            "conditionalPassFail", "Conditional Pass Fail Evaluator")
    {
        @Override
        protected Collection<EvaluatorVariable> createVariables()
        {
            // capacity set to max size
            Collection<EvaluatorVariable> result = new ArrayList<>(1);
            result.add(new ConstantEvaluatorVariable(VariableName.GRADE.getName(), VariableType.STRING));
            return result;
        }

        @Override
        public boolean isAdaptive()
        {
            return false;
        }
    };

    public static final EvaluationEngineType CONSTANT_EVALUATOR = new EvaluationEngineType("constant",
            "Constant Evaluator")
    {
        @Override
        protected Collection<EvaluatorVariable> createVariables()
        {
            // capacity set to max size
            Collection<EvaluatorVariable> result = new ArrayList<>(1);
            result.add(new DeclaredEvaluatorVariable(VariableName.CONSTANT_VALUE.getName(), VariableType.INTEGER));
            return result;
        }

        @Override
        public boolean isAdaptive()
        {
            return false;
        }
    };

    /**
     * Its standard score variable is declared, so a matching outcome variable on the node can
     * replace the INTEGER default.
     */
    public static final EvaluationEngineType EXCELSIOR_STANDARD_SCORE_EVALUATOR = new EvaluationEngineType(
            "excelsiorStandardScore", "Excelsior Standard Score Evaluator")
    {
        @Override
        protected Collection<EvaluatorVariable> createVariables()
        {
            // capacity set to max size
            Collection<EvaluatorVariable> result = new ArrayList<>(1);
            result.add(new DeclaredEvaluatorVariable(VariableName.STANDARD_SCORE.getName(),
                    VariableType.INTEGER));
            return result;
        }

        @Override
        public boolean isAdaptive()
        {
            return false;
        }
    };

    /**
     * Adaptive member with seven fixed variables; six are doubles and the last,
     * LAST_FAILED_CONVERGENCE, is a string.
     */
    public static final EvaluationEngineType IRT_EVALUATOR = new EvaluationEngineType("irt", "IRT Evaluator") // adaptive
    {
        @Override
        protected Collection<EvaluatorVariable> createVariables()
        {
            // capacity set to max size
            Collection<EvaluatorVariable> result = new ArrayList<>(7);

            // These fixed types are returned without reading the node, so a null node is accepted
            // for every IRT variable.
            result.add(new ConstantEvaluatorVariable(VariableName.INTERIM_THETA.getName(), VariableType.DOUBLE));
            result.add(new ConstantEvaluatorVariable(VariableName.INTERIM_SEM.getName(), VariableType.DOUBLE));
            result.add(new ConstantEvaluatorVariable(VariableName.MIN_THETA.getName(), VariableType.DOUBLE));
            result.add(new ConstantEvaluatorVariable(VariableName.MAX_THETA.getName(), VariableType.DOUBLE));
            result.add(new ConstantEvaluatorVariable(VariableName.MEAN_THETA.getName(), VariableType.DOUBLE));
            result.add(
                    new ConstantEvaluatorVariable(VariableName.STANDARD_DEVIATION.getName(), VariableType.DOUBLE));
            result.add(new ConstantEvaluatorVariable(VariableName.LAST_FAILED_CONVERGENCE.getName(),
                    VariableType.STRING));
            return result;
        }

        @Override
        public boolean isAdaptive()
        {
            return true;
        }
    };

    /**
     * The single variable is given a null type, so getVariableType returns null for it, the same
     * result it gives for a name this member does not define.
     */
    public static final EvaluationEngineType MAPPED = new EvaluationEngineType("mapped", "Mapped")
    {
        @Override
        protected Collection<EvaluatorVariable> createVariables()
        {
            // capacity set to max size
            Collection<EvaluatorVariable> result = new ArrayList<>(1);
            result.add(new ConstantEvaluatorVariable(VariableName.MAPPED_VALUE.getName(), null));
            return result;
        }

        @Override
        public boolean isAdaptive()
        {
            return false;
        }
    };

    /**
     * Exposes one boolean variable, COMPLETE, with a fixed type.
     */
    public static final EvaluationEngineType MIN_ITEMS_PRESENTED_EVALUATOR = new EvaluationEngineType(
            "minItemsPresented", "Minimum Item Presented")
    {
        @Override
        protected Collection<EvaluatorVariable> createVariables()
        {
            // capacity set to max size
            Collection<EvaluatorVariable> result = new ArrayList<>(1);
            result.add(new ConstantEvaluatorVariable(VariableName.COMPLETE.getName(), VariableType.BOOLEAN));
            return result;
        }

        @Override
        public boolean isAdaptive()
        {
            return false;
        }
    };
    
    /**
     * One fixed integer variable, ADJUSTED_SCALED_SCORE; not adaptive.
     */
    public static final EvaluationEngineType MPJE = new EvaluationEngineType("mpje", "MPJE")
    {
        @Override
        protected Collection<EvaluatorVariable> createVariables()
        {
            // capacity set to max size
            Collection<EvaluatorVariable> result = new ArrayList<>(1);
            result.add(
                    new ConstantEvaluatorVariable(VariableName.ADJUSTED_SCALED_SCORE.getName(), VariableType.INTEGER));
            return result;
        }

        @Override
        public boolean isAdaptive()
        {
            return false;
        }
    };
    
    /**
     * Two fixed variables of different types: the scaled score is an integer and the score penalty
     * a double.
     */
    public static final EvaluationEngineType NAPLEX_EVALUATOR = new EvaluationEngineType("naplex", "NAPLEX Evaluator")
    {
        @Override
        protected Collection<EvaluatorVariable> createVariables()
        {
            // capacity set to max size
            Collection<EvaluatorVariable> result = new ArrayList<>(2);
            result.add(new ConstantEvaluatorVariable(VariableName.SCALED_SCORE.getName(), VariableType.INTEGER));
            result.add(new ConstantEvaluatorVariable(VariableName.SCORE_PENALTY.getName(), VariableType.DOUBLE));
            return result;
        }

        @Override
        public boolean isAdaptive()
        {
            return false;
        }
    };
    
    /**
     * Adaptive, although its variable list is the same single GRADE string that several
     * non-adaptive members define; isAdaptive alone carries this distinction.
     */
    public static final EvaluationEngineType NCLEX_EVALUATOR = new EvaluationEngineType("nclex", "NCLEX Evaluator")
    {
        @Override
        protected Collection<EvaluatorVariable> createVariables()
        {
            // capacity set to max size
            Collection<EvaluatorVariable> result = new ArrayList<>(1);
            result.add(new ConstantEvaluatorVariable(VariableName.GRADE.getName(), VariableType.STRING));
            return result;
        }

        @Override
        public boolean isAdaptive()
        {
            return true;
        }
    };
    
    public static final EvaluationEngineType NDA_GRADE_EVALUATOR = new EvaluationEngineType("ndaGrade", 
            "NDA Grade Evaluator")
    {
        @Override
        protected Collection<EvaluatorVariable> createVariables()
        {
            // capacity set to max size
            Collection<EvaluatorVariable> result = new ArrayList<>(2);
            result.add(new ConstantEvaluatorVariable(VariableName.ACCEPTED.getName(), VariableType.BOOLEAN));
            result.add(new ConstantEvaluatorVariable(VariableName.GRADE.getName(), VariableType.STRING));
            return result;
        }

        @Override
        public boolean isAdaptive()
        {
            return false;
        }
    };

    /**
     * Adaptive member exposing the same one grade variable as TAKEN_GRADE, which is not adaptive.
     */
    public static final EvaluationEngineType NREMT_SECTION_GRADE_EVALUATOR = new EvaluationEngineType("nremtGrade",
            "NREMT Grade Evaluator") // adaptive
    {
        @Override
        protected Collection<EvaluatorVariable> createVariables()
        {
            // capacity set to max size
            Collection<EvaluatorVariable> result = new ArrayList<>(1);
            result.add(new ConstantEvaluatorVariable(VariableName.GRADE.getName(), VariableType.STRING));
            return result;
        }

        @Override
        public boolean isAdaptive()
        {
            return true;
        }
    };

    /**
     * Mixes both strategies: GRADE has a fixed string type, while CUT_SCORE defaults to DOUBLE
     * unless an outcome variable on the node declares another type.
     */
    public static final EvaluationEngineType PASS_FAIL_EVALUATOR = new EvaluationEngineType("passFail",
            "Pass Fail Evaluator")
    {
        @Override
        protected Collection<EvaluatorVariable> createVariables()
        {
            // capacity set to max size
            Collection<EvaluatorVariable> result = new ArrayList<>(2);
            result.add(new ConstantEvaluatorVariable(VariableName.GRADE.getName(), VariableType.STRING));
            result.add(new DeclaredEvaluatorVariable(VariableName.CUT_SCORE.getName(), VariableType.DOUBLE));
            return result;
        }

        @Override
        public boolean isAdaptive()
        {
            return false;
        }
    };

    /**
     * The only member that overrides hasDynamicVariableNames; its fixed variable list is empty, so
     * getVariableNames returns an empty set and getVariableType returns null for every name.
     */
    public static final EvaluationEngineType SCRIPTED = new EvaluationEngineType("scripted", "Scripted")
    {
        @Override
        public boolean isAdaptive()
        {
            return false;
        }
        
        @Override
        protected Collection<EvaluatorVariable> createVariables() 
        {
            // Returns the shared empty list rather than a new one; getVariableNames only reads it
            // to fill its own map, so sharing it is fine.
            return EMPTY_VARIABLE_LOOKUP;
        }
        
        @Override
        public boolean hasDynamicVariableNames()
        {
            return true;
        }
    };

    /**
     * One fixed string grade variable; reachable by its selector or by the alternate name
     * registered in the static block.
     */
    public static final EvaluationEngineType TAKEN_GRADE = new EvaluationEngineType("takenGrade", "Taken Grade")
    {
        @Override
        protected Collection<EvaluatorVariable> createVariables()
        {
            // capacity set to max size
            Collection<EvaluatorVariable> result = new ArrayList<>(1);
            result.add(new ConstantEvaluatorVariable(VariableName.GRADE.getName(), VariableType.STRING));
            return result;
        }

        @Override
        public boolean isAdaptive()
        {
            return false;
        }
    };
    
    /**
     * Like ARITHMETIC_EVALUATOR, its one variable is INTEGER or DOUBLE depending on the node's
     * precision parameter.
     */
    public static final EvaluationEngineType VARIABLE_SCALING_EVALUATOR = new EvaluationEngineType("variableScaling", 
            "Variable Scaling Evaluator")
    {
        @Override
        protected Collection<EvaluatorVariable> createVariables()
        {
            // capacity set to max size
            Collection<EvaluatorVariable> result = new ArrayList<>(1);
            result.add(new PrecisionEvaluatorVariable(VariableName.SCALED_VALUE.getName()));
            return result;
        }

        @Override
        public boolean isAdaptive()
        {
            return false;
        }
    };

    /**
     * SCORE is a declared variable here, so its type follows the node's outcome variables, whereas
     * ACT_ADAPTIVE_SECTION fixes SCORE to INTEGER.
     */
    public static final EvaluationEngineType VARIABLE_SUMMATION_EVALUATOR = new EvaluationEngineType("variableSummation",
            "Variable Summation Evaluator")
    {
        @Override
        protected Collection<EvaluatorVariable> createVariables()
        {
            // capacity set to max size
            Collection<EvaluatorVariable> result = new ArrayList<>(1);
            result.add(new DeclaredEvaluatorVariable(VariableName.SCORE.getName(), VariableType.INTEGER));
            return result;
        }

        @Override
        public boolean isAdaptive()
        {
            return false;
        }
    };

    /**
     * Adaptive member with one fixed string grade variable.
     */
    public static final EvaluationEngineType VUE_ADAPTIVE_GRADE_EVALUATOR = new EvaluationEngineType(
            "vueAdaptiveGrade", "Vue Adaptive Grade Evaluator")
    {
        @Override
        protected Collection<EvaluatorVariable> createVariables()
        {
            // capacity set to max size
            Collection<EvaluatorVariable> result = new ArrayList<>(1);
            result.add(new ConstantEvaluatorVariable(VariableName.GRADE.getName(), VariableType.STRING));
            return result;
        }

        @Override
        public boolean isAdaptive()
        {
            return true;
        }
    };

    /**
     * Written by stream and checked by unstream; changing it makes previously streamed values fail
     * to load with a StreamException.
     */
    private static final int STREAM_VERSION = 0;
    /**
     * Static fields initialize in textual order, so every constant above already exists when this
     * map and the static block below run; the constructor must not touch this map, because it is
     * still null while the constants are built.
     */
    private static final Map<String, EvaluationEngineType> nameToMember = new CaseInsensitiveMap<>();

    /*
     * Initializes the static map by discovering all of the members of the
     * enumeration.
     */
    static
    {
        // Runs once at class load; any exception thrown here fails class initialization, so every
        // later use of the class also fails.
        try
        {
            /*
             * Discover and import all of the members of the enumeration. This
             * requires exception management since reflective field access can
             * throw IllegalAccessException.
             */
            Field[] fields = EvaluationEngineType.class.getFields();
            // getFields returns public fields only, so a member declared non-public would be
            // missing from the map and unreachable by name.
            for (Field field : fields)
            {
                // Compares the declared field type, not the runtime class, so members still match
                // even though each is an instance of an anonymous subclass.
                if (field.getType() == EvaluationEngineType.class)
                {
                    // The null receiver works because the matching fields are static.
                    EvaluationEngineType engine = (EvaluationEngineType) field.get(null);
                    // The map ignores case, so "LOOKUP" and "lookup" both resolve to ACT_LOOKUP; a
                    // later put with an equal key would replace the earlier member.
                    nameToMember.put(engine.toString(), engine);
                }
            }

            /*
             * Register alternate names under which some members can also be
             * looked up.
             */
            nameToMember.put("ACT Adaptive Assessment", ACT_ADAPTIVE_ASSESSMENT);
            // These alternate keys point to members already registered, so several keys share one
            // value; getMembers removes the duplicates.
            nameToMember.put("ACT Adaptive Section", ACT_ADAPTIVE_SECTION);
            nameToMember.put("Excelsior Standard Score", EXCELSIOR_STANDARD_SCORE_EVALUATOR);
            nameToMember.put("NREMT Grade", NREMT_SECTION_GRADE_EVALUATOR);
            nameToMember.put("Taken Grade", TAKEN_GRADE);
            nameToMember.put("Pass Fail", PASS_FAIL_EVALUATOR);
            nameToMember.put("Variable Scaling", VARIABLE_SCALING_EVALUATOR);
            nameToMember.put("Variable Summation", VARIABLE_SUMMATION_EVALUATOR);
        }
        catch (IllegalAccessException ex)
        {
            // Wraps the checked reflection exception so the static block can fail class loading
            // with a descriptive message.
            throw new RuntimeException("An unrecoverable error occurred building the "
                    + "EvaluationEngineType SelectorEnumerator", ex);
        }
    }

    /**
     * Constructor which accepts the selector and the label of the enum.
     * 
     * @param name the string value which uniquely identifies this member
     * @param label the display name of the enum
     */
    private EvaluationEngineType(String name, String label)
    {
        // Because the constructor is private, no code outside this class can create a new member;
        // the constants above are the only instances.
        super(name, label);
    }

    /**
     * Builds a fresh set each call from the map values, so each member appears once even when
     * registered under alternate names, and callers cannot modify the result.
     */
    public static Set<EvaluationEngineType> getMembers()
    {
        // The HashSet collapses the repeated values the alternate names add, so the set size is
        // the number of distinct members, not the number of map keys.
        return Collections.unmodifiableSet(new HashSet<>(nameToMember.values()));
    }

    /**
     * Returns a set of the variables defined by this evaluator.
     * 
     * @return the names of the defined variables
     */
    public Set<String> getVariableNames()
    {
        // Builds the map on first use, from one createVariables call per member; later calls reuse
        // it.
        if (variables == null)
        {
            Collection<EvaluatorVariable> vars = createVariables();
            // The map is keyed by exact name, unlike the case-insensitive selector map, and a
            // duplicate name in createVariables would keep only the last variable added.
            variables = new HashMap<>(vars.size());

            for (EvaluatorVariable variable : vars)
                variables.put(variable.getName(), variable);
        }

        // Returns a copy, so callers can change the result without affecting the cached map.
        return new HashSet<>(variables.keySet());
    }
    
    /**
     * Returns the type of the variable, or null if the evaluation engine does
     * not define a variable with the provided name.
     * 
     * @param variableName
     *            The name of the variable to look up.
     * @param evaluatorNode
     *            The evaluator node the variable type may depend on.
     * @return The type of the variable, or null if the variable isn't defined.
     */
    public VariableType getVariableType(String variableName, ContentNode evaluatorNode)
    {
        // Repeats the same lazy build as getVariableNames, so the two methods can be called in
        // either order.
        if (variables == null)
        {
            Collection<EvaluatorVariable> vars = createVariables();
            variables = new HashMap<>(vars.size());

            for (EvaluatorVariable variable : vars)
                variables.put(variable.getName(), variable);
        }

        // The lookup is case-sensitive, so a name that differs only in case from a defined
        // variable gives null.
        EvaluatorVariable variable = variables.get(variableName);
        // The node is passed only when the name is found; fixed variables ignore it, precision
        // variables read its parameters, and declared variables reject a null node.
        return (variable != null) ? variable.getType(evaluatorNode) : null;
    }
    
    /**
     * Returns true if this evaluator defines variables based on the outcome
     * variables defined for the section, false otherwise.
     * 
     * @return True if variables are defined by outcome variables.  Defaults to false.
     */
    public boolean hasDynamicVariableNames()
    {
        // Default for every member except SCRIPTED, which overrides it to return true.
        return false;
    }
    
    /**
     * Called at most once per member, by whichever variable accessor runs first; the result must
     * not be null, since its size and contents are read right away.
     */
    protected abstract Collection<EvaluatorVariable> createVariables();

    // Implemented by evaluators
    public abstract boolean isAdaptive();

    /**
     * Converts the selector string to the matching member of the enum. If there
     * is no member with the corresponding selector, a NoSuchElementException is
     * thrown.
     * 
     * @param name the selector string to convert
     * 
     * @return the matching member
     */
    public static EvaluationEngineType selectorFromString(String name)
    {
        // Case-insensitive, and accepts both selector strings and the alternate names registered
        // in the static block; for example "pass fail" resolves to PASS_FAIL_EVALUATOR.
        EvaluationEngineType type = nameToMember.get(name);
        if (type == null)
            throw new NoSuchElementException("Undefined selector: " + name);

        return type;
    }

    @Override
    public void stream(StreamEncoder encoder)
    {
        if (encoder == null) throw new IllegalArgumentException("Null: encoder.");
        // Writes the class and version, then the member's string form; unstream reads back only
        // that string and resolves it through the name map, so the registered name must match what
        // toString returns.
        encoder.encodeType(getClass(), STREAM_VERSION).encodeString(toString());
    }

    public static EvaluationEngineType unstream(StreamDecoder decoder, int version) throws StreamException
    {
        if (decoder == null)
            throw new IllegalArgumentException("Null: decoder.");

        // Only version 0 is accepted; for example, version 1 fails with "Incompatible version:
        // Expected 0; got 1."
        if (version != STREAM_VERSION) throw new StreamException("Incompatible version: Expected " + STREAM_VERSION
                + "; got " + version + '.');

        try
        {
            // Returns the shared member instance rather than a new object, so decoded values can
            // be compared by identity with the constants.
            return selectorFromString(decoder.decodeString());
        }
        catch (NoSuchElementException ex)
        {
            throw new StreamException("Failed to unstream object.", ex);
        }
    }

    /*
     * Metadata holder for evaluation engine variables.
     */
    private interface EvaluatorVariable
    {
        /**
         * Name under which the variable is stored in each member's variable map.
         */
        public String getName();
        
        public VariableType getType(ContentNode evaluatorNode);
    }

    /**
     * Variable whose type is fixed when it is created; the type may be null, as MAPPED uses, and
     * the node argument is ignored.
     */
    private static class ConstantEvaluatorVariable implements EvaluatorVariable
    {
        private String name;
        private VariableType variableType;

        private ConstantEvaluatorVariable(String name, VariableType variableType)
        {
            // Only the name is checked, because the name becomes a map key; a null type is allowed
            // here.
            Validator.notNull("name", name);

            this.name = name;
            this.variableType = variableType;
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public VariableType getType(ContentNode evaluatorNode)
        {
            return variableType;
        }
    }

    /**
     * Variable with no stored type: each getType call derives INTEGER or DOUBLE from the node's
     * precision setting.
     */
    private static class PrecisionEvaluatorVariable implements EvaluatorVariable
    {
        private String name;

        /**
         * Creates a new variable with the given name whose type depends on the
         * precision parameter of the evaluator.
         * 
         * @param name The name of the variable.
         */
        private PrecisionEvaluatorVariable(String name)
        {
            Validator.notNull("name", name);
            
            this.name = name;
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public VariableType getType(ContentNode evaluatorNode)
        {
            // Requires a non-null node whose EVALUATION_PARAMETERS attribute is itself a
            // ContentNode; a missing parameters node causes a failure on the next line.
            ContentNode evalParameters = 
                    (ContentNode) evaluatorNode.
                    getAttribute(AttributeKey.EVALUATION_PARAMETERS);
            Integer precision = (Integer) evalParameters.getAttribute(AttributeKey.PRECISION);
            // A missing precision or a precision of 0 gives INTEGER; any other value, such as 2,
            // gives DOUBLE.
            return (precision == null || precision == 0) ? VariableType.INTEGER : VariableType.DOUBLE;
        }
    }

    /**
     * Variable whose type comes from a same-named outcome variable declared on the evaluator node,
     * with a non-null default used when none matches.
     */
    private static class DeclaredEvaluatorVariable implements EvaluatorVariable
    {
        private String variableName;
        private VariableType defaultType;
        
        /**
         * Private constructor.  These classes should never be instantiated
         * directly; instead they are created as return values from the abstract
         * {@code createVariables()} method.
         * 
         * @param variableName
         * @param defaultType
         */
        private DeclaredEvaluatorVariable(String variableName, VariableType defaultType)
        {
            Validator.notNull("variableName", variableName);
            // The default must not be null, so a declared variable whose node has no match still
            // reports a concrete type.
            Validator.notNull("defaultType", defaultType);
            
            this.variableName = variableName;
            this.defaultType = defaultType;
        }
        
        /*
         * (non-Javadoc)
         * 
         * @see
         * vue.exam.core.content.EvaluationEngineType.EvaluatorVariable
         * #getName()
         */
        @Override
        public String getName()
        {
            return variableName;
        }

        @Override
        public VariableType getType(ContentNode evaluatorNode)
        {   
            // Unlike fixed variables, a node is required here because its outcome variables are
            // searched.
            Validator.notNull("evaluatorNode", evaluatorNode);
            
            VariableType result = defaultType;
            
            // Search the outcome variable nodes for one that matches variableName.
            ContentNode[] variables = (ContentNode[]) evaluatorNode.getAttribute(AttributeKey.OUTCOME_VARIABLES);
            
            /*
             * If no outcome variables are declared, the default type is used.
             */
            if (variables != null)
            {    
                // Scans in array order and stops at the first match, so when two outcome variables
                // share a name, the earlier one decides the type.
                for (ContentNode variable : variables)
                {
                    // Compares without regard to case, so an outcome variable named "score"
                    // matches SCORE; a node with no name attribute yields null, which
                    // equalsIgnoreCase treats as no match.
                    if (variableName.equalsIgnoreCase((String) variable.getAttribute(AttributeKey.VARIABLE_NAME)))
                    {
                        // Uses the matching node's declared type as given; if that node has no
                        // type attribute, the result becomes null instead of the default.
                        result = (VariableType) variable.getAttribute(AttributeKey.VARIABLE_TYPE);
                        break;
                    }
                }
            }
            
            // Returns the default unless a matching outcome variable was found, for example
            // INTEGER for CLONED_VALUE when the node declares no outcome variables.
            return result;
        }
    }
}
